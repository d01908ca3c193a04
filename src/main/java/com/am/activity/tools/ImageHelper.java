package com.am.activity.tools;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads each image of the jar once and keeps it.
 */
public class ImageHelper {

    private static Hashtable cache = new Hashtable();

    /**
     * Returns null, after printing the error, when the image cannot be loaded.
     */
    public static synchronized Image loadCached(String path) {
        Image image = (Image) cache.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                cache.put(path, image);
            } catch (IOException e) {
                System.out.println("Can't load image " + path);
                e.printStackTrace();
            }
        }
        return image;
    }
}
