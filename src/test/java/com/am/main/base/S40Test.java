/*
 * Sets the com.am.s40 property before starting the MIDlet, then taps the on-screen back button of
 * the game, help and about views in turn and checks that each returns to the menu. Last, it taps
 * the menu's exit button and checks that the game thread's stop flag is set and that the emulator
 * no longer runs this MIDlet. tap returns the view shown after the tap, so each step is checked in
 * one line.
 */
package com.am.main.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.am.activity.components.NewButton;
import com.am.game.base.Game;
import com.am.view.base.AboutView;
import com.am.view.base.HelpView;
import com.am.view.base.MainMenu;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * On Series 40 the on-screen back and exit buttons show and lead the way back.
 */
public class S40Test {

    private ActivityCanvas canvas;

    private Object tap(Object view, String button) throws Exception {
        NewButton b = (NewButton) Host.field(view, button);
        Host.tap(canvas, b.getX() + 2, b.getY() + 2);
        return Host.field(canvas, "currentView");
    }

    @Test
    public void backButtonsReturnToTheMenuAndExitEndsTheMIDlet() throws Exception {
        // Set before Host.start so the property is in place when the MIDlet starts.
        System.setProperty("com.am.s40", "true");
        canvas = Host.start(null);
        Object menu = Host.field(canvas, "currentView");
        assertTrue(tap(menu, "buttonPlay") instanceof Game);
        // The back buttons are read from the view objects kept on the canvas (game, helpView,
        // aboutView), since currentView is the menu at that moment.
        assertTrue(tap(Host.field(canvas, "game"), "backButton") instanceof MainMenu);
        assertTrue(tap(menu, "buttonHelp") instanceof HelpView);
        assertTrue(tap(Host.field(canvas, "helpView"), "backButton") instanceof MainMenu);
        assertTrue(tap(menu, "buttonAbout") instanceof AboutView);
        assertTrue(tap(Host.field(canvas, "aboutView"), "backToMenu") instanceof MainMenu);
        // The MIDlet is captured before exit because afterwards MIDletBridge reports a different
        // current MIDlet.
        MainMID midlet = MainMID.getInstance();
        tap(menu, "buttonExit");
        assertTrue(((Boolean) Host.field(Host.field(canvas, "gameThread"), "stop")).booleanValue());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
