package com.am.activity.tools;

/**
 * Facts about the phone, taken from its system properties.
 */
public class SystemProperties {

    /**
     * True when the system property com.am.s40 is "true"; a Series 40 build or run sets it. (The
     * emulator fixes microedition.platform, so the series is named by a property of its own.)
     */
    public static boolean isS40() {
        return "true".equals(System.getProperty("com.am.s40"));
    }
}
