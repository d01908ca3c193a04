/*
 * Starts a local HTTP ad server over a temporary folder that holds two banner images and a feed,
 * and copies everything printed to System.out into a buffer so the server's "stat" lines can be
 * read back. It then starts the MIDlet against that server and checks, in order, the first
 * banner's request and impression lines, the colour painted at the bottom of the canvas, the
 * second banner's impression after rotation, silence once the feed turns statistics off, and what
 * a tap on the banner does. The buffer is written by whichever thread prints and read by stats(),
 * and both lock the test instance.
 */
package com.am.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import com.am.main.base.ActivityCanvas;
import com.am.main.base.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;

/**
 * Job: the banners of the ad-server stand-in, on localhost, rotate at the bottom of the screen
 * with statistics, and a tap on one opens its link.
 */
public class AdTest {

    /**
     * Every byte printed while the test runs, including the server's stat lines. The server thread
     * writes it while the test thread reads it, so both sides lock the AdTest instance.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * Synchronized on the same instance lock as the byte writer in the tee stream, so a line
     * cannot be read while it is half written.
     */
    private synchronized List<String> stats(String event) {
        List<String> lines = new ArrayList<String>();
        for (String line : printed.toString().split("\n")) {
            // With an empty event, as in the count taken after the set is asked for again, every
            // stat line matches, which gives the total number of statistics sent.
            if (line.startsWith("stat " + event)) {
                // Trimming removes a trailing carriage return left by the split on "\n" where
                // println ends lines with CRLF, so the equality checks hold.
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * Writes the feed.txt that the server returns for /ads. The first line starts with the
     * statistics flag, and each later line is one banner with pipe-separated fields whose image
     * URLs point back at this server's port.
     */
    private static void feed(File folder, String statistics, int port) throws IOException {
        FileWriter out = new FileWriter(new File(folder, "feed.txt"));
        out.write(statistics + " 2 1\n");
        out.write("1|Blue Shop|1|1|http://localhost:" + port + "/banner1.png|http://localhost/blue\n");
        out.write("2|Green Cafe|1|1|http://localhost:" + port + "/banner2.png|http://localhost/green\n");
        out.close();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), then asserts once more so that a failure
     * carries the message in what.
     */
    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void bannersRotateWithStatisticsAndATapOpensTheLink() throws Exception {
        File folder = Files.createTempDirectory("ads").toFile();
        for (String image : new String[] {"banner1.png", "banner2.png"}) {
            // The images are read from stubs/adserver/sample relative to the working directory, so
            // the test has to run from the project root.
            Files.copy(new File("stubs/adserver/sample", image).toPath(), new File(folder, image).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Port 0 lets the system pick a free port. The port is read back and used both in the
        // feed's image URLs and in the Ad-Server setting.
        HttpServer server = AdServer.start(0, folder);
        int port = server.getAddress().getPort();
        feed(folder, "1", port);
        final PrintStream console = System.out;
        // Each byte goes both to the buffer and to the original console, and autoflush keeps the
        // console output current.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                synchronized (AdTest.this) {
                    printed.write(b);
                }
                console.write(b);
            }
        }, true));
        final List<String> messages = new ArrayList<String>();
        // Collects the text of every platform message; opening a link shows up here, which the
        // final wait looks for.
        Message.addListener((level, title, text, e) -> messages.add(text));
        try {
            ActivityCanvas canvas = Host.start("http://localhost:" + port + "/ads");
            waitFor("a banner is shown", () -> stats("impressed").size() >= 1);
            // The banners are read only after the first impression, when AdData has parsed the
            // feed. Index 0 is the banner that was shown first.
            Banner first = AdData.getInstance().getBanner(0);
            Banner second = AdData.getInstance().getBanner(1);
            // The statistics flag becomes 0 now, so the next fetch of the set, which comes after
            // rotation, turns statistics off.
            feed(folder, "0", port);
            assertEquals("stat requested id=" + first.getId() + " company=" + first.getCompany(), stats("requested").get(0));
            assertEquals("stat impressed id=" + first.getId() + " company=" + first.getCompany(), stats("impressed").get(0));

            Image screen = Image.createImage(240, 320);
            canvas.paint(screen.getGraphics());
            int[] pixel = new int[1];
            screen.getRGB(pixel, 0, 1, 120, 300, 1, 1);
            // Pixel (120, 300) lies in the bottom banner. The expected colour is 0x3A86FF when
            // banner id 1 came first and 0x38B000 otherwise, and the mask drops the alpha byte.
            assertEquals(first.getId() == 1 ? 0x3A86FF : 0x38B000, pixel[0] & 0xFFFFFF);

            waitFor("the next banner follows after the refresh rate", () -> stats("impressed").size() >= 2);
            assertEquals("stat impressed id=" + second.getId() + " company=" + second.getCompany(), stats("impressed").get(1));

            waitFor("the set is asked for again", () -> !AdData.getInstance().isSendStatistics());
            // Counts every stat line, then checks that the count has not changed 1.5 s later.
            int sent = stats("").size();
            Thread.sleep(1500);
            assertEquals("no statistics when the server asks for none", sent, stats("").size());

            canvas.pointerPressed(120, 300);
            canvas.pointerReleased(120, 300);
            // A tap on the banner sets the game thread's pause flag.
            assertTrue(((Boolean) Host.field(Host.field(canvas, "gameThread"), "pause")).booleanValue());
            waitFor("the platform is asked to open the link", () -> messages.toString().contains("http://localhost/"));
        } finally {
            // System.out and the server are restored in finally, so later tests in the same JVM
            // neither write into this buffer nor find the port still taken.
            System.setOut(console);
            server.stop(0);
        }
    }
}
