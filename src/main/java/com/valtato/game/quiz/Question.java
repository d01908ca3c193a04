/*
 * Runs one word puzzle: four clue images, a row of answer slots, and a pool of letter buttons
 * holding the answer's letters plus four decoys. The constructor parses the clue string, lays out
 * the slots and buttons, and records which buttons are decoys. MoveLetter then moves a button
 * between the pool and the answer, depending on whether its current position lies on the answer
 * plate. Position objects in posInputed and posLetters track which slots are free, and a button's
 * own coordinates are the only record of where it sits. Hints cost 10 points through ScoresStore,
 * and a fully correct answer marks the question solved.
 */
package com.valtato.game.quiz;

import com.am.activity.components.NewButton;
import com.am.activity.tools.ImageHelper;
import com.am.activity.tools.L10n;
import com.am.activity.tools.SystemProperties;
import com.am.game.base.Game;
import com.am.game.base.R;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Question {
	
	private static Image letterPlace = ImageHelper.loadCached("/img/letterplate_1.9.png"); 
	Game game;
	public static Image letterImage = ImageHelper.loadCached("/img/letterbutton.png");
	private static Image levelPlace = ImageHelper.loadCached("/img/levelplate.png");

	public NewButton removeRandomBtn;
	public NewButton addRandomBtn;
	/**
	 * posInputed holds one answer slot per letter of the word. posLetters holds len + 4 pool
	 * slots, all taken at the start and freed as buttons leave them.
	 */
	Position[] posLetters;
	Position[] posInputed;
	int hintedScores = 0;
		
	public NewButton[] letterBtn;
	char[] allLetters;
	/**
	 * Holds the letter in each answer slot by slot index, with 0 for an empty slot, so it equals
	 * name only once every slot holds the right letter.
	 */
	char[] inputedLetters;
	private boolean remLetterUsed = false;
	private boolean addLetterUsed = false;
	
	Image first;
	Image second;
	Image third;
	Image fourth;
	String name;
	String inputedName = "";
	int ticks;
	private boolean solved = false;
	private String shuffledName;
	
	Timer imageChanger;
	/**
	 * Indices in letterBtn of the four decoy letters, filled by the constructor.
	 */
	int[] wrongLetters = new int[4];
	
	/**
	 * Height of the taller clue column, which pushes the plate, the slots and the pool below the
	 * images.
	 */
	private int height;
	
	/**
	 * Returns the lowest-index free pool slot, or null if none is free; when unfree is true it
	 * also claims that slot.
	 */
	public Position getLastLetterPos(boolean unfree) {
		for (int i = 0; i < posLetters.length; i++) {
			if (posLetters[i].free) {
				if (unfree) posLetters[i].free = false;
				return posLetters[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns the index of the answer slot at exactly these coordinates, or 0 when none matches.
	 */
	public int getInputPosByCoords(int x, int y) {
		for (int i = 0; i < posInputed.length; i++) {
			if (posInputed[i].x == x && posInputed[i].y == y) {
				return i;
			} 
		}
		return 0;
	}

	public int getLetterPosByCoords(int x, int y) {
		for (int i = 0; i < posLetters.length; i++) {
			if (posLetters[i].x == x && posLetters[i].y == y) {
				return i;
			} 
		}
		return 0;
	}
	
	/**
	 * Works like getLastLetterPos but over the answer slots; AddLetter claims slots through it.
	 */
	public Position getLastInputPos(boolean unfree) {
		for (int i = 0; i < posInputed.length; i++) {
			if (posInputed[i].free) {
				if (unfree) posInputed[i].free = false;
				return posInputed[i];
			}
		}
		return null;
	}
	
	public int getLettersCount() {
		return shuffledName.length();
	}
	
	public int getInputedCount() {
		return inputedName.length();
	}
	
	/**
	 * Fisher–Yates shuffle: each step swaps position i with a random position from 0 to i, so
	 * every order is equally likely.
	 */
	String shuffle(String name) {
		char[] ar = name.toCharArray();
		Random rnd = new Random();
		for (int i= ar.length - 1; i > 0; i--)
		{
		  int index = rnd.nextInt(i + 1);
		  // Simple swap
		  char a = ar[index];
		  ar[index] = ar[i];
		  ar[i] = a;
		}
		return new String(ar);
	}
	
	/**
	 * Checks the four stored decoy indices, which are valid once the constructor has filled all
	 * four.
	 */
	boolean isWrongLetter(int idx) {
		for (int i = 0; i < 4; i++) {
			if (wrongLetters[i] == idx) return true;
		}
		return false;
	}
	
	/**
	 * Reveals one real letter by moving a random non-decoy button that is still outside the answer
	 * into it. It works once per question, costs 10 points, and retries random indices until one
	 * fits.
	 */
	public void AddRandomLetter() {
		if (isAddLetterUsed()) return;
		if (ScoresStore.curScores == 0) return;
		// With a free input slot, at least one letter of the word is still outside the input, so
		// the search below ends; with none, no letter can be shown.
		if (getLastInputPos(false) == null) return;
		
		boolean found = false;
		while (!found) {
			int randomBtnIdx = new Random().nextInt(shuffledName.length());
			NewButton btn = letterBtn[randomBtnIdx];
			if (!isWrongLetter(randomBtnIdx) && !isInput(btn.getX(), btn.getY())) {
				AddLetter(randomBtnIdx);
				setAddLetterUsed(true);
				ScoresStore.writeRecord(ScoresStore.curLevel, 
						ScoresStore.curScores - 10, 
						ScoresStore.curQuiz);
				found = true;
			}
		}
	}
	
	/**
	 * Splits on every occurrence of separator and keeps empty pieces, so "a::b" gives "a", "",
	 * "b", and text without the separator gives a single piece.
	 */
	private String[] split(String original, String separator) {
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		while (index >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement(original);
 		String[] result = new String[nodes.size()];
					if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++)
					result[loop] = (String) nodes.elementAt(loop);
			return result;
		}
		return result;
	}
	
	/**
	 * person_string must hold at least five ':'-separated fields: four image paths, then the
	 * answer word, which is lowercased.
	 */
	public Question(Game game, String person_string) {
		String[] values = split(person_string,":");
		this.game = game;
		first = ImageHelper.loadCached(values[0]);
		second = ImageHelper.loadCached(values[1]);
		third = ImageHelper.loadCached(values[2]);
		fourth = ImageHelper.loadCached(values[3]);
		name = values[4].toLowerCase();
		height = Math.max(first.getHeight() + second.getHeight(),
							third.getHeight() + fourth.getHeight());
		int len = name.length();
		removeRandomBtn = NewButton.createButtonWithImage(game, ImageHelper.loadCached("/img/removelettersbutton.png"));
		addRandomBtn = NewButton.createButtonWithImage(game, ImageHelper.loadCached("/img/showletterbutton.png"));
		
		String alphabet = L10n.get("ALPHABET");
		
		Random rnd = new Random();
		
		String letters = name;
		// Appends four alphabet letters that are not in the word, redrawing any that are; the four
		// may repeat among themselves, so "cat" could become "catxqxb".
		for (int i = 0; i < 4; i++) {
			char c = alphabet.charAt(rnd.nextInt(alphabet.length()));
			if (name.indexOf(c) != -1) i--; else letters += c;
		}
		
		// The shuffled string fixes each button's letter: button i shows character i of
		// shuffledName.
		shuffledName = shuffle(letters);
		
		posLetters = new Position[len + 4];
		
		int posX = 2 + 27;
		int posY = 22 + height;
		if (!SystemProperties.isS40()) {
			posY -= 10;
		}
			
		posInputed = new Position[len];
		inputedLetters = new char[len];
		// Slots run left to right from x 29 and drop one slot height when x reaches the plate
		// width plus 2. render repeats this layout for the slot backgrounds, so the two must
		// change together.
		for (int i = 0; i < len; i++) 
		{
			Position pos = new Position(posX, posY, true);
			posInputed[i] = pos;
			inputedLetters[i] = 0;
			posX += letterPlace.getWidth();
			if (posX >= levelPlace.getWidth() + 2) {
				posX = 29;
				posY += letterPlace.getHeight();
			}
		}

		letterBtn = new NewButton[len + 4];
		this.allLetters = new char[len + 4];
		posX = 2 + 27;
		// The pool uses the same wrapping, starting 50 pixels below the answer slots.
		posY = 72 + height;
		if (!SystemProperties.isS40()) {
			posY -= 10;
		}
			int wrongIdx = 0;
		for (int i = 0; i < len + 4; i++) 
		{
			char c = shuffledName.charAt(i);
			Position pos = new Position(posX, posY, false);
			posLetters[i] = pos;
			
			letterBtn[i] = NewButton.createButtonWithImageAndText(game, letterImage , String.valueOf(c));
			letterBtn[i].setPosition(posX, posY);
			letterBtn[i].setText(String.valueOf(c), R.smalFont, 0xFFFFFF);
			this.allLetters[i] = c;
			
			// Each character absent from the word is a decoy, and exactly four were added, so
			// wrongIdx ends at 4.
			if (name.indexOf(c) == -1) wrongLetters[wrongIdx++] = i;
			
			posX += letterPlace.getWidth();
			if (posX >= levelPlace.getWidth() + 2) {
				posX = 29;
				posY += letterPlace.getHeight();
			}
		}
		
		removeRandomBtn = NewButton.createButtonWithImage(game, ImageHelper.loadCached("/img/removelettersbutton.png"));
		removeRandomBtn.setPosition(50, 45);
		addRandomBtn.setPosition(50, 25);
	}
	
	/**
	 * Moves button idx into the first free answer slot and frees the pool slot it leaves; it does
	 * nothing when every answer slot is taken.
	 */
	public void AddLetter(int idx) 
	{
		char c = shuffledName.charAt(idx);
		Position pos = getLastInputPos(true);
		if (pos == null) return;
		inputedName += c;
		// The button's old coordinates locate its pool slot, so this lookup must run before
		// setPosition moves it.
		int i = getLetterPosByCoords(letterBtn[idx].getX(), letterBtn[idx].getY());
		posLetters[i].free = true;
		letterBtn[idx].setPosition(pos.x, pos.y);

		// Finds the index of the slot just claimed, so the letter lands at that place in
		// inputedLetters.
		i = getInputPosByCoords(pos.x, pos.y);
		inputedLetters[i] = allLetters[idx];

		if (new String(inputedLetters).equals(name)) {
			setSolved(true);
		}
	}
	
	/**
	 * The button's position sets the direction: a button on the plate goes back to the pool, and
	 * any other goes into the answer.
	 */
	public void MoveLetter(int idx) {
		int x = letterBtn[idx].getX();
		int y = letterBtn[idx].getY();
		
		if (isInput(x,y))  
			RemoveLetter(idx);
		else  
			AddLetter(idx);
	}
	/**
	 * True when the point falls on the plate, which render draws at x 25. The plate's offset, 20
	 * on S40 and 10 otherwise, must match render.
	 */
	boolean isInput(int x, int y) {
		int plateOffset = 10;
		if (SystemProperties.isS40()) plateOffset = 20;
		if (x >= 25 && x <= 25 + levelPlace.getWidth()) 
			if ((y >= plateOffset + height) && (y <= plateOffset + height + levelPlace.getHeight()))
				return true;
		return false;
	}

	/**
	 * Hides one of the four decoys at random and writes the score back 10 lower, which writeRecord
	 * clamps at 0. It is allowed once per question and not at zero points.
	 */
	public void RemoveWrongLetter() {
		if (isRemLetterUsed()) return;
		if (ScoresStore.curScores == 0) return;
		
		int idx = new Random().nextInt(4);
		int btnIdx = wrongLetters[idx]; 
		hintedScores += 10;
		letterBtn[btnIdx].setVisible(false);
		setRemLetterUsed(true);
		ScoresStore.writeRecord(ScoresStore.curLevel, 
				ScoresStore.curScores - 10, 
				ScoresStore.curQuiz);
	}
	
	/**
	 * Moves button idx back to the first free pool slot, which AddLetter freed earlier, and
	 * empties the answer slot it held.
	 */
	public void RemoveLetter(int idx) {
		Position pos = getLastLetterPos(true);
		if (pos == null) return;
		
		int i = getInputPosByCoords(letterBtn[idx].getX(), letterBtn[idx].getY());
		posInputed[i].free = true;
		// Drops the first matching character from inputedName, which is read here only for its
		// length through getInputedCount.
		int j = inputedName.indexOf(inputedLetters[i]);
		inputedName = inputedName.substring(0, j) + inputedName.substring(j + 1);
		inputedLetters[i] = 0;
		letterBtn[idx].setPosition(pos.x, pos.y);
		if (new String(inputedLetters).equals(name)) {
			setSolved(true);
		}
	}

	/**
	 * Draws the clues as a 2x2 grid with 2-pixel gaps: first and third on top, second and fourth
	 * below.
	 */
	public void render(Graphics g) {	
		g.drawImage(first, 70, 5, 0);
		g.drawImage(third, 70 + first.getWidth() + 2, 5, 0);
		g.drawImage(second, 70, 5 + first.getHeight() + 2, 0);
		g.drawImage(fourth, 70 + second.getWidth() + 2, 5 + third.getHeight() + 2, 0);
		int plateOffset = 10;
		if (SystemProperties.isS40()) plateOffset *= 2;
		// This plate offset must match the one in isInput.
		g.drawImage(levelPlace, 25, plateOffset + height, 0);
		
		int len = name.length();
		int posX = 2 + 27;
		int posY = 22 + height;
		if (!SystemProperties.isS40()) {
			posY -= 10;
		}
		for (int i = 0; i < len; i++) {
			
			g.drawImage(letterPlace, posX, posY, 0);
			posX += letterPlace.getWidth();
			if (posX >= levelPlace.getWidth() + 2) {
				posX = 29;
				posY += letterPlace.getHeight();
			}
		}
		removeRandomBtn.paint(g);
		addRandomBtn.paint(g);

		for (int i = 0; i < len + 4; i++) {
			letterBtn[i].paint(g);
			letterBtn[i].printText(g);
		}
	}

	public boolean isSolved() {
		return solved;
	}

	/**
	 * Showing the solved dialog and adding 10 points per level, such as 30 on level 3, happen only
	 * in memory; nothing here writes that score to the store.
	 */
	public void setSolved(boolean solved) {
		this.solved = solved;
		if (solved) {
			game.getSolvedDialog().setVisible(true);
			ScoresStore.curScores += (10*ScoresStore.curLevel);
		}
	}

	/**
	 * @return the addLetterUsed
	 */
	public boolean isAddLetterUsed() {
		return addLetterUsed;
	}

	/**
	 * @param addLetterUsed the addLetterUsed to set
	 */
	public void setAddLetterUsed(boolean addLetterUsed) {
		this.addLetterUsed = addLetterUsed;
	}

	/**
	 * @return the remLetterUsed
	 */
	public boolean isRemLetterUsed() {
		return remLetterUsed;
	}

	/**
	 * @param remLetterUsed the remLetterUsed to set
	 */
	public void setRemLetterUsed(boolean remLetterUsed) {
		this.remLetterUsed = remLetterUsed;
	}

		
}
