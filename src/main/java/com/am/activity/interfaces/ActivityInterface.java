package com.am.activity.interfaces;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the application: ActivityCanvas keeps every view as one and hands it the paint and
 * pointer calls.
 */
public interface ActivityInterface {

    void initResources();

    void refreshResources();

    void paint(Graphics g, int x, int y);

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);

    void pointerDragged(int x, int y);
}
