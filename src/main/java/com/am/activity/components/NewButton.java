/*
 * Holds a tappable rectangle with an optional image and text, sized once and registered with its
 * activity. The three factory methods share the private constructor, which takes the next id from
 * a static counter. It sizes the button from the image, or else from the default font's width and
 * height of the text, and then calls activity.add. Activity tests hits with contains and reports
 * them by getID. paint draws only the image and printText only the text, so a caller invokes each
 * one it needs.
 */
package com.am.activity.components;

import com.am.activity.main.Activity;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button with an image, a text or both. Each button gets its own id and joins the activity it
 * is created for, which reports presses on it while it is visible.
 */
public class NewButton {

    /**
     * Shared by every button: ids start at 0 and grow by one for each button constructed.
     */
    private static int nextID = 0;

    private int id;
    private Image image;
    private String text;
    private Font font;
    /**
     * -1 keeps the colour that is set on the Graphics.
     */
    private int color = -1;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean visible = true;

    private NewButton(Activity activity, Image image, String text) {
        id = nextID++;
        this.image = image;
        this.text = text;
        // The image decides the size even when there is text as well; text only sizes a button
        // that has no image.
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        } else {
            Font f = Font.getDefaultFont();
            width = f.stringWidth(text);
            height = f.getHeight();
        }
        activity.add(this);
    }

    public static NewButton createButtonWithImage(Activity activity, Image image) {
        return new NewButton(activity, image, null);
    }

    public static NewButton createButtonWithImageAndText(Activity activity, Image image, String text) {
        return new NewButton(activity, image, text);
    }

    public static NewButton createButtonWithText(Activity activity, String text) {
        return new NewButton(activity, null, text);
    }

    /**
     * The size stays as the constructor computed it, so a longer text or larger font is not
     * matched by a wider button.
     */
    public void setText(String text, Font font, int color) {
        this.text = text;
        this.font = font;
        this.color = color;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getID() {
        return id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean contains(int px, int py) {
        // Bounds are half-open: a 20×20 button at (10,10) takes (10,10) through (29,29) but not
        // (30,30), and a hidden button takes no point.
        return visible && px >= x && px < x + width && py >= y && py < y + height;
    }

    public void paint(Graphics g) {
        if (visible && image != null) {
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Draws the text centred on the button.
     */
    public void printText(Graphics g) {
        if (!visible || text == null) {
            return;
        }
        Font f = font != null ? font : Font.getDefaultFont();
        if (color != -1) {
            g.setColor(color);
        }
        g.setFont(f);
        // The text's top is placed to centre the font vertically, e.g. height 20 with a 14-pixel
        // font gives y + 3. The Graphics keeps this font and colour afterwards.
        g.drawString(text, x + width / 2, y + (height - f.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
    }
}
