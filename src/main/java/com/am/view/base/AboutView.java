/*
 * Shows a static about screen: the MIDlet's name, version and vendor from the application
 * properties, a feedback line and a contact address, drawn in white over the shared background,
 * plus a back button. ActivityCanvas.init builds it and calls initResources once to fix the text
 * rows and place the button, and ActivityCanvas then calls paint each frame while this view is
 * current. Pressing the back button raises EVENT_SHOWMENU on the listener, which sends the canvas
 * back to the main menu.
 */
package com.am.view.base;

import com.am.activity.components.NewButton;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.ALM;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.L10n;
import com.am.activity.tools.SystemProperties;
import com.am.game.base.R;
import com.am.main.base.ActivityCanvas;
import com.am.main.base.MainMID;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * Simple about view
 *
 */
public class AboutView extends ALM implements ActivityInterface {

    /**
     * These static strings are built when the class first loads, so MainMID.getInstance() must
     * already return the running MIDlet; MainMID.startApp sets it before ActivityCanvas.init
     * constructs this view.
     */
    private static final String appName =
            MainMID.getInstance().getAppProperty("MIDlet-Name");
    private static final String versionText =
            " v " + MainMID.getInstance().getAppProperty("MIDlet-Version");
    private static final String developerText =
            L10n.get("DEVELOPER") + " " + MainMID.getInstance().getAppProperty("MIDlet-Vendor");
    private static final String feedbackText =
            R.FEEDBACK;
    private static final String emailAddress =
            "feedback@quizapp.example";
    private final int FONT_HEIGHT;
    private int textAnchorX;
    private int textAnchorY1;
    private int textAnchorY11;
    private int textAnchorY2;
    private int textAnchorY3;
    private int textAnchorY4;
    private NewButton backToMenu;
    private ActivityListener listener;

    public AboutView(ActivityListener listener, int w, int h) {
        super(w, h);
        this.listener = listener;
        // DEFAULT_FONT is static, so it is set during class loading before any constructor runs,
        // and its height is ready here even though it is declared below.
        FONT_HEIGHT = DEFAULT_FONT.getHeight();
    }
    public static final Font DEFAULT_FONT =
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);

    public void initResources() {
        textAnchorX = 10;
        textAnchorY1 = 60;
        // Rows after the title sit one font height apart, with 20 extra pixels under the title;
        // with a 16-pixel font they land at y 96, 112, 128 and 144.
        textAnchorY11 = textAnchorY1 + FONT_HEIGHT + 20;
        textAnchorY2 = textAnchorY11 + FONT_HEIGHT;
        textAnchorY3 = textAnchorY2 + FONT_HEIGHT;
        textAnchorY4 = textAnchorY3 + FONT_HEIGHT;
        backToMenu = NewButton.createButtonWithImage(this,
                ImageHelper.loadCached("/img/b_back.png"));
        insert(backToMenu, 0, 2);
        //back button is shown only on S40
        if( !SystemProperties.isS40() ) {
            backToMenu.setVisible(false);
        }
    }

    public void refreshResources() {
    }

    public void paint(Graphics g, int x, int y) {
        g.setColor(0x000000);
        g.drawImage(ImageHelper.loadCached("/img/background.jpg"), 0, 0, Graphics.TOP | Graphics.LEFT);
        // Drawn after the background so the inserted back button shows over it, and before the
        // text so the strings stay on top.
        super.paint(g, 0, 0);
        g.setColor(0xFFFFFF);
        g.drawString(appName, activityWidth / 2, textAnchorY1,
                Graphics.HCENTER | Graphics.TOP);
        g.drawString(versionText, textAnchorX, textAnchorY11, Graphics.LEFT | Graphics.TOP);
        g.drawString(developerText, textAnchorX, textAnchorY2, Graphics.LEFT | Graphics.TOP);
        g.drawString(feedbackText, textAnchorX, textAnchorY3, Graphics.LEFT | Graphics.TOP);
        g.drawString(emailAddress, textAnchorX, textAnchorY4,
                Graphics.LEFT | Graphics.TOP);
    }

    public void buttonIsPressed(int index) {
        // Acts on press, not release; ActivityCanvas handles EVENT_SHOWMENU by pausing the game
        // and switching to the menu view.
        if(index == backToMenu.getID()){
            listener.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
        }
    }
    
    public void buttonIsReleased(int index) {
    }

    public void buttonIsDragged(int index, int toolX, int toolY) {
    }
    
    public void returnState(int state) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void returnState(int state, int objectID) {
    }
}
