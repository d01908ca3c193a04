/*
 * Stand-in for the Nokia phone's own DeviceControl API (a device API that no registry serves):
 * the emulator's screen has no backlight to set.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
