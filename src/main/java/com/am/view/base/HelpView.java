/*
 * Shows the help screen: a text area filled from the bundled /text/help.txt, the MIDlet name as a
 * title, and a back button, all over the shared background. initResources must run before paint,
 * because paint uses the text area and button it creates. Releasing the back button raises
 * EVENT_SHOWMENU so the canvas returns to the main menu.
 */
package com.am.view.base;

import com.am.activity.components.NewButton;
import com.am.activity.components.TextArea;
import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.Activity;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.SystemProperties;
import com.am.activity.tools.TextReader;
import com.am.main.base.ActivityCanvas;
import com.am.main.base.MainMID;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Show Help class
 *
 */
public class HelpView extends Activity implements ActivityInterface {

    private ActivityListener listener;
   
    public HelpView(ActivityListener listener, int w, int h) {
        super(w, h);
        this.listener = listener;
    }
    /**
     * This initializer runs during construction, so MainMID.startApp must have stored the MIDlet
     * instance before ActivityCanvas.init creates this view.
     */
    private String appName =
            MainMID.getInstance().getAppProperty("MIDlet-Name");
    public final int COLOR_WHITE = 0xFFFFFF;
    public final int COLOR_BLACK = 0x000000;
    private TextArea textField;
    private NewButton backButton;
    private TextReader txt;

    public void initResources() {
        txt = TextReader.getInstance();
        backButton = NewButton.createButtonWithImage(this, ImageHelper.loadCached("/img/b_back.png"));
        // Places the button flush with the view's right edge, 2 pixels from the top.
        backButton.setPosition(super.activityWidth - backButton.getWidth(), 2);
        String textStr = "";
        try {
            textStr = txt.readTextToString("/text/help.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        textField = TextArea.CreateMultiLineText(this, textStr, super.activityWidth - 25, 180, 20, 60);
        textField.setDraggedOn(true);
        textField.setTextColor(COLOR_WHITE);
        //back button is shown only on S40
        if( !SystemProperties.isS40() ) {
            backButton.setVisible(false);
        }
    }

    public void refreshResources() {

    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        // Fills with the colour left on g by ActivityCanvas.paint, which sets black before calling
        // the current view; the background image drawn next then covers it.
        g.fillRect(offsetX, offsetY, activityWidth, activityHeight);
        g.drawImage(ImageHelper.loadCached("/img/background.jpg"), 0, 0, Graphics.TOP
                | Graphics.LEFT);
        super.paint(g, offsetX, offsetY);

        g.setColor(COLOR_WHITE);
        g.drawString(appName, activityWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
        textField.paint(g);
        backButton.paint(g);
    }

    public void buttonIsPressed(int index) {
    }

    public void buttonIsReleased(int index) {
        // Reacts on release, unlike AboutView, which reacts on press.
        if(index == backButton.getID()){
            listener.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
        }
    }

    public void returnState(int state, int objectID) {
    }

    public void buttonIsDragged(int index, int toolLeftX, int toolRightY) {
    }
}
