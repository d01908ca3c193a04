/*
 * Starts the MIDlet only so the emulator is running, then builds its own Game, with a listener
 * that ignores every event, and loads its resources. Before each test the record is reset to level
 * 1, score 0, quiz 0, and a new Question is built from a colon-separated spec of four picture
 * paths followed by the word "tea". Tests call Question and ScoresStore methods directly instead
 * of tapping the screen.
 */
package com.valtato.game.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.am.activity.interfaces.ActivityListener;
import com.am.game.base.Game;
import com.am.main.base.Host;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game's jobs rest on: the question's letters and hints, and the progress record.
 */
public class QuizRulesTest {

    /**
     * Static and built once, so every test's Question shares this Game.
     */
    private static Game game;
    private Question question;

    @BeforeClass
    public static void startMIDlet() throws Exception {
        Host.start(null);
        game = new Game(new ActivityListener() {
            public void handleEvent(int event) {
            }
        }, 240, 320);
        game.initResources();
    }

    @Before
    public void newQuestion() {
        ScoresStore.writeRecord(1, 0, 0);
        // Four picture paths followed by the answer, all separated by colons.
        question = new Question(game, "/img/pic1.png:/img/pic2.png:/img/pic3.png:/img/pic4.png:tea");
    }

    /**
     * Returns the index of the first button holding the letter, or -1.
     */
    private int index(char letter) {
        for (int i = 0; i < question.allLetters.length; i++) {
            if (question.allLetters[i] == letter) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void lettersInAnotherOrderDoNotSolve() {
        // Moving a, e, t in that order fills the input with "aet", not "tea", so nothing is solved
        // or scored.
        question.MoveLetter(index('a'));
        question.MoveLetter(index('e'));
        question.MoveLetter(index('t'));
        assertFalse(question.isSolved());
        assertEquals(0, ScoresStore.curScores);
    }

    @Test
    public void hintsTouchOnlyTheirOwnLettersAndNeverLeaveANegativeScore() {
        // 15 points: removing a wrong letter costs 10, leaving 5. The letter hint then takes the
        // remaining 5, and the record shows 0 rather than -5.
        ScoresStore.writeRecord(1, 15, 0);
        question.RemoveWrongLetter();
        int hidden = -1;
        for (int i = 0; i < question.letterBtn.length; i++) {
            // A hidden button reports contains as false at its own corner. If none is hidden,
            // hidden stays -1 and the array access below fails the test.
            if (!question.letterBtn[i].contains(question.letterBtn[i].getX(), question.letterBtn[i].getY())) {
                hidden = i;
            }
        }
        assertEquals(-1, "tea".indexOf(question.allLetters[hidden]));
        assertEquals(5, ScoresStore.curScores);
        question.AddRandomLetter();
        assertEquals(0, ScoresStore.getRecordForLevel()[1]);
        assertTrue("tea".indexOf(question.inputedLetters[0]) != -1);
    }

    @Test
    public void picturesFormATwoByTwoGridWithGaps() {
        Image screen = Image.createImage(240, 320);
        // The question alone is rendered into a blank 240x320 image. The 66 pixels read at y=80
        // from x=129 give, from left to right, the second picture's colour, two white gap pixels,
        // and then the fourth picture's colour from x=132 through at least x=191.
        question.render(screen.getGraphics());
        int[] row = new int[66];
        screen.getRGB(row, 0, 66, 129, 80, 66, 1);
        assertEquals("second picture", 0xF4A261, row[0] & 0xFFFFFF);
        assertEquals("gap", 0xFFFFFF, row[1] & 0xFFFFFF);
        assertEquals("gap", 0xFFFFFF, row[2] & 0xFFFFFF);
        assertEquals("fourth picture", 0x577590, row[3] & 0xFFFFFF);
        assertEquals("fourth picture", 0x577590, row[62] & 0xFFFFFF);
    }

    @Test
    public void theRecordKeepsLargeScoresAndTheLevelStopsAtTheLast() {
        // A score of 70000, more than 16 bits hold, comes back intact. nextQuiz from level 2, quiz
        // 9 moves to level 3. From level 3, quiz 9 the level stays 3, the quiz becomes 0, and the
        // score is unchanged.
        ScoresStore.writeRecord(2, 70000, 9);
        assertEquals(70000, ScoresStore.getRecordForLevel()[1]);
        ScoresStore.nextQuiz();
        assertEquals(3, ScoresStore.curLevel);
        ScoresStore.writeRecord(3, 70000, 9);
        ScoresStore.nextQuiz();
        assertEquals(3, ScoresStore.curLevel);
        assertEquals(0, ScoresStore.curQuiz);
        assertEquals(70000, ScoresStore.curScores);
    }
}
