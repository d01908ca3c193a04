package com.am.adlib;

/**
 * The ad library's log, printed to the console.
 */
public class Log {

    public static void i(String message) {
        System.out.println("[Ad] I: " + message);
    }

    public static void d(String message) {
        System.out.println("[Ad] D: " + message);
    }

    public static void e(String message) {
        System.out.println("[Ad] E: " + message);
    }
}
