/*
 * Builds the string table on the first lookup and keeps it: the resource read through TextReader
 * is split at line ends, and every line with '=' after at least one character gives a trimmed key
 * and value. get reads that table and returns null for a missing key.
 */
package com.am.activity.tools;

import com.am.game.base.R;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The application's strings: one key=value a line in R.PATH_TO_TEXT_RESOURCES, read once.
 */
public class L10n {

    private static Hashtable strings;

    private static synchronized Hashtable strings() {
        if (strings == null) {
            strings = new Hashtable();
            try {
                String text = TextReader.getInstance().readTextToString(R.PATH_TO_TEXT_RESOURCES);
                int start = 0;
                while (start < text.length()) {
                    int end = text.indexOf('\n', start);
                    if (end == -1) {
                        end = text.length();
                    }
                    String line = text.substring(start, end).trim();
                    int eq = line.indexOf('=');
                    // A line without '=' or starting with it is skipped; a repeated key keeps its
                    // last value.
                    if (eq > 0) {
                        strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                    start = end + 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    public static String get(String key) {
        return (String) strings().get(key);
    }

    /**
     * The application's id, which the ad server knows it by.
     */
    public static String getID() {
        return get("APP_ID");
    }
}
