/*
 * Breaks a text into lines once, at construction, and paints them clipped to a rectangle and
 * shifted up by a scroll offset. CreateMultiLineText builds the area and adds it to the activity,
 * which passes on presses and drags. pointerPressed records a start y only for a press inside the
 * area. pointerDragged, which acts only after setDraggedOn(true), moves the scroll by the
 * pointer's travel, kept between 0 and the text's overflow. paint restores the caller's clip after
 * drawing.
 */
package com.am.activity.components;

import com.am.activity.main.Activity;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped at spaces and line ends to its width and clipped to its area. With dragging on,
 * a drag scrolls it within the text's length.
 */
public class TextArea {

    /**
     * Wrapping and painting use this one font, so measured widths match what is drawn.
     */
    private static final Font FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private Vector lines;
    private int width;
    private int height;
    private int x;
    private int y;
    private int color;
    private boolean draggedOn;
    private int scroll;
    /**
     * -1 means the last press was outside the area; drags are ignored until a press inside sets
     * it.
     */
    private int lastY = -1;

    private TextArea(String text, int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        lines = wrap(text, width);
    }

    public static TextArea CreateMultiLineText(Activity activity, String text, int width, int height, int x, int y) {
        TextArea area = new TextArea(text, width, height, x, y);
        activity.add(area);
        return area;
    }

    private static Vector wrap(String text, int width) {
        Vector result = new Vector();
        int start = 0;
        // Using <= keeps a final empty line: "a\n" gives "a" and "", and an empty text gives one
        // empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(start, end);
            // Drops the \r of a \r\n line end.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            // Takes as many words as fit; a word wider than the area stands alone on its line.
            while (FONT.stringWidth(line) > width) {
                int cut = line.lastIndexOf(' ');
                // Steps back space by space to the longest prefix that fits the width.
                while (cut > 0 && FONT.stringWidth(line.substring(0, cut)) > width) {
                    cut = line.lastIndexOf(' ', cut - 1);
                }
                // No prefix fits: the first word goes on a line of its own even though it is too
                // wide, and a line with no space is kept whole.
                if (cut <= 0) {
                    cut = line.indexOf(' ');
                    if (cut <= 0) {
                        break;
                    }
                }
                result.addElement(line.substring(0, cut));
                // One space at the cut is dropped, so the lines joined by single spaces rebuild
                // the text with line breaks turned to spaces.
                line = line.substring(cut + 1);
            }
            result.addElement(line);
            start = end + 1;
        }
        return result;
    }

    public void setDraggedOn(boolean draggedOn) {
        this.draggedOn = draggedOn;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void pointerPressed(int px, int py) {
        boolean inside = px >= x && px < x + width && py >= y && py < y + height;
        lastY = inside ? py : -1;
    }

    public void pointerDragged(int px, int py) {
        if (!draggedOn || lastY == -1) {
            return;
        }
        // The text height beyond the area, e.g. 10 lines of 13 pixels in a 30-pixel area give 100;
        // 0 when the text fits.
        int max = Math.max(0, lines.size() * FONT.getHeight() - height);
        // Moving the pointer up raises the scroll and moves the text up; the result is clamped to
        // 0..max.
        scroll = Math.min(max, Math.max(0, scroll - (py - lastY)));
        lastY = py;
    }

    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // clipRect intersects with the existing clip, so nothing is drawn outside the area or
        // outside the caller's clip.
        g.clipRect(x, y, width, height);
        g.setColor(color);
        g.setFont(FONT);
        for (int i = 0; i < lines.size(); i++) {
            // Every line is drawn and the clip hides those scrolled out.
            g.drawString((String) lines.elementAt(i), x, y + i * FONT.getHeight() - scroll, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
