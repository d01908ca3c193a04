package com.am.main.base;

import com.am.activity.interfaces.ActivityInterface;
import com.am.activity.interfaces.ActivityListener;
import com.am.activity.main.ALM;
import com.am.activity.tools.AudioManager;
import com.am.activity.tools.L10n;
import com.am.adlib.Ad;
import com.am.adlib.BannerSprite;
import com.am.game.base.Game;
import com.am.view.base.AboutView;
import com.am.view.base.HelpView;
import com.am.view.base.MainMenu;
import com.am.view.base.PauseMenu;
import com.valtato.game.quiz.ScoresStore;
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 *
 * Main Screen class and Game Development Framework implementation
 *
 */
public class ActivityCanvas extends GameCanvas implements CommandListener,
        ActivityListener {

    private Ad ad;
    private BannerSprite banner;
    protected MainMID midlet;
    protected Command backCommand;
    private GameThread gameThread;
    private Game game;
    private ActivityInterface currentView;
    private ActivityInterface menuView;
    private ActivityInterface gameView;
    private ActivityInterface pauseView;
    private ActivityInterface aboutView;
    private ActivityInterface helpView;
    private AudioManager audioManager;
    public static final int EVENT_START_NEW_GAME = 1;
    public static final int EVENT_PAUSE_GAME = 2;
    public static final int EVENT_SHOWABOUT = 10;
    public static final int EVENT_SHOWHELP = 11;
    public static final int EVENT_SHOWMENU = 12;
    public static final int EVENT_SHOW_HIGHSCREEN = 13;
    public static final int EVENT_RESUME_GAME = 3;
    public static final int EVENT_NEXT_LEVEL = 4;
    /**
     * Target frame length in milliseconds: 1000 / 30 gives about 33 frames per second.
     */
    public static final int INTERVAL = 30;
    public final boolean BANNER_SWITCH = true;
    //buttons
    public static final int EXIT_GAME = 20;
    public static final int SOUND_CHANGE = 21;
    public boolean sound = true;
    //Sound output
    public static final int SOUND_WIN = 35;
    public static final int SOUND_FAIL = 36;
    public static final int SOUND_STOP = 37;
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Written by the loop thread on every pass and reset by requestStart; deltaTime is the last
     * frame's length in seconds.
     */
    public static long lastFrameTime = 0;
    public static float deltaTime = 0;

    /**
     *
     * @param midlet MIDlet class
     */
    public ActivityCanvas(MainMID midlet) {
        // Passing true to GameCanvas means keyPressed and related methods are not called for game
        // action keys.
        super(true);
        setFullScreenMode(true);
        this.midlet = midlet;
        audioManager = AudioManager.getInstance();
        // The screen size is captured once here, and init() gives it to every view, so the canvas
        // must be built before init() runs.
        WIDTH = getWidth();
        HEIGHT = getHeight();
        ad = Ad.start(midlet, L10n.getID(), WIDTH, HEIGHT);
        banner = ad.createBannerSprite();
        backCommand = new Command("Back", Command.BACK, 0);
        addCommand(backCommand);
        setCommandListener(this);
        ALM.setDisplaySize(WIDTH, HEIGHT);
    }

    /**
     * A nested class that implements the game loop in a separate thread
     */
    static class GameThread extends Thread {

        private boolean pause;
        private boolean stop;
        private boolean started;
        final ActivityCanvas canvas;

        GameThread(ActivityCanvas canvas) {
            this.canvas = canvas;
            pause = true;
            stop = false;
            started = false;
        }

        /**
         * Please call this method to start the application.
         *
         * The call may be done from your visual's startApp() method.
         */
        public void requestStart() {
            // Resetting the frame clock before unpausing keeps the time spent paused out of the
            // first deltaTime.
            ActivityCanvas.lastFrameTime = currentTime();
            pause = false;

            // A Thread can be started only once, so later starts wake the waiting loop with notify
            // instead.
            if (!started) {
                start();
                started = true;
            } else {
                synchronized (this) {
                    notify();
                }
            }
        }

        /**
         * Requests pausing of the game loop. The loop will go into sleep mode
         * only after the current update and repaint cycle is complete.
         */
        public void requestPause() {
            // Takes effect at the top of the next pass, so the current update and render still
            // finish.
            pause = true;
        }

        /**
         * Requests stopping of the game thread. Ends the thread by exiting the
         * run() method.
         */
        public void requestStop() {
            // The flag is checked only at the top of each pass, so a paused loop keeps waiting
            // until requestStart notifies it.
            stop = true;
        }

        /**
         * Returns the current game time.
         *
         * @return game time in milliseconds
         */
        public long currentTime() {
            return System.currentTimeMillis();
        }

        /**
         * Implements the game loop.
         *
         * Updates, renders and then goes to sleep for the rest of the frame
         * cycle. The loop may be requested to pause and will go into sleep mode
         * until a request is received to continue the execution.
         */
        public void run() {
            long timeTaken = 0;
            while (!stop) {
                // Any exception from a frame, including from updateGame or render, is printed and
                // the loop goes on to the next pass.
                try {
                    if (pause) {
                        synchronized (this) {
                            // Read again under the lock: requestStart notifies under it, so a
                            // start between the first read and here is not lost.
                            if (pause) wait();
                            // Going back to the top checks stop and pause again after a wake-up,
                            // before any frame runs.
                            continue;
                        }
                    }

                    timeTaken = System.currentTimeMillis();
                    // For example, 45 ms since the last frame gives 0.045 seconds.
                    deltaTime = (currentTime() - ActivityCanvas.lastFrameTime) / 1000.0f;
                    ActivityCanvas.lastFrameTime = currentTime();

                    // update and draw
                    canvas.game.updateGame();
                    canvas.render();
                    // Sets the display light to level 100 on every frame, so it does not dim while
                    // the loop runs.
                    DeviceControl.setLights(0, 100);

                    // Determine how long to sleep. If the game iteration 
                    // took longer than INTERVAL, less sleep is necessary.
                    timeTaken = INTERVAL - (System.currentTimeMillis() - timeTaken);
                    Thread.sleep(timeTaken < 0 ? 0 : timeTaken);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }   // End of run(), reaching here means cleaning up for exit
    }

    /**
     * Render at the end of the loop
     */
    public void render() {
        // Draws into the GameCanvas off-screen buffer on the loop thread, then flushGraphics shows
        // it.
        Graphics g = getGraphics();
        paint(g);
        flushGraphics();
    }

    /**
     * Called when the canvas becomes visible. Starts the ad and the game loop.
     */
    protected void showNotify() {
        ad.startAd();
        startApp();
    }

    /**
     * Initializes the score store and creates the views that are not created
     * yet.
     */
    protected synchronized void init() {
        //init store
        ScoresStore.initStore();
        // Each view is built only once, so init() can run on every MIDlet start; only the score
        // store is set up each time.
        if (menuView == null) {
            menuView = new MainMenu(this, WIDTH, HEIGHT);
            menuView.initResources();
        }
        if (game == null) {
            game = new Game(this, WIDTH, HEIGHT);
            game.initResources();
        }
        if (aboutView == null) {
            aboutView = new AboutView(this, WIDTH, HEIGHT);
            aboutView.initResources();
        }
        if (helpView == null) {
            helpView = new HelpView(this, WIDTH, HEIGHT);
            helpView.initResources();
        }
        if (pauseView == null) {
            pauseView = new PauseMenu(this, WIDTH, HEIGHT);
            pauseView.initResources();
        }
    }

    /**
     * Called when the canvas is hidden. Pauses the game, stops the sounds and
     * the ad, and pauses the game loop.
     */
    protected void hideNotify() {
        // The game is paused whatever view is shown, so init() must have created it before the
        // canvas can be hidden.
        game.pauseGame();
        audioManager.stopAll();
        ad.stopAd();
        pauseApp();
    }

    /**
     * Stops the game loop.
     */
    public void stopApp() {
        // Needs startApp to have created the loop thread first.
        gameThread.requestStop();
    }

    /**
     * Creates the game loop if needed, shows the menu on first start and
     * starts or resumes the loop.
     */
    public void startApp() {
        if (gameThread == null) {
            gameThread = new GameThread(this);
        }
        // The menu is chosen only on the first start, so after a hide and show the last view stays
        // current; menuView must come from init().
        if (currentView == null) {
            changeView(menuView);
        }
        gameThread.requestStart();
    }

    /**
     * Pauses the game if it is shown and pauses the game loop.
     */
    public void pauseApp() {
        if (currentView == game) {
            game.pauseGame();
        }
        // Needs startApp to have created the loop thread first.
        gameThread.requestPause();
    }

    /**
     * Invoked when a Command has been invoked.
     *
     * @param c the Command that was invoked
     * @param d the Displayable that is current when the Command is invoked
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (currentView == menuView) {
                midlet.exit();
            }
            // Back from the game pauses it and opens the pause menu; back from the pause menu goes
            // to the main menu.
            if (currentView == game) {
                game.pauseGame();
                changeView(pauseView);
            } else if (currentView == pauseView) {
                changeView(menuView);
                handleEvent(EVENT_SHOWMENU);
            } else {
                changeView(menuView);
            }
        }
    }

    /**
     * Every view switch goes through here, so leaving the game view always pauses the game.
     */
    public void changeView(ActivityInterface targetView) {
        setCommandListener(this);
        if ((currentView == game) && (targetView != game)) {
            game.pauseGame();
        }
        this.currentView = targetView;
    }

    /**
     * Paint application
     *
     * @param g - graphics
     */
    public void paint(Graphics g) {
        g.setColor(0x000000);
        try {
            if (currentView != null) {
                currentView.paint(g, 0, 0);
            }
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }
        // The banner is drawn last so it stays on top of every view.
        banner.paint(g);
    }

    public void changeState(int state) {
    }

    public void handleEvent(int event) {
        switch (event) {
            case EVENT_START_NEW_GAME:
                // MainMenu sets this level from ScoresStore.curLevel just before it raises this
                // event; level and quiz must be set before startGame.
                int level = ((MainMenu) menuView).getLevel();
                game.setLevel(level);
                game.setQuiz(ScoresStore.curQuiz);
                gameView = game;
                changeView(gameView);
                game.startGame();
                break;
            case EVENT_NEXT_LEVEL:
                game.handleEvent(Game.EVENT_NEXT_LEVEL);
                game.resumeGame();
                changeView(game);
                break;
            case EVENT_RESUME_GAME:
                game.resumeGame();
                changeView(game);
                break;
            case EVENT_SHOWABOUT:
                game.pauseGame();
                changeView(aboutView);
                break;
            case EVENT_SHOWHELP:
                game.pauseGame();
                changeView(helpView);
                break;
            case EVENT_SHOWMENU:
                game.pauseGame();
                changeView(menuView);
                break;
            // The loop is stopped before the MIDlet is destroyed.
            case EXIT_GAME:
                game.pauseGame();
                stopApp();
                midlet.exit();
                break;
            case SOUND_STOP:
                audioManager.stopAll();
                break;
            case SOUND_CHANGE:
                // The flag starts as true; each event flips it and passes the new value to the
                // audio manager.
                if (this.sound) {
                    this.sound = false;
                } else {
                    this.sound = true;
                }
                AudioManager.setAudioEnabled(sound);
                menuView.refreshResources();
                break;
        }
    }

    /**
     * Track of the pointer's press event.
     *
     * @param x
     * @param y
     */
    public void pointerPressed(int x, int y) {
        // A view must be current; the view gets the event before the banner.
        currentView.pointerPressed(x, y);
        banner.touchDown(x, y);
    }

    /**
     * Track the pointer's release event.
     *
     * @param x
     * @param y
     */
    public void pointerReleased(int x, int y) {
        currentView.pointerReleased(x, y);
        // When the banner reports a tap, the loop is paused before the link opens; the view has
        // already had the release.
        if (banner.touchUp(x, y)) {
            pauseApp();
            ad.openLink();
        }

    }

    /**
     * Track the pointer's drag event.
     *
     * @param x
     * @param y
     */
    public void pointerDragged(int x, int y) {
        currentView.pointerDragged(x, y);
    }
}
