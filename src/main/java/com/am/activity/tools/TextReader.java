/*
 * Reads a whole jar resource as UTF-8 into one string, through a single instance that getInstance
 * creates on first use under a lock.
 */
package com.am.activity.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads UTF-8 text resources of the jar.
 */
public class TextReader {

    private static TextReader instance;

    public static synchronized TextReader getInstance() {
        if (instance == null) {
            instance = new TextReader();
        }
        return instance;
    }

    /**
     * The whole resource as one string; IOException when it is missing.
     */
    public String readTextToString(String path) throws IOException {
        // A path without a leading '/' is looked up relative to this class's package.
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        try {
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
        } finally {
            // Closing in finally also releases the stream when decoding fails.
            reader.close();
        }
        return text.toString();
    }
}
