/*
 * Every test runs through one MIDlet, started once. Before each test the progress record is reset
 * to level 1, score 0, quiz 0, and the canvas is sent to the menu, so each test begins at the menu
 * whatever the previous test left behind. Tests that need a given question call writeRecord(level,
 * score, quiz) before play(), as the restart test confirms by reading back curLevel, curScores and
 * curQuiz in that order. Helpers read the current view, game and question through Host.field and
 * tap buttons at their on-screen positions.
 */
package com.am.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.am.activity.components.NewButton;
import com.am.activity.components.TextArea;
import com.am.activity.tools.AudioManager;
import com.am.activity.tools.L10n;
import com.am.adlib.Ad;
import com.am.game.base.Game;
import com.am.view.base.AboutView;
import com.am.view.base.HelpView;
import com.am.view.base.MainMenu;
import com.am.view.base.PauseMenu;
import com.nokia.mid.ui.VirtualKeyboard;
import com.valtato.game.quiz.Question;
import com.valtato.game.quiz.ScoresStore;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test for each job of the game (non-S40 layout: the Back command is the way back), through
 * MainMID as the emulator starts it.
 */
public class JobsTest {

    private static ActivityCanvas canvas;

    @BeforeClass
    public static void startMIDlet() throws Exception {
        canvas = Host.start(null);
    }

    @Before
    public void backToMenu() {
        // Level 1, score 0, quiz 0.
        ScoresStore.writeRecord(1, 0, 0);
        canvas.handleEvent(ActivityCanvas.EVENT_SHOWMENU);
    }

    private Object view() throws Exception {
        return Host.field(canvas, "currentView");
    }

    private Game game() throws Exception {
        return (Game) Host.field(canvas, "game");
    }

    private Question question() throws Exception {
        return (Question) Host.field(game(), "curQuestion");
    }

    private void tap(Object view, String button) throws Exception {
        tap((NewButton) Host.field(view, button));
    }

    private void tap(NewButton button) {
        // Taps 2 px inside the button's top-left corner so the press lands on the button.
        Host.tap(canvas, button.getX() + 2, button.getY() + 2);
    }

    private NewButton dialogButton(String dialog, String button) throws Exception {
        return (NewButton) Host.field(Host.field(game(), dialog), button);
    }

    private void play() throws Exception {
        tap(Host.field(canvas, "menuView"), "buttonPlay");
        assertTrue(view() instanceof Game);
    }

    /** Taps the word's letters in order. */
    private void solve() throws Exception {
        // The question's name field is its answer word.
        spell((String) Host.field(question(), "name"));
    }

    /** Taps the question's buttons for these letters, in this order. */
    private void spell(String name) throws Exception {
        Question q = question();
        char[] letters = (char[]) Host.field(q, "allLetters");
        // used keeps a repeated letter from taking the same button twice. For "moon", the two o's
        // tap two different buttons. A letter with no free button is skipped silently.
        boolean[] used = new boolean[letters.length];
        for (int c = 0; c < name.length(); c++) {
            for (int i = 0; i < letters.length; i++) {
                if (!used[i] && letters[i] == name.charAt(c)) {
                    used[i] = true;
                    tap(q.letterBtn[i]);
                    break;
                }
            }
        }
    }

    /**
     * Paints a whole frame into an offscreen 240x320 image and returns one pixel without its alpha
     * byte.
     */
    private int rgb(int x, int y) {
        Image screen = Image.createImage(240, 320);
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsTheMenuWithTheBannerOnTop() throws Exception {
        assertTrue(view() instanceof MainMenu);
        // The MIDlet starts with no ad server, so this waits up to about 5 s for the default
        // banner before checking colours.
        for (int i = 0; i < 100 && !Ad.isShowingDefaultBanner; i++) {
            Thread.sleep(50);
        }
        // (120, 80) must match the menu colour exactly. The banner pixel at y=310 is checked only
        // on its blue byte, which must lie within 7 of 0x99.
        assertEquals(0xF2C14E, rgb(120, 80));
        int banner = rgb(120, 310);
        assertTrue(Integer.toHexString(banner), Math.abs((banner & 0xFF) - 0x99) < 8);
    }

    @Test
    public void playOpensTheStoredQuestion() throws Exception {
        ScoresStore.writeRecord(2, 0, 3);
        // Entering the game may add at most 4 threads over the count taken before play.
        int threads = Thread.activeCount();
        play();
        assertTrue("no thread is left for each question", Thread.activeCount() < threads + 5);
        Question q = question();
        // The record (2, 0, 3) opens "moon" with 8 letter buttons. The 4 letters that are not in
        // "moon" are the decoys.
        assertEquals("moon", Host.field(q, "name"));
        assertEquals(8, q.letterBtn.length);
        int decoys = 0;
        char[] letters = (char[]) Host.field(q, "allLetters");
        for (int i = 0; i < letters.length; i++) {
            if ("moon".indexOf(letters[i]) == -1) {
                decoys++;
            }
        }
        assertEquals(4, decoys);
    }

    @Test
    public void lettersMoveToTheInputAndBack() throws Exception {
        play();
        NewButton[] letters = question().letterBtn;
        // The first letter tapped goes to the first input slot at (29, 108), and the next goes 26
        // px to the right, to x=55. Tapping letters[1] again sends it back to the letter area at
        // (29, 158).
        tap(letters[1]);
        assertEquals(29, letters[1].getX());
        assertEquals(108, letters[1].getY());
        tap(letters[0]);
        assertEquals(55, letters[0].getX());
        tap(letters[1]);
        assertEquals("the first free letter slot", 29, letters[1].getX());
        assertEquals(158, letters[1].getY());
    }

    @Test
    public void spellingTheWordShowsTheSolvedDialogAndScores() throws Exception {
        // Starting from score 5, solving this level-2 question leaves 25, and the solved dialog's
        // yes button covers (80, 82).
        ScoresStore.writeRecord(2, 5, 0);
        play();
        solve();
        assertTrue(question().isSolved());
        assertTrue(dialogButton("solvedBox", "positiveButton").contains(80, 82));
        assertEquals(25, ScoresStore.curScores);
    }

    @Test
    public void nextSavesProgressAndShowsTheNextQuestion() throws Exception {
        // On level 1, solving quiz 8 gives "box" and records score 10, quiz 9. Solving quiz 9
        // moves to level 2, quiz 0, score 20, with "fish". No after that returns to the menu.
        ScoresStore.writeRecord(1, 0, 8);
        play();
        solve();
        tap(dialogButton("solvedBox", "positiveButton"));
        assertEquals("box", Host.field(question(), "name"));
        assertEquals(10, ScoresStore.getRecordForLevel()[1]);
        assertEquals(9, ScoresStore.getRecordForLevel()[2]);
        solve();
        tap(dialogButton("solvedBox", "positiveButton"));
        assertEquals("fish", Host.field(question(), "name"));
        int[] record = ScoresStore.getRecordForLevel();
        assertEquals(2, record[0]);
        assertEquals(20, record[1]);
        assertEquals(0, record[2]);
        solve();
        tap(dialogButton("solvedBox", "negativeButton"));
        assertTrue(view() instanceof MainMenu);
    }

    @Test
    public void theLastLevelStartsOverUnsolved() throws Exception {
        // After the last quiz of level 3, the level stays 3, the quiz goes to 0, and "house" comes
        // back unsolved.
        ScoresStore.writeRecord(3, 0, 9);
        play();
        solve();
        tap(dialogButton("solvedBox", "positiveButton"));
        assertEquals(3, ScoresStore.curLevel);
        assertEquals(0, ScoresStore.curQuiz);
        assertEquals("house", Host.field(question(), "name"));
        assertFalse(question().isSolved());
    }

    @Test
    public void removeDecoyHintHidesOneDecoyForTenPointsOnce() throws Exception {
        // With 30 points, the first accepted hint costs 10 (leaving 20) and hides one decoy. A
        // second accepted hint neither charges nor hides more. No clears needRemLetterHint.
        ScoresStore.writeRecord(1, 30, 0);
        play();
        Question q = question();
        tap(q.removeRandomBtn);
        NewButton first = q.letterBtn[0];
        // While the hint dialog is open, a tapped letter stays in the letter area at y=158 instead
        // of moving.
        tap(first);
        assertEquals("letters wait while the dialog is open", 158, first.getY());
        tap(dialogButton("removeLetterHint", "positiveButton"));
        assertEquals(20, ScoresStore.getRecordForLevel()[1]);
        assertEquals(1, hidden(q));
        tap(q.removeRandomBtn);
        tap(dialogButton("removeLetterHint", "positiveButton"));
        assertEquals(20, ScoresStore.curScores);
        assertEquals(1, hidden(q));
        tap(q.removeRandomBtn);
        tap(dialogButton("removeLetterHint", "negativeButton"));
        assertFalse(((Boolean) Host.field(game(), "needRemLetterHint")).booleanValue());
    }

    /**
     * A hidden button reports contains as false even for a point just inside its own corner, and
     * that is how hidden buttons are counted.
     */
    private int hidden(Question q) {
        int hidden = 0;
        for (int i = 0; i < q.letterBtn.length; i++) {
            NewButton b = q.letterBtn[i];
            if (!b.contains(b.getX() + 1, b.getY() + 1)) {
                hidden++;
            }
        }
        return hidden;
    }

    /**
     * The 10 s timeout makes the test fail instead of hanging if a hint call never returns.
     */
    @Test(timeout = 10000)
    public void showLetterHintMovesOneLetterOfTheWordForTenPoints() throws Exception {
        play();
        Question q = question();
        NewButton yes = dialogButton("addLetterHint", "positiveButton");
        // Score is 0 after @Before, so the hint is refused and the input stays empty.
        tap(q.addRandomBtn);
        tap(yes);
        assertEquals("refused at score 0", "", inputLetters(q));
        ScoresStore.writeRecord(1, 10, 0);
        // With 10 points, "tac" fills the input with all three letters of the word in the wrong
        // order. The hint then charges nothing.
        spell("tac");
        tap(q.addRandomBtn);
        tap(yes);
        assertEquals("all the word in another order: nothing to show", 10, ScoresStore.curScores);
        // Tapping the same three buttons again sends them back out of the input. With an empty
        // input, the hint takes the 10 points and places one letter of "cat".
        spell("tac");
        tap(q.addRandomBtn);
        tap(yes);
        assertEquals(0, ScoresStore.getRecordForLevel()[1]);
        assertEquals(1, inputLetters(q).length());
        assertTrue("cat".indexOf(inputLetters(q)) != -1);
    }

    private String inputLetters(Question q) throws Exception {
        // Empty input slots hold '\0', so removing them leaves only the letters entered.
        return new String((char[]) Host.field(q, "inputedLetters")).replace("\0", "");
    }

    @Test
    public void backInTheGamePausesAndResumeGoesOnAsItWas() throws Exception {
        play();
        Question q = question();
        // One letter is placed before back. After resuming, it is still in the input row at y=108,
        // on the same Question object.
        tap(q.letterBtn[0]);
        Host.back(canvas);
        Object pause = view();
        assertTrue(pause instanceof PauseMenu);
        assertTrue(game().pause);
        tap(pause, "buttonPlay");
        assertTrue(view() instanceof Game);
        assertFalse(game().pause);
        assertSame(q, question());
        assertEquals(108, q.letterBtn[0].getY());
        Host.back(canvas);
        tap(view(), "buttonMenu");
        assertTrue(view() instanceof MainMenu);
    }

    @Test
    public void helpShowsTheHelpTextThatScrollsByDragging() throws Exception {
        tap(view(), "buttonHelp");
        Object help = view();
        assertTrue(help instanceof HelpView);
        TextArea text = (TextArea) Host.field(help, "textField");
        assertTrue(((Vector) Host.field(text, "lines")).contains("How to play"));
        // Dragging from y=200 to y=150 scrolls by the drag distance, 200 - 150 = 50.
        canvas.pointerPressed(100, 200);
        canvas.pointerDragged(100, 150);
        assertEquals(50, Host.field(text, "scroll"));
        Host.back(canvas);
        assertTrue(view() instanceof MainMenu);
    }

    @Test
    public void aboutShowsNameVersionVendorAndFeedback() throws Exception {
        tap(view(), "buttonAbout");
        Object about = view();
        assertTrue(about instanceof AboutView);
        assertEquals("Picture Quiz", Host.field(about, "appName"));
        assertEquals(" v 1.0.0", Host.field(about, "versionText"));
        assertEquals("Developer: AM Games", Host.field(about, "developerText"));
        assertEquals("Send us your feedback:", Host.field(about, "feedbackText"));
        Host.back(canvas);
        assertTrue(view() instanceof MainMenu);
    }

    @Test
    public void progressSurvivesARestartInOneRecord() throws Exception {
        // The record store's name comes from the L10n key "STORE".
        String store = L10n.get("STORE");
        ScoresStore.writeRecord(2, 40, 5);
        // The in-memory values are zeroed so that the values seen after startApp can only come
        // from the stored record.
        ScoresStore.curLevel = 0;
        ScoresStore.curScores = 0;
        ScoresStore.curQuiz = 0;
        canvas.midlet.startApp();
        assertEquals(2, ScoresStore.curLevel);
        assertEquals(40, ScoresStore.curScores);
        assertEquals(5, ScoresStore.curQuiz);
        RecordStore records = RecordStore.openRecordStore(store, false);
        assertEquals(1, records.getNumRecords());
        records.closeRecordStore();
        // Deleting the store and initialising it again gives the defaults 1, 0, 0. The next
        // @Before writes the record anew.
        RecordStore.deleteRecordStore(store);
        ScoresStore.initStore();
        assertEquals(1, ScoresStore.curLevel);
        assertEquals(0, ScoresStore.curScores);
        assertEquals(0, ScoresStore.curQuiz);
    }

    @Test
    public void hidingPausesAndShowingGoesOnWithTheSameScreen() throws Exception {
        play();
        Thread thread = (Thread) Host.field(canvas, "gameThread");
        // The test holds the game thread object's monitor while hiding and showing, so the loop is
        // kept at that lock and showNotify runs in the window the comment below describes.
        synchronized (thread) {
            canvas.hideNotify();
            assertTrue(game().pause);
            assertTrue(((Boolean) Host.field(thread, "pause")).booleanValue());
            assertFalse(((Boolean) Host.field(Ad.getInstance(), "running")).booleanValue());
            // Shown again just as the loop, having read the pause, waits to enter its lock.
            for (int i = 0; i < 100 && thread.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            canvas.showNotify();
        }
        // The frame time must advance within 200 ms after the lock is released, which proves the
        // loop left its pause.
        long shown = ActivityCanvas.lastFrameTime;
        Thread.sleep(200);
        assertTrue("the loop runs again", ActivityCanvas.lastFrameTime > shown);
        assertFalse(((Boolean) Host.field(thread, "pause")).booleanValue());
        assertTrue(((Boolean) Host.field(Ad.getInstance(), "running")).booleanValue());
        assertTrue(view() instanceof Game);
    }

    @Test
    public void soundChangeFlipsTheSoundFlag() {
        // Each SOUND_CHANGE flips both the canvas flag and AudioManager, so two calls restore the
        // start state. SOUND_STOP follows at the end.
        canvas.handleEvent(ActivityCanvas.SOUND_CHANGE);
        assertFalse(canvas.sound);
        assertFalse(AudioManager.isAudioEnabled());
        canvas.handleEvent(ActivityCanvas.SOUND_CHANGE);
        assertTrue(canvas.sound);
        assertTrue(AudioManager.isAudioEnabled());
        canvas.handleEvent(ActivityCanvas.SOUND_STOP);
    }

    @Test
    public void fullTouchPhonesHideTheKeypadCommand() {
        // The VirtualKeyboard on the test classpath only records calls in these flags. Without the
        // keyboard property startApp does not hide the keypad command, but with "OnekeyBack" it
        // hides it and suppresses size changes.
        canvas.midlet.startApp();
        assertFalse(VirtualKeyboard.openKeypadCommandHidden);
        System.setProperty("com.nokia.keyboard.type", "OnekeyBack");
        try {
            canvas.midlet.startApp();
        } finally {
            // The property is cleared in finally so other tests start without it.
            System.clearProperty("com.nokia.keyboard.type");
        }
        assertTrue(VirtualKeyboard.openKeypadCommandHidden);
        assertTrue(VirtualKeyboard.sizeChangedSuppressed);
    }
}
