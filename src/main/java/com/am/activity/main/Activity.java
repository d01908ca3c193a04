package com.am.activity.main;

import com.am.activity.components.NewButton;
import com.am.activity.components.TextArea;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that keeps the buttons and text areas created for it, paints its visible buttons and
 * hands the pointer to them.
 */
public abstract class Activity {

    protected int activityWidth;
    protected int activityHeight;
    private Vector buttons = new Vector();
    private Vector textAreas = new Vector();
    /**
     * The buttons hit by the last press; a release is reported only to them, so a press that
     * changes the view does not also tap a button of the next view.
     */
    private Vector pressed = new Vector();

    public Activity(int width, int height) {
        activityWidth = width;
        activityHeight = height;
    }

    public void add(NewButton button) {
        if (!buttons.contains(button)) {
            buttons.addElement(button);
        }
    }

    public void add(TextArea textArea) {
        textAreas.addElement(textArea);
    }

    public void paint(Graphics g, int x, int y) {
        for (int i = 0; i < buttons.size(); i++) {
            ((NewButton) buttons.elementAt(i)).paint(g);
        }
    }

    /**
     * Every visible button of the list under the point, since buttons of several questions can
     * share a place. The hits are gathered before any is reported, so a button moved by a handler
     * is not hit again.
     */
    private static Vector hits(Vector from, int x, int y) {
        Vector hit = new Vector();
        for (int i = 0; i < from.size(); i++) {
            NewButton button = (NewButton) from.elementAt(i);
            if (button.contains(x, y)) {
                hit.addElement(button);
            }
        }
        return hit;
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < textAreas.size(); i++) {
            ((TextArea) textAreas.elementAt(i)).pointerPressed(x, y);
        }
        pressed = hits(buttons, x, y);
        for (int i = 0; i < pressed.size(); i++) {
            buttonIsPressed(((NewButton) pressed.elementAt(i)).getID());
        }
    }

    public void pointerReleased(int x, int y) {
        Vector released = hits(pressed, x, y);
        pressed = new Vector();
        for (int i = 0; i < released.size(); i++) {
            buttonIsReleased(((NewButton) released.elementAt(i)).getID());
        }
    }

    public void pointerDragged(int x, int y) {
        for (int i = 0; i < textAreas.size(); i++) {
            ((TextArea) textAreas.elementAt(i)).pointerDragged(x, y);
        }
    }

    public abstract void buttonIsPressed(int id);

    public abstract void buttonIsReleased(int id);
}
