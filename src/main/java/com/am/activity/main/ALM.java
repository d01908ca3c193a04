package com.am.activity.main;

import com.am.activity.components.NewButton;

/**
 * An activity that places its components itself.
 */
public abstract class ALM extends Activity {

    protected static int displayWidth;
    protected static int displayHeight;

    public ALM(int width, int height) {
        super(width, height);
    }

    public static void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * Places the component and adds it to the activity.
     */
    public void insert(NewButton component, int x, int y) {
        component.setPosition(x, y);
        add(component);
    }
}
