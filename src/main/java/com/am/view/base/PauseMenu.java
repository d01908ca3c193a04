/*
 * Pause screen with two text buttons, Resume and Menu, over the shared background. Pressing Resume
 * raises EVENT_RESUME_GAME, which makes the canvas resume the game and show it again; pressing
 * Menu raises EVENT_SHOWMENU, which returns to the main menu. initResources must run before paint,
 * which prints the labels of the buttons it creates.
 */
package com.am.view.base;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.Activity;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.L10n;
import com.am.main.base.ActivityCanvas;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Simple pause menu view
 *
 */
public class PauseMenu extends Activity implements ActivityInterface {

    private final int PAUSE_MENU_TEXT_COLOR = 0xFFFFFF;
    private NewButton buttonPlay;
    private NewButton buttonMenu;
    private ActivityListener listener;
    /**
     * Width and height kept from the constructor for centring the background and the buttons.
     */
    private int w;
    private int h;

    public PauseMenu(ActivityListener listener, int width, int height) {
        super(width, height);
        this.listener = listener;
        this.w = width;
        this.h = height;
    }
    
    public void refreshResources() {
    }
    
    public void updateGame() {
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        g.drawImage(ImageHelper.loadCached("/img/background.jpg"), w / 2, 0,
                Graphics.HCENTER | Graphics.TOP);
        super.paint(g, offsetX, offsetY);
        g.setColor(PAUSE_MENU_TEXT_COLOR);

        buttonPlay.printText(g);
        buttonMenu.printText(g);
        
    }

    public void initResources() {
        buttonPlay = NewButton.createButtonWithText(this, L10n.get("RESUME"));
        buttonMenu = NewButton.createButtonWithText(this, L10n.get("MENU"));
        buttonPlay.setPosition(w / 2 - buttonPlay.getWidth() / 2, h / 2 - 20);
        // Both buttons are centred horizontally, and Menu sits above Resume by its own height plus
        // 30 pixels; with h 320 and a 30-pixel Menu button, Resume is at y 140 and Menu at y 80.
        buttonMenu.setPosition(w / 2 - buttonMenu.getWidth() / 2,
                h / 2 - 20 - buttonMenu.getHeight() - 30);

    }
    
    public void handleEvent(int event) {
    }

    public void buttonIsPressed(int index) {
        // Acts on press rather than release, and each button's ID is checked on its own.
        if(index == buttonMenu.getID()){
            listener.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
        }
         if(index == buttonPlay.getID()){
            listener.handleEvent(ActivityCanvas.EVENT_RESUME_GAME);
        }
    }

    public void buttonIsReleased(int index) {
    }

    public void buttonIsDragged(int index, int toolLeftX, int toolRightY) {
    }
    
    public void returnState(int state) {
    }

    public void returnState(int state, int objectID) {
    }

    public void changeState(int state) {
    }
}
