package com.am.main.base;

import com.nokia.mid.ui.VirtualKeyboard;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMID extends MIDlet {

    private ActivityCanvas gameCan;

    /**
     * Returns null until startApp has run; the about and help views read it while they are being
     * built.
     */
    public static MainMID getInstance() {
        return self;
    }
    private static MainMID self;

    /**
     * Called to signal the MIDlet to terminate. Cleanup and release all
     * resources.
     */
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Called to signal the MIDlet to stop activity. Not used.
     */
    protected void pauseApp() {
    }

    /**
     * Called when MIDlet is started. Checks whether the MIDlet have been
     * already started and open canvas.
     */
    protected void startApp() {
        // Set first, so views created by init() can already reach the instance.
        self = this;
        // startApp can run more than once, so the canvas is reused and only the missing views are
        // built again.
        if (gameCan == null) {
            gameCan = new ActivityCanvas(this);
        }
        gameCan.init();

        // On full-touch devices the on-screen keypad command and size-change events are turned
        // off.
        if (isFullTouchDevice()) {
            VirtualKeyboard.hideOpenKeypadCommand(true);
            VirtualKeyboard.suppressSizeChanged(true);
        }

        Display.getDisplay(this).setCurrent(gameCan);

    }

    /**
     * Check is it a device for supporting of direct touch and suppress
     * VirtualKeybord
     */
    private boolean isFullTouchDevice() {
        // If the property is absent, the result is false.
        String keyboard = System.getProperty("com.nokia.keyboard.type");
        if (keyboard != null && (keyboard.equalsIgnoreCase("OnekeyBack") || keyboard.equalsIgnoreCase("None"))) {
            return true;
        }
        return false;
    }

    /**
     * Exit from the application.
     */
    public void exit() {
        // Calls notifyDestroyed directly, so the MIDlet ends without further lifecycle calls.
        destroyApp(true);
    }
}
