/*
 * Copies quiz.jad to a temporary file, drops any Ad-Server line and appends the requested one,
 * then launches MicroEmulator headless on it with a resizable 240x320 device. It polls until
 * MainMID's display shows an ActivityCanvas that has a current view. The other helpers drive that
 * canvas the way a user would (a tap is a press followed by a release, and back fires the canvas's
 * own back command). They also read private fields by reflection, so the tests need no accessors.
 */
package com.am.main.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Test helper: starts MainMID in MicroEmulator's headless emulator, inside the test's JVM, the way
 * the phone starts it from quiz.jad, and drives the canvas as a user does.
 */
public class Host {

    /**
     * Starts the MIDlet with quiz.jad; adServer replaces its Ad-Server setting (null: none).
     */
    public static ActivityCanvas start(String adServer) throws Exception {
        File jad = File.createTempFile("quiz", ".jad");
        jad.deleteOnExit();
        BufferedReader in = new BufferedReader(new FileReader("quiz.jad"));
        FileWriter out = new FileWriter(jad);
        // Every existing Ad-Server line is dropped, so the copy holds at most the one written
        // below, or none when adServer is null.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.startsWith("Ad-Server:")) {
                out.write(line + "\n");
            }
        }
        if (adServer != null) {
            out.write("Ad-Server: " + adServer + "\n");
        }
        in.close();
        out.close();
        // The system class loader makes the emulator run the same MainMID, ScoresStore and Ad
        // classes whose statics the tests read directly.
        Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--resizableDevice", "240", "320",
                "--appclassloader", "system", MainMID.class.getName()});
        // Up to 100 checks, 50 ms apart (about 5 s), before giving up.
        for (int i = 0; i < 100; i++) {
            MainMID midlet = MainMID.getInstance();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof ActivityCanvas) {
                ActivityCanvas canvas = (ActivityCanvas) Display.getDisplay(midlet).getCurrent();
                // A null currentView means the canvas has not set up its first view yet. Returning
                // earlier would hand the tests a canvas whose view reads as null.
                if (field(canvas, "currentView") != null) {
                    return canvas;
                }
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the MIDlet did not show its canvas");
    }

    public static void tap(ActivityCanvas canvas, int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    public static void back(ActivityCanvas canvas) {
        // Sends the canvas's own backCommand to its command handler, the same path the soft key
        // takes.
        canvas.commandAction(canvas.backCommand, canvas);
    }

    /**
     * getDeclaredField sees only the fields a class declares itself, so the lookup walks up the
     * superclass chain and rethrows NoSuchFieldException once Object has been passed. Primitive
     * fields come back boxed, which is why callers cast to Boolean or compare with Integer values.
     */
    public static Object field(Object object, String name) throws Exception {
        Class type = object.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
