/*
 * Shows a two-button confirmation dialog over a background image. Both buttons share one button
 * image and the small font. The constructor builds and places everything, and setVisible shows or
 * hides both buttons together. render draws the background and the buttons, and printText draws
 * the buttons again with their labels and the title on top.
 */
package com.valtato.game.quiz;

import com.am.activity.components.NewButton;
import com.am.activity.main.Activity;
import com.am.activity.tools.ImageHelper;
import com.am.game.base.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogBox {
	
	Activity parrent;
	Image background;
	NewButton positiveButton;
	NewButton negativeButton;
	String title;
	
	/**
	 * visible sets the starting state of both buttons, and title is drawn only by printText.
	 */
	public DialogBox(Activity parrent, boolean visible, String title, String yes,String no) {
		this.parrent = parrent;
		background = ImageHelper.loadCached("/img/dialog_bg.png");
		Image btnImage = ImageHelper.loadCached("/img/dlg_button.png");
		this.title = title;
		
		positiveButton = NewButton.createButtonWithImageAndText(parrent, btnImage, yes);
		positiveButton.setText(yes, R.smalFont, 0);
		positiveButton.setVisible(visible);
		positiveButton.setPosition(50, 70);
		
		negativeButton = NewButton.createButtonWithImageAndText(parrent, btnImage, no);
		negativeButton.setText(no, R.smalFont, 0);
		negativeButton.setVisible(visible);
		// The negative button starts 10 pixels past the positive button's right edge, so a
		// 40-pixel-wide button puts it at x 100.
		negativeButton.setPosition(60 + positiveButton.getWidth(), 70);
	}

	public void setVisible(boolean b) {
		positiveButton.setVisible(b);
		negativeButton.setVisible(b);
	}

	public void render(Graphics g) {
		g.drawImage(background,40,30,0);
		positiveButton.paint(g);
		negativeButton.paint(g);
	}

	public int getPositiveId() {
		return positiveButton.getID();
	}
	
	public int getNegativeId() {
		return negativeButton.getID();
	}

	public void printText(Graphics g) {
		negativeButton.paint(g);
		positiveButton.paint(g);
		positiveButton.printText(g);
		negativeButton.printText(g);
		g.setFont(R.smalFont);
		g.drawString(title, 45,40,0);
	}
}
