package com.am.main.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job: the Back command on the main menu ends the MIDlet.
 */
public class ExitTest {

    @Test
    public void backOnTheMenuEndsTheMIDlet() throws Exception {
        ActivityCanvas canvas = Host.start(null);
        MainMID midlet = MainMID.getInstance();
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Host.back(canvas);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
