package com.am.adlib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the current banner at the bottom of the screen and tells a tap on it.
 */
public class BannerSprite {

    private int screenWidth;
    private int screenHeight;
    private Image image;
    /**
     * The shown banner's link; null for the default banner.
     */
    String link;
    private boolean pressed;

    BannerSprite(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void imageReceived(Image image) {
        this.image = image;
        link = null;
    }

    public void paint(Graphics g) {
        Image shown = image;
        if (shown != null) {
            g.drawImage(shown, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    private boolean isOnBanner(int x, int y) {
        Image shown = image;
        return shown != null && y >= screenHeight - shown.getHeight()
                && Math.abs(x - screenWidth / 2) <= shown.getWidth() / 2;
    }

    public void touchDown(int x, int y) {
        pressed = isOnBanner(x, y);
    }

    /**
     * True when the press and this release both fell on a banner that has a link.
     */
    public boolean touchUp(int x, int y) {
        boolean tapped = pressed && isOnBanner(x, y) && link != null && link.length() > 0;
        pressed = false;
        return tapped;
    }
}
