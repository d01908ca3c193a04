/*
 * Checks Activity's routing of presses and releases to buttons, and TextArea's wrapping and
 * scrolling. The anonymous Activity records each callback as "pressed id" or "released id" in
 * events. Host.start runs once before all tests; each test builds buttons or an area on the
 * activity and compares the events, pixels or the area's fields with expected values.
 */
package com.am.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.am.activity.components.NewButton;
import com.am.activity.components.TextArea;
import com.am.main.base.Host;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework the views stand on: the button routing of Activity and the text area.
 */
public class FrameworkTest {

    private final Vector events = new Vector();

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty activity and
     * event list.
     */
    private final Activity activity = new Activity(240, 320) {
        public void buttonIsPressed(int id) {
            events.addElement("pressed " + id);
        }

        public void buttonIsReleased(int id) {
            events.addElement("released " + id);
        }
    };

    @BeforeClass
    public static void startMIDlet() throws Exception {
        Host.start(null);
    }

    @Test
    public void everyVisibleButtonUnderThePointIsReportedAndHiddenOnesAreLeftOut() {
        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 20, 20);
        NewButton a = NewButton.createButtonWithImage(activity, image);
        NewButton b = NewButton.createButtonWithImage(activity, image);
        NewButton hidden = NewButton.createButtonWithImage(activity, image);
        b.setPosition(10, 10);
        hidden.setVisible(false);
        // (15,15) lies in a's square 0..19 and b's 10..29; the hidden button covers it too but is
        // left out, and events follow creation order.
        activity.pointerPressed(15, 15);
        activity.pointerReleased(15, 15);
        assertEquals("[pressed " + a.getID() + ", pressed " + b.getID() + ", released " + a.getID()
                + ", released " + b.getID() + "]", events.toString());

        Image screen = Image.createImage(240, 320);
        hidden.setPosition(100, 100);
        // The hidden button, moved to (100,100), draws nothing, so (105,105) keeps a new mutable
        // image's white while a's (5,5) is red.
        activity.paint(screen.getGraphics(), 0, 0);
        int[] pixels = new int[2];
        screen.getRGB(pixels, 0, 1, 5, 5, 1, 1);
        screen.getRGB(pixels, 1, 1, 105, 105, 1, 1);
        assertEquals(0xFF0000, pixels[0] & 0xFFFFFF);
        assertEquals(0xFFFFFF, pixels[1] & 0xFFFFFF);
    }

    @Test
    public void aReleaseGoesOnlyToTheButtonsPressedBefore() {
        NewButton button = NewButton.createButtonWithText(activity, "Menu");
        // A release with no press before it reports nothing.
        activity.pointerReleased(button.getX() + 1, button.getY() + 1);
        activity.pointerPressed(button.getX() + 1, button.getY() + 1);
        // This release is 200 pixels right, off the button, so only the press is recorded.
        activity.pointerReleased(button.getX() + 200, button.getY() + 1);
        assertEquals("[pressed " + button.getID() + "]", events.toString());
    }

    @Test
    public void textWrapsToTheWidthAndScrollsWithinItsLength() throws Exception {
        // The blank line between the two \n must survive as an empty line.
        String text = "one two three four five six seven eight nine ten\n\nend";
        TextArea area = TextArea.CreateMultiLineText(activity, text, 60, 30, 0, 0);
        area.setDraggedOn(true);
        Vector lines = (Vector) Host.field(area, "lines");
        assertEquals("end", lines.lastElement());
        assertEquals("", lines.elementAt(lines.size() - 2));
        assertEquals(text.replace('\n', ' '), join(lines));
        Font font = (Font) Host.field(area, "FONT");
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // A line may be wider than 60 pixels only when it holds a single word.
            assertTrue(line, font.stringWidth(line) <= 60 || line.indexOf(' ') == -1);
        }
        activity.pointerPressed(10, 10);
        // The press at (10,10) is inside the 60×30 area; a 10-pixel drag down would give scroll
        // -10, which is clamped to 0.
        activity.pointerDragged(10, 20);
        assertEquals(0, Host.field(area, "scroll"));
        // Dragging far up stops at the overflow: the text height minus the area's 30 pixels.
        activity.pointerDragged(10, -1000);
        assertEquals(lines.size() * font.getHeight() - 30, Host.field(area, "scroll"));
    }

    private static String join(Vector lines) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            sb.append(i == 0 ? "" : " ").append(lines.elementAt(i));
        }
        return sb.toString();
    }
}
