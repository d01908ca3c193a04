/*
 * Stand-in for the Nokia phone's own VirtualKeyboard API (a device API that no registry serves):
 * the emulator has no on-screen keypad, so these calls only note the request.
 */
package com.nokia.mid.ui;

public class VirtualKeyboard {

    public static boolean openKeypadCommandHidden;
    public static boolean sizeChangedSuppressed;

    public static void hideOpenKeypadCommand(boolean hide) {
        openKeypadCommandHidden = hide;
    }

    public static void suppressSizeChanged(boolean suppress) {
        sizeChangedSuppressed = suppress;
    }
}
