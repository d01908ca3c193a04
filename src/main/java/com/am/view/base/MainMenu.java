/*
 * Draws the main menu and turns its button releases into ActivityCanvas events: Play starts a
 * game, Help and About open those views, and Exit ends the application. Each frame it shows the
 * stored level and score from ScoresStore on a score plate. initResources must run before paint or
 * changeState, since both use the buttons it creates. The chosen level reaches the canvas through
 * setLevel and getLevel: the menu stores it just before raising EVENT_START_NEW_GAME, and the
 * canvas reads it back while handling that event.
 */
package com.am.view.base;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.Activity;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.L10n;
import com.am.activity.tools.SystemProperties;
import com.am.game.base.R;
import com.am.main.base.ActivityCanvas;
import com.valtato.game.quiz.ScoresStore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Menu class
 *
 */
public class MainMenu extends Activity implements ActivityInterface {

    private ActivityListener listener;
    private Image currentBG;
    private NewButton buttonHelp;
    private NewButton buttonAbout;
    private NewButton buttonPlay;
    private NewButton buttonExit;
    private Image scorePlate;
    /**
     * Three level buttons placed in the same column as Play; changeState picks whether Play or
     * these are visible.
     */
    NewButton levels[] = new NewButton[3];
    private Image logo;
    private int state;
    private int level;
    private int score;

    public MainMenu(ActivityListener listener, int w, int h) {
        super(w, h);
        this.listener = listener;
        System.out.println(this.getClass().getName());
    }

    public void refreshResources() {
    }

    public void updateGame() {
    }

    /**
     * State 0 shows Play and hides every level button, state 1 does the reverse, and any other
     * value changes nothing.
     */
    public void changeState(int state) {
        switch (state) {
            case 0:
                buttonPlay.setVisible(true);
                for (int i = 0; i < 3; i++) {
                    levels[i].setVisible(false);
                }
                break;
            case 1:
                buttonPlay.setVisible(false);
                for (int i = 0; i < 3; i++) {
                    levels[i].setVisible(true);
                }
                break;
        }
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        g.drawImage(currentBG, super.activityWidth / 2, 0,
                Graphics.HCENTER | Graphics.TOP);
        g.drawImage(logo, 50, 30, Graphics.LEFT | Graphics.TOP);
        // Buttons are drawn by super.paint after the background and logo, and their labels are
        // then printed in black on top.
        super.paint(g, offsetX, offsetY);
        g.setColor(0x000000);
        buttonPlay.printText(g);
        for (int i = 0; i < 3; i++) {
            levels[i].printText(g);
        }
        g.drawImage(scorePlate, 60, 250, Graphics.LEFT | Graphics.TOP);
        // The font set here stays on g for the rest of this paint call, including the strings and
        // buttons drawn below.
        g.setFont(R.smalFont);
        g.drawString(L10n.get("LEVEL") + " " + ScoresStore.curLevel, 70, 250, 0);
        g.drawString(L10n.get("SCORES") + " " + ScoresStore.curScores, 70, 265, 0);
        buttonAbout.paint(g);
        buttonHelp.paint(g);
        buttonExit.paint(g);
    }

    public void initResources() {
        currentBG = ImageHelper.loadCached("/img/background.jpg");
        logo = ImageHelper.loadCached("/img/logo.png");
        buttonPlay = NewButton.createButtonWithImageAndText(this,
                ImageHelper.loadCached("/img/playbutton.png"),
                L10n.get("PLAY"));
        // Play sits 40 pixels below the logo's height, the same point the first level button uses.
        buttonPlay.setPosition(50, logo.getHeight() + 40);
        buttonPlay.setText(L10n.get("PLAY"), R.largeFont, 0);

        scorePlate = ImageHelper.loadCached("/img/scoresPlate.png");

        //set level buttons
        int shifX = 50;
        int shifY = logo.getHeight() + 40;
        for (int i = 0; i < 3; i++) {
            String level = L10n.get("LEVEL") + " " + (i + 1);
            levels[i] = NewButton.createButtonWithImageAndText(this,
                    ImageHelper.loadCached("/img/playbutton_" + 1 + ".png"),
                    level);
            levels[i].setText(level, R.largeFont, 0);
            levels[i].setPosition(shifX, shifY);
            // Each level button goes 25 pixels below the last; with a 100-pixel logo they sit at y
            // 140, 165 and 190.
            shifY += 25;
        }
        // Starts in state 0, so Play is visible and the level buttons are hidden.
        changeState(0);

        buttonAbout = NewButton.createButtonWithImage(this,
                ImageHelper.loadCached("/img/b_info.png"));
        buttonHelp = NewButton.createButtonWithImage(this,
                ImageHelper.loadCached("/img/b_help.png"));
        buttonExit = NewButton.createButtonWithImage(this,
                ImageHelper.loadCached("/img/b_close.png"));
        buttonAbout.setPosition(2, 2);
        // Help follows About with a 4-pixel gap, so an About button 40 pixels wide at x 2 puts
        // Help at x 46; Exit is kept 5 pixels from the right edge.
        buttonHelp.setPosition(buttonAbout.getX() + buttonAbout.getWidth() + 4, 2);
        buttonExit.setPosition(super.activityWidth - buttonExit.getWidth() - 5, 2);
        //exit button is shown only on S40
        if( !SystemProperties.isS40() ) {
            buttonExit.setVisible(false);
        }
    }

    public void buttonIsPressed(int index) {
    }

    public void buttonIsReleased(int objectID) {
        System.out.println("Index - " + objectID + " is released");
        if (objectID == buttonPlay.getID()) {
            // The level must be stored before the event, because ActivityCanvas reads getLevel and
            // passes it to game.setLevel while handling EVENT_START_NEW_GAME.
            setLevel(ScoresStore.curLevel);
            listener.handleEvent(ActivityCanvas.EVENT_START_NEW_GAME);
            return;
        }
        if (objectID == buttonHelp.getID()) {
            listener.handleEvent(ActivityCanvas.EVENT_SHOWHELP);
            return;
        }
        if (objectID == buttonAbout.getID()) {
            listener.handleEvent(ActivityCanvas.EVENT_SHOWABOUT);
            return;
        }
        if (objectID == buttonExit.getID()) {
            listener.handleEvent(ActivityCanvas.EXIT_GAME);
            return;
        }
        if (state == 1) {
            for (int i = 0; i < 3; i++) {
                if (objectID == levels[i].getID()) {
                    return;
                }
            }
        }
    }

    public void buttonIsDragged(int index, int toolLeftX, int toolRightY) {
    }

    public void returnState(int state, int objectID) {
    }

    public int getLevel() {
        return level;
    }
    

    public void setLevel(int level) {
        this.level = level;
    }

    public void handleEvent(int event) {
    }
}
