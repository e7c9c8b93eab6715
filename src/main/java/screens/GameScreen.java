/*
 * Runs one round of a hammer-timing game on a MIDP canvas: a short numbered intro, then a hammer
 * that slides up and down until a key swings it, then a result banner. paint draws the current
 * mode and then calls update, so each repaint advances the intro counter, hammer motion, hit
 * detection, base wobble and win/loss checks, in that order. Nothing moves while a sub-screen such
 * as the pause Dialog is open, because paint returns before update. handleEvent offers events to
 * the top sub-screen first, then maps keys and menu command codes to swings, pausing, retrying or
 * advancing. Images load in three batches: at construction, when the intro ends and when the round
 * ends.
 */
package screens;

import component.Dialog;
import component.DrawUtil;
import component.GameEvent;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.KnockOut;
import util.Effect;
import util.ImageLoader;
import util.SpriteSheet;

/**
 * Static fields such as score, lives, hammerPos, hammerPhase, pausedAt and the motion flags belong
 * to the class, so each new GameScreen, whether for a retry or the next level, starts from the
 * values the previous one left.
 */
public class GameScreen extends Screen {

    /**
     * Pieces per level, indexed by GameCanvas.level. checkLevelEnd wins a round once this many
     * pieces are knocked out, and finishRound scores from it.
     */
    int[] pieceCounts = new int[] { 3, 3, 5, 9, 3, 3, 5 };
    /**
     * Maps hammerPhase 0, 1 and 2 to an index into hammerImages. Once update pushes hammerPhase to
     * 3, the array length, paintHammer returns it to -1.
     */
    byte[] hammerFrameMap = new byte[] { 0, 1, 0 };
    // per piece: [0] = state, [1] = 1 once knocked out
    int[][] pieceState = new int[pieceCounts[GameCanvas.level]][2];
    /**
     * started turns true after four intro ticks, and roundOver once finishRound runs. almostWon
     * latches on levels 5 and 6 once enough pieces are neutral. fallen makes paintPieces draw a
     * single fall image instead of the stack.
     */
    boolean started, roundOver, almostWon, fallen;
    /**
     * riseState and sinkState act as one direction switch for moveHammer. While riseState is 0 the
     * hammer's y grows toward hammerTop, and while sinkState is 0 it shrinks toward hammerLimits.
     * Each flip sets one of them to 0 and the other to 1.
     */
    static int riseState = 0;
    static int sinkState = 1;
    String levelText;
    static String scoreText;
    static int score;
    int result, resultOffset, wobble;
    /**
     * Per-level tables indexed by GameCanvas.level: pixels moved per update, the hammer's {x, y}
     * (its bottom-right corner, given anchor 40) and the smallest y before it turns back.
     * hammerPos is changed in place, so a level's hammer resumes where the last screen left it.
     */
    static byte[] hammerSpeeds = { 1, 1, 2, 1, 2, 2, 2 };
    static int[][] hammerPos = new int[][] {{91,120},{83,160},{129,110},{91,120},{83,160},{83,160},{129,110}};
    static int[] hammerLimits = new int[] { 110, 150, 100, 110, 150, 150, 100 };
    static int hammerTop = 260;
    /**
     * Descending y thresholds per level. updateStepIndex reads all of them; the height check in
     * checkLevelEnd uses only entry 0, and only on levels 1, 4 and 5.
     */
    int[][] levelSteps = { { 250, 215, 181, 146 },
                            { 250, 225, 201, 176 },
                            { 250, 226, 203, 180, 157, 133 },
                            { 250, 215, 181, 147, 113, 79, 45, 11, -23 },
                            { 250, 225, 201, 176 },
                            { 250, 225, 201, 176 },
                            { 250, 226, 203, 180, 157, 133 } };
    /**
     * Descending y bands for checkBarHit: band i covers y in (barSteps[i+1], barSteps[i]], and
     * each piece owns three consecutive bands. On level 0 an impact at y 230 falls in (226, 237],
     * which is band 1, the middle band of piece 0.
     */
    int[][] barSteps = { { 250, 237, 226, 215, 203, 192, 181, 169, 158, 146 },
                        { 250, 242, 233, 226, 218, 209, 201, 192, 184, 177 },
                        { 250, 242, 234, 226, 219, 211, 203, 196, 188, 180, 173, 165, 157, 149, 141, 133 },
                        { 250, 237, 226, 215, 203, 192, 181, 169, 158, 147 },
                        { 250, 242, 233, 226, 218, 209, 201, 192, 184, 177 },
                        { 250, 242, 233, 226, 218, 209, 201, 192, 184, 177 },
                        { 250, 242, 234, 226, 219, 211, 203, 196, 188, 180, 173, 165, 157, 149, 141, 133 } };
    /**
     * Where the base under the stack is drawn, per level. For levels other than 1, 4 and 5,
     * checkBarHit adds stepHeights to this y on each knock-out. The impact height check compares
     * against this y, so the impact must land at a larger y as pieces are removed.
     */
    int[][] basePos = { { 234, 147 }, { 81, 39 }, { 237, 133 }, { 234, -59 }, { 81, 39 }, { 81, 39 }, { 237, 133 } };
    /**
     * Draw position {x, y} of each piece slot per level. After a piece is knocked out, paintPieces
     * adds 45 or 50 to its x on every paint, sliding it off the right edge.
     */
    int[][][] pieceSlots = { { { 93, 212 }, { 93, 179 }, { 93, 145 } },
                            { { 85, 226 }, { 85, 201 }, { 85, 177 } },
                            { { 131, 226 }, { 131, 203 }, { 131, 180 }, { 131, 157 }, { 131, 133 } },
                            { { 93, 212 }, { 93, 179 }, { 93, 145 }, { 93, 111 }, { 93, 77 }, { 93, 43 }, { 93, 9 }, { 93, -25 }, { 93, -59 } },
                            { { 85, 226 }, { 85, 201 }, { 85, 177 } },
                            { { 85, 226 }, { 85, 201 }, { 85, 177 } },
                            { { 131, 226 }, { 131, 203 }, { 131, 180 }, { 131, 157 }, { 131, 133 } } };
    /**
     * Pixels added to basePos y per knock-out; used only on levels 0, 2, 3 and 6.
     */
    int[] stepHeights = { 34, 24, 24, 34, 24, 24, 24 };
    /**
     * Index into fallImages for the fallen view of each level.
     */
    int[] fallFrames = { 0, 1, 2, 0, 3, 1, 2 };
    /**
     * On levels 0, 2, 3 and 6, an impact y more than tolerance above basePos y loses.
     * heightOffsets plays that role on levels 1, 4 and 5, indexed by stackLevel 0 to 3.
     */
    int tolerance = 25;
    int[] heightOffsets = { 93, 69, 46, 46 };
    Image backgroundImage, startImage, overlayImage, lifeIcon, pongImage, clearImage, spareImageA, spareImageB, spareImageC;
    Image[] shoeImages, fallImages, stripImages, hammerImages, itemImages;
    SpriteSheet shoeSheet0, shoeSheet1, pieceSheet0, pieceSheet1, pieceFrameSheet0, pieceFrameSheet1, spareSheet, shiverSheet, readySheet, bigDigits, smallDigits, resultSheet;
    /**
     * During the intro this holds the time of the last intro tick. During play it is the instant
     * the round timer counts from, moved forward on resume so that paused time is not counted.
     */
    long startTime;
    /**
     * tick counts intro steps, then updates between hammer frames, then updates since the round
     * ended. The hammer phase advances once tick exceeds frameDelay, so with frameDelay 1 each
     * phase lasts two updates.
     */
    int tick, frameDelay = 1;
    /**
     * Holds -1 while the hammer slides and 0 to 2 during a swing.
     */
    static int hammerPhase = -1;
    /**
     * stackLevel (0 to 3) picks the shoe frame and the heightOffsets entry on levels 1, 4 and 5.
     * checkBarHit raises it on each knock-out, capped at 3.
     */
    int stepIndex, stackLevel = 0;
    static int lives = 3;
    
    /**
     * Milliseconds of round time elapsed when the pause menu opened, or -1 while running. A value
     * of 0 or more stops moveHammer and hides the timer.
     */
    static long pausedAt = -1;
    long remainingSeconds;
    /**
     * Round length in seconds per level; update derives remainingSeconds from it.
     */
    int[] timeLimits = { 25, 35, 35, 45, 45, 50, 50 };
    
    KnockOut midlet;
    /**
     * Stack of overlay screens; subScreen is always its top element, or null when the stack is
     * empty.
     */
    Vector screenStack = new Vector();
    Screen subScreen;
    Dialog menu;

    public GameScreen(KnockOut knockOut) {
  
        midlet = knockOut;
        // Both soft commands are given code 1025, which handleEvent answers by opening the pause
        // menu.
        setLeftCommand(1025, null);
        setRightCommand(1025, null);
        loadImages();
        resetPieces();
        // Set one second ahead, so the first intro tick comes about 1.25 s after construction,
        // because update needs now - startTime to exceed 250.
        startTime = GameCanvas.now() + 1000;
    }
	/**
	 * Sets the level and score labels and each piece's starting state: 0 is neutral, and 1 and 2
	 * are the two displaced states that checkBarHit toggles. Levels 5 and 6 start with fixed
	 * mixes, for example 0, 2, 1 on level 5, which checkLevelEnd handles with rules of their own.
	 */
	public void resetPieces() {
        levelText = "" + (GameCanvas.level + 1);
        scoreText = "" + score;
        for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
            if (GameCanvas.level == 5) {
                pieceState[0][0] = 0;
                pieceState[1][0] = 2;
                pieceState[2][0] = 1;
            } else if (GameCanvas.level == 6) {
                pieceState[0][0] = 2;
                pieceState[1][0] = 0;
                pieceState[2][0] = 1;
                pieceState[3][0] = 0;
                pieceState[4][0] = 2;
            } else {
                pieceState[i][0] = 0;
            }
        }
    }

    /**
     * Loads what is needed from the first frame on: background, strips, intro image, both digit
     * fonts, and the piece and shoe sheets for every level.
     */
    public void loadImages() {
        System.gc();
        backgroundImage = ImageLoader.load("gb");
        lifeIcon = ImageLoader.load("life");
        stripImages = new Image[3];
        for (int i = 0; i < 3; i++)
            stripImages[i] = ImageLoader.load("strip" + i);
        startImage = ImageLoader.load("mw");
        // The digit sheets hold ten glyphs side by side, 27x26 and 25x34 pixels, so glyph n starts
        // at x = 27n or 25n.
        bigDigits = new SpriteSheet(ImageLoader.load("num0"), 10);
        for (int i = 0; i < 10; i++)
            bigDigits.addFrame(27 * i, 0, 27, 26);
        smallDigits = new SpriteSheet(ImageLoader.load("num1"), 10);
        for (int i = 0; i < 10; i++)
        	smallDigits.addFrame(25 * i, 0, 25, 34);
        itemImages = new Image[2];
        for (int i = 0; i < 2; i++)
            itemImages[i] = ImageLoader.load("item" + i);

        shoeImages = new Image[2];
        for (int i = 0; i < 2; i++)
            shoeImages[i] = ImageLoader.load("shoe" + i);

        pieceSheet0 = new SpriteSheet(ImageLoader.load("piece0"), 3);
        pieceSheet0.addFrame(0, 0, 140, 48);
        pieceSheet0.addFrame(0, 48, 140, 36);
        pieceSheet0.addFrame(0, 84, 140, 48);

        pieceSheet1 = new SpriteSheet(ImageLoader.load("piece1"), 3);
        pieceSheet1.addFrame(0, 0, 42, 33);
        pieceSheet1.addFrame(0, 33, 42, 26);
        pieceSheet1.addFrame(0, 59, 42, 33);

        // Four frames matching stackLevel 0 to 3. paintPieces draws frame stackLevel as the shoe
        // on levels 1 and 5; level 4 uses shoeSheet1 in the same way.
        shoeSheet0 = new SpriteSheet(ImageLoader.load("shoef0"), 4);
        shoeSheet0.addFrame(0, 0, 160, 211);
        shoeSheet0.addFrame(160, 0, 162, 211);
        shoeSheet0.addFrame(322, 0, 160, 211);
        shoeSheet0.addFrame(482, 0, 163, 211);

        // Nine frames in a 3x3 grid. The column (x 0, 41, 80) matches piece state 0, 1 or 2, and
        // the row matches the slot; slot 0 uses the bottom row (frames 2, 5, 8) as paintPieces
        // reads them.
        pieceFrameSheet0 = new SpriteSheet(ImageLoader.load("piecef0"), 9);
        pieceFrameSheet0.addFrame(0, 0, 41, 25);
        pieceFrameSheet0.addFrame(0, 25, 41, 28);
        pieceFrameSheet0.addFrame(0, 53, 41, 28);
        pieceFrameSheet0.addFrame(41, 0, 39, 32);
        pieceFrameSheet0.addFrame(41, 32, 39, 31);
        pieceFrameSheet0.addFrame(41, 63, 39, 29);
        pieceFrameSheet0.addFrame(80, 0, 43, 31);
        pieceFrameSheet0.addFrame(80, 31, 43, 31);
        pieceFrameSheet0.addFrame(80, 62, 43, 30);

        shoeSheet1 = new SpriteSheet(ImageLoader.load("shoef1"), 4);
        shoeSheet1.addFrame(0, 0, 160, 211);
        shoeSheet1.addFrame(160, 0, 162, 211);
        shoeSheet1.addFrame(322, 0, 160, 211);
        shoeSheet1.addFrame(482, 0, 163, 211);

        pieceFrameSheet1 = new SpriteSheet(ImageLoader.load("piecef1"), 9);
        pieceFrameSheet1.addFrame(0, 0, 41, 25);
        pieceFrameSheet1.addFrame(0, 25, 41, 28);
        pieceFrameSheet1.addFrame(0, 53, 41, 28);
        pieceFrameSheet1.addFrame(41, 0, 39, 32);
        pieceFrameSheet1.addFrame(41, 32, 39, 31);
        pieceFrameSheet1.addFrame(41, 63, 39, 29);
        pieceFrameSheet1.addFrame(80, 0, 43, 31);
        pieceFrameSheet1.addFrame(80, 31, 43, 31);
        pieceFrameSheet1.addFrame(80, 62, 43, 30);
        System.gc();
        loadReadySheet();
    }
    /**
     * Four frames of differing widths laid side by side. loadPlayImages drops this sheet once the
     * intro ends.
     */
    public void loadReadySheet() {
        readySheet = new SpriteSheet(ImageLoader.load("rd"), 4);
        readySheet.addFrame(0, 0, 45, 46);
        readySheet.addFrame(45, 0, 48, 46);
        readySheet.addFrame(93, 0, 44, 46);
        readySheet.addFrame(137, 0, 66, 46);
    }
	/**
	 * Runs when update ends the intro. It releases the ready sheet and loads the hammer frames,
	 * hit image, fall images and shiver sheet used during play. It returns early, loading nothing,
	 * when GameCanvas.verifyIntegrity17() returns true.
	 */
	public void loadPlayImages() {
        if (GameCanvas.verifyIntegrity17()) {
            return;
        }
        readySheet = null;
        hammerImages = new Image[2];
        for (int i = 0; i < 2; i++)
            hammerImages[i] = ImageLoader.load("hammer" + i);
        pongImage = ImageLoader.load("pong");
        fallImages = new Image[4];
        for (int i = 0; i < 4; i++)
            fallImages[i] = ImageLoader.load("fall" + i);
        shiverSheet = new SpriteSheet(ImageLoader.load("shiver"), 4);
        // Four frames, each 8 pixels wide and 51 tall, side by side.
        for (int i = 0; i < 4; i++)
            shiverSheet.addFrame(8 * i, 0, 8, 51);
        lifeIcon = ImageLoader.load("life");
        System.gc();
    }

    /**
     * Called from finishRound. The result sheet holds two 150x80 frames stacked vertically:
     * paintResult uses frame 0 for a win and frame 1 for a loss.
     */
    public void loadResultImages() {
        System.gc();
        resultSheet = new SpriteSheet(ImageLoader.load("rst"), 2);
        for (int i = 0; i < 2; i++)
            resultSheet.addFrame(0, i * 80, 150, 80);
        clearImage = ImageLoader.load("clear");

    }
   
    /**
     * Drops references to the loaded images so the garbage collector can reclaim them; dispose
     * calls it.
     */
    public void releaseImages() {
        startImage = null;
        overlayImage = null;
        lifeIcon = null;
        pongImage = null;
        clearImage = null;
        spareImageA = null;
        spareImageB = null;
        spareImageC = null;
        shoeImages = null;
        fallImages = null;
        stripImages = null;
        hammerImages = null;
        itemImages = null;
        pieceSheet0 = null;
        pieceSheet1 = null;
        pieceFrameSheet0 = null;
        pieceFrameSheet1 = null;
        shoeSheet0 = null;
        shoeSheet1 = null;
        spareSheet = null;
        shiverSheet = null;
        backgroundImage = null;
        bigDigits = null;
        resultSheet = null;
        System.gc();
    }
	
	/**
	 * Sound only plays while GameCanvas.soundLevel is above 0. Sound 0 builds the shared effect
	 * only when none exists. Sounds 1 and 2 replace it only when one already exists; with none,
	 * nothing plays for them.
	 */
	public void playSound(int sound) {
		switch( sound )  {
		case 0:
			if( GameCanvas.soundLevel > 0 ) {
				if( GameCanvas.effect == null ) {
					GameCanvas.effect = new Effect("/snd/ka.mid", 1);
				}
			}
			break;
			
		case 1:
			if( GameCanvas.soundLevel > 0 ) {
				if( GameCanvas.effect != null ) {
					GameCanvas.effect.stop();
					GameCanvas.effect = new Effect("/snd/s" + sound + ".mid", 1);
				}
			}
			break;
				
		case 2:	
			if( GameCanvas.soundLevel > 0 ) {
				if( GameCanvas.effect != null ) {
					GameCanvas.effect.stop();
					GameCanvas.effect = new Effect("/snd/s" + sound + ".mid", 1);
				}
			}
			break;
			
		}
		
		// Plays whatever effect is current after the switch. For sound 0, an effect built earlier
		// for sound 1 or 2 is replayed rather than replaced, and any other sound number replays
		// the existing effect.
		if( GameCanvas.soundLevel > 0 && GameCanvas.effect != null ) {
			GameCanvas.effect.setVolume( 100 );
			GameCanvas.effect.play();
		}
	}
	
    /**
     * Returns true when the event is consumed. A sub-screen gets the event first and keeps it by
     * returning true. Otherwise key presses, soft keys (type 4) and menu commands are handled
     * here, type 6 is refused, and anything else returns false.
     */
    public boolean handleEvent(GameEvent gameEvent) {
        System.out.println("tick="+tick);
    	if (subScreen != null && subScreen.handleEvent(gameEvent))
            return true;

        if (gameEvent.type == GameCanvas.EVENT_KEY_PRESSED) {
            // Keys do nothing during the intro or while a sub-screen is open, but they are still
            // consumed.
            if (subScreen == null && started){
                if (!roundOver)
                    handleKey(gameEvent);
                else if (tick > 30)
                {
                    // After a round ends, keys are ignored until tick passes 30 updates, while the
                    // banner slides in. A loss retries (1031) while lives remain and otherwise
                    // posts 1029. A win advances (1032), except on level 6, where it also posts
                    // 1029.
                    switch (result) {
                        case 1:
                            if (lives <= 0)
                            	this.postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 1029);
                            else
                                postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 1031);
                            break;
                        case 2:
                            if (GameCanvas.level >= 6)
                            	this.postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 1029);
                            else
                                postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 1032);
                            break;
                    }
                }
            }
            return true;
        }

        if (gameEvent.type == 6) {
            return false;
        }

        if (gameEvent.type == 4) {
            if (subScreen == null && started) {
                // Codes 18 and 19 post the stored left and right commands; a stored value of -1
                // posts nothing.
                if (gameEvent.code == 18) {
                	if( leftCommand != -1 )
                		postEvent( GameCanvas.EVENT_MENU_COMMAND_ACTION, leftCommand );
                    
                } else if (gameEvent.code == 19) {
                	if( rightCommand != -1 )
                		postEvent( GameCanvas.EVENT_MENU_COMMAND_ACTION, rightCommand );
                    
                }
            }
            return true;
        }

        if (gameEvent.type == GameCanvas.EVENT_MENU_COMMAND_ACTION) {
            switch (gameEvent.code) {
                case 1026:
                case 1030:
                case 1025:
                	// 1025 opens the pause menu, and 1026 and 1030 close it. Resuming sets
                	// startTime to now minus the elapsed time saved in pausedAt, so the timer
                	// continues where it stopped. Paused after 12000 ms and resumed at now =
                	// 50000, startTime becomes 38000, and remainingSeconds again counts from 12 s
                	// elapsed.
                	if( gameEvent.code == 1025 ) showPauseMenu();
                    else {
                    	startTime = GameCanvas.now() - pausedAt;
                    	pausedAt = -1;
                    	popScreen();
                    } 
                    break;

                case 1031:
                    // Retry: posts 134 with 2 and leaves GameCanvas.level unchanged.
                    postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 134, new Integer(2));
                    System.out.println("222222222");
                    break;

                case 1032:
                    // Next level: the level is raised before posting the same 134 event as a
                    // retry.
                    GameCanvas.level++;
                    postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 134, new Integer(2));
                    System.out.println("222222222");
                    break;

                case 1029:
                    System.gc();
                    // Resets the static lives and score before posting 132, so the next GameScreen
                    // starts with 3 lives and a score of 0.
                    lives = 3;
                    score = 0;
                    postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 132);
                    break;
                case 1028:
                	// Toggles between 0, which silences playSound, and 3. It then rewrites the
                	// label of menu item 1 to show the new state.
                	GameCanvas.soundLevel = GameCanvas.soundLevel == 0 ? 3 : 0;
                    menu.setItem(1, "音效：[" +(GameCanvas.soundLevel == 0 ? "关" : "开")  + "]");
                    break;
                default:
                    return false;

            }/*sw*/
            return true;
        }/*if*/
        return false;
    }
    /**
     * Runs update first, so each key press also advances the game one step. Only codes 6 and 17
     * act: they set hammerPhase to 0, which freezes the hammer in moveHammer and starts the swing,
     * and they play sound 0. A press in mid-swing restarts the swing from phase 0.
     */
    public boolean handleKey(GameEvent gameEvent) {
        update();
        switch (gameEvent.code) {
            case 13:
            case 3:
                if (roundOver) {
                    break;
                }
                break;
            case 6:
            case 17:
                if (roundOver) {
                    break;
                }
                hammerPhase = 0;
                playSound(0);
                break;
            case 14:
            case 9:
                if (roundOver) {
                    break;
                }
                break;
        }/*sw*/
        return true;
    }

    public void update() {
        if (!started) {
            // Intro: one tick per 250 ms of real time, measured from the last tick. The fourth
            // tick starts play, resets tick and loads the play images.
            if (GameCanvas.now() - startTime > 250) {
                tick++;
                startTime = GameCanvas.now();
                if (tick >= 4) {
                    started = true;
                    tick = 0;
                    loadPlayImages();
                }
            }
        } else if (!roundOver) {
            tick++;
            // Whole seconds left. With a 25 s limit and 7400 ms elapsed, this gives 25 - 7 = 18.
            // On timeout it reaches 0 or below, which checkLevelEnd turns into a loss.
            remainingSeconds = timeLimits[GameCanvas.level] - (GameCanvas.now() - startTime) / 1000;
            // tick is reset to 0 at the moment a swing phase advances. checkBarHit and the height
            // check therefore treat hammerPhase 2 with tick 0 as the single impact update of a
            // swing.
            if (hammerPhase < hammerFrameMap.length && hammerPhase > -1 && tick > frameDelay) {
                tick = 0;
                hammerPhase++;
            }
            // Order matters: the bar hit runs before checkLevelEnd, so any change a knock-out
            // makes to basePos or stackLevel is already in place when the impact height is
            // checked.
            this.moveHammer();
            updateStepIndex();
            checkBarHit();
            updateWobble();
            checkLevelEnd();
        } else { // roundOver
            tick++;
            // Slides the result banner 6 pixels left per update, starting from width - 10 as set
            // in finishRound.
            resultOffset -= 6;
        }
    }

    public void paint(Graphics gfx) {
        // Draws a white fill, then the background, the two bottom strips, the stack, the top strip
        // and the score in small digits; later drawing covers earlier drawing. The anchors are
        // Graphics constants: 20 top-left, 36 bottom-left, 40 bottom-right and 3 centred.
        gfx.setColor(16777215);
        gfx.fillRect(originX, 0, this.height, this.height);
        paintBackground(gfx);
        gfx.drawImage(stripImages[1], 0, height, 36);
        gfx.drawImage(stripImages[2], this.width, height, 40);
        paintPieces(gfx);
        gfx.drawImage(stripImages[0], 0, 0, 20);
    	DrawUtil.setDigitFont(smallDigits, 0, 0);
    	DrawUtil.drawDigits(gfx, scoreText, 180, 276, 8);
    	DrawUtil.setDigitFont(bigDigits, 0, 0);

        if (!started) {
            gfx.setColor(0);
            // During the intro the scene is covered in black, with the intro image and the level
            // number centred. (width - 27) >> 1 centres one 27-pixel glyph, for example at x 106
            // on a 240-pixel screen.
            gfx.fillRect(0, 0, this.width, this.height);
            gfx.drawImage(startImage, this.width >> 1, this.height >> 1, 3);
            DrawUtil.drawDigits(gfx, levelText, this.width - 27 >> 1, this.height - 26 >> 1, 1);
        } else if (!roundOver) {
        	paintLives(gfx);
        	// The timer is hidden while paused. It is centred in the space left of three life
        	// icons: for a width of 240 and a 20-pixel icon, x = (240 - 60 - 2) >> 1 = 89.
        	if(pausedAt < 0) DrawUtil.drawDigits(gfx, "" + remainingSeconds, this.width - (3*lifeIcon.getWidth()) - 2 >> 1, 5, 4);
            paintHammer(gfx);
        } else {
            paintResult(gfx);
        }
        // A sub-screen is painted on top, and returning here skips update, which freezes the game
        // while the sub-screen is open.
        if (subScreen != null) {
            subScreen.paint(gfx);
            return;
        }
    	// Each repaint advances the game by one update, so game speed follows the repaint rate.
    	update();

    }

    /**
     * Skips the background when GameCanvas.verifyIntegrity17() returns true.
     */
    public void paintBackground(Graphics gfx) {
        if (GameCanvas.verifyIntegrity17()) {
            return;
        }
        gfx.drawImage(backgroundImage, 0, 0, 20);
    }

    /**
     * Ends the round with outcome 1 (loss) or 2 (win). It restarts tick for the result animation,
     * places the banner at the right edge and loads the result images. A win adds 1000 per piece
     * of the level plus 100 per second left, so level 0 with 12 s left gives 3000 + 1200 = 4200. A
     * loss takes a life, but never below 0.
     */
    public void finishRound(int outcome) {
        System.out.println("result=" + outcome);
        roundOver = true;
        tick = 0;
        result = outcome;
        resultOffset = this.width - 10;
        loadResultImages();
        switch (outcome) {
            case 2:
                score += 1000 * pieceCounts[GameCanvas.level] + remainingSeconds * 100;
                playSound(1);
                break;
            case 1:
            	playSound(2);
            	if(lives<=0) lives = 0;
            	else lives--;
            default:
                break;
        }/*sw*/
    }

    /**
     * Draws the banner for the stored result. Returns without drawing when
     * GameCanvas.verifyIntegrity17() returns true.
     */
    public void paintResult(Graphics gfx) {
        if (GameCanvas.verifyIntegrity17()) {
            return;
        }
        switch (result) {
            case 1:
            	// The text shows on 3 of every 4 updates, which makes it blink. It is drawn four
            	// times in red, one pixel off to each side, then once in yellow on top, giving an
            	// outline just above the bottom strip.
            	if (tick % 4 < 3) {
                gfx.setColor(16711680); //outline
                gfx.drawString("哈哈,请及时就医吧", 2, height - stripImages[1].getHeight(), 36);
                gfx.drawString("哈哈,请及时就医吧", 0, height - stripImages[1].getHeight(), 36);
                gfx.drawString("哈哈,请及时就医吧", 0, height - stripImages[1].getHeight()-1, 36);
                gfx.drawString("哈哈,请及时就医吧", 0, height - stripImages[1].getHeight()+1, 36);
                gfx.setColor(16776960); //foreground
                gfx.drawString("哈哈,请及时就医吧", 1, height - stripImages[1].getHeight(), 36);
            	}
                resultSheet.drawFrame(gfx, 1, resultOffset, (height >> 1) - (resultSheet.getFrameHeight(1) >> 1));
                break;
            case 2:
            	if (GameCanvas.level == 6) {
            		// Winning the last level reveals the clear image from left to right instead, 3
            		// pixels wider per update. The full clip is restored afterwards so that later
            		// drawing is not cut off.
            		gfx.setClip(0, 0, tick * 3, height);
            		gfx.drawImage(clearImage, this.width >> 1, this.height >> 1, 3);
            		gfx.setClip(0, 0, width, height);
            		break;
            	}
        		if (tick % 4 < 3) {
    	            gfx.setColor(16711680); //outline
    	            gfx.drawString("按任意键继续", 2,  height - stripImages[1].getHeight(), 36);
    	            gfx.drawString("按任意键继续", 0, height - stripImages[1].getHeight(), 36);
    	            gfx.drawString("按任意键继续", 0, height - stripImages[1].getHeight()-1, 36);
    	            gfx.drawString("按任意键继续", 0, height - stripImages[1].getHeight()+1, 36);
    	            gfx.setColor(16776960); //foreground
    	            gfx.drawString("按任意键继续", 1, height - stripImages[1].getHeight(), 36);
        		}
                resultSheet.drawFrame(gfx, 0, resultOffset, (height >> 1) - (resultSheet.getFrameHeight(0) >> 1));
            	break;
        }/*sw*/
    }
    
    /**
     * Draws one icon per remaining life, right-aligned 2 pixels inside the right edge and stepping
     * left by the icon width; anchor 24 is top-right.
     */
    public void paintLives(Graphics gfx) {
        for (int i = 0; i < lives; i++)
        	gfx.drawImage(lifeIcon, this.width - 2 - (i * lifeIcon.getWidth()), 5, 24);
    }

    /**
     * Sets stepIndex to the last i where y is at most levelSteps[i] and less than levelSteps[i+1].
     * On level 0 with y 150, i 0 and 1 match but i 2 does not (150 < 146 fails), so stepIndex
     * becomes 1. At y 215 or more no i matches, and stepIndex keeps its old value.
     */
    public void updateStepIndex() {
        for (int i = 0; i < levelSteps[GameCanvas.level].length - 1; i++) {
            if (hammerPos[GameCanvas.level][1] <= levelSteps[GameCanvas.level][i]
                    && hammerPos[GameCanvas.level][1] < levelSteps[GameCanvas.level][i + 1])
                stepIndex = i;
        }
    }

    /**
     * Moves the hammer only when the game is not paused and no swing is running, so the impact
     * uses the y the hammer had when the key was pressed. Both branches run in the same call, so
     * the call that flips at the top also steps back. On level 0 at y 261, the first branch flips
     * and the second moves y to 260.
     */
    public static void moveHammer() {
        if (pausedAt < 0) {
            if (riseState == 0)
                if (hammerPhase < 0) {
                    if (hammerPos[GameCanvas.level][1] <= hammerTop)
                        hammerPos[GameCanvas.level][1] += hammerSpeeds[GameCanvas.level];
                    else if (hammerPos[GameCanvas.level][1] > hammerTop) {
                        riseState = 1;
                        sinkState = 0;
                    }
                }
            if (sinkState == 0)
                if (hammerPhase < 0) {
                    if (hammerPos[GameCanvas.level][1] >= hammerLimits[GameCanvas.level])
                        hammerPos[GameCanvas.level][1] -= hammerSpeeds[GameCanvas.level];
                    else if (hammerPos[GameCanvas.level][1] < hammerLimits[GameCanvas.level]) {
                        riseState = 0;
                        sinkState = 1;
                    }
                }
        }
    }

    /**
     * Phase 1 draws hammer image 1 shifted left by its own width. Phase 2 draws image 0 ten pixels
     * right, together with the hit image at three quarters of the width. Phase 0 and the idle
     * state draw image 0 at hammerPos. Phase 3 draws nothing and returns hammerPhase to -1, so a
     * swing ends on a paint rather than in update.
     */
    public void paintHammer(Graphics gfx) {

        if (hammerPhase > -1) {
            if (hammerPhase < hammerFrameMap.length) {
                if (hammerPhase == 1) {
                    gfx.drawImage(hammerImages[hammerFrameMap[hammerPhase]], hammerPos[GameCanvas.level][0]
                            - hammerImages[1].getWidth(), hammerPos[GameCanvas.level][1], 40);
                } else if (hammerPhase == 2) {
                    gfx.drawImage(hammerImages[hammerFrameMap[hammerPhase]], hammerPos[GameCanvas.level][0] + 10, hammerPos[GameCanvas.level][1],
                            40);
                    gfx.drawImage(pongImage, (width >> 2) * 3, height >> 1, 3);

                } else {
                    gfx.drawImage(hammerImages[hammerFrameMap[hammerPhase]], hammerPos[GameCanvas.level][0], hammerPos[GameCanvas.level][1], 40);
                }
            } else
                hammerPhase = -1;
        } else
            gfx.drawImage(hammerImages[0], hammerPos[GameCanvas.level][0], hammerPos[GameCanvas.level][1], 40);

    }
    /**
     * Draws the stack for the current level, or, once fallen, only the level's fall image above
     * the bottom strip. Knocked-out pieces slide right 45 or 50 pixels per paint and stop being
     * drawn once their x reaches width + 10.
     */
    public void paintPieces(Graphics gfx) {

    	if (!fallen) {
            // While wobble is non-zero it flips between 1 and -1 on each paint, shaking the base
            // one pixel to either side.
            wobble = (wobble == 0) ? 0 : -wobble;
            // Levels 0 and 3 use one sheet for all pieces. Frame 1 is neutral; frames 0 and 2 show
            // states 1 and 2 and are drawn 5 pixels right and 8 up.
            if ((GameCanvas.level == 0) || (GameCanvas.level == 3)) {
                for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
                    if (pieceState[i][1] == 1) {
                        if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
                            pieceSlots[GameCanvas.level][i][0] += 50;
                            pieceSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
                        }
                    } else if (pieceState[i][0] == 0)
                        pieceSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
                    else if (pieceState[i][0] == 1)
                    pieceSheet0.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][i][0] + 5, pieceSlots[GameCanvas.level][i][1] - 8);
                    else if (pieceState[i][0] == 2)
                    pieceSheet0.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][i][0] + 5, pieceSlots[GameCanvas.level][i][1] - 8);
                }
                gfx.drawImage(shoeImages[0], basePos[GameCanvas.level][0] + wobble, basePos[GameCanvas.level][1], 40);

            }
        	// Levels 1, 4 and 5: for each piece not knocked out, all three slots are redrawn from
        	// their own states using the frame grid. The shoe frame follows stackLevel and is
        	// drawn at level 1's base position.
        	if (GameCanvas.level == 1) {
	            for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
	            	if (pieceState[i][1] == 1) {
	                    if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
	                        pieceSlots[GameCanvas.level][i][0] += 45;
	                        pieceFrameSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                    }
	                } else {
	                	if (pieceState[0][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 5, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 8, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	
	                	if (pieceState[1][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 4, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 7, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	
	                	if (pieceState[2][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 3, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 6, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                }
	            }
	            shoeSheet0.drawFrame(gfx, stackLevel, basePos[1][0] + wobble, basePos[1][1]);
            }
        	
        	// Levels 2 and 6 work like levels 0 and 3, but with the smaller piece sheet, no offset
        	// for displaced frames and the second shoe image.
        	if (GameCanvas.level == 2) {
	            for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
	            	if (pieceState[i][1] == 1) {
	                    if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
	                        pieceSlots[GameCanvas.level][i][0] += 45;
	                        pieceSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                    }
	                } else if (pieceState[i][0] == 0)
	                    pieceSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                else if (pieceState[i][0] == 1)
	                	pieceSheet1.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                else if (pieceState[i][0] == 2)
	                	pieceSheet1.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	            }
	            gfx.drawImage(shoeImages[1], basePos[GameCanvas.level][0] + wobble, basePos[GameCanvas.level][1], 40);

            }
        	
        	// Level 4 repeats level 1's drawing with the second frame sheet and the second shoe
        	// sheet.
        	if (GameCanvas.level == 4) {
        		for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
	            	if (pieceState[i][1] == 1) {
	                    if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
	                        pieceSlots[GameCanvas.level][i][0] += 45;
	                        pieceFrameSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                    }
	                } else {
	                	if (pieceState[0][0] == 0)  pieceFrameSheet1.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 1)  pieceFrameSheet1.drawFrame(gfx, 5, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 2)  pieceFrameSheet1.drawFrame(gfx, 8, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	
	                	if (pieceState[1][0] == 0)  pieceFrameSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 1)  pieceFrameSheet1.drawFrame(gfx, 4, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 2)  pieceFrameSheet1.drawFrame(gfx, 7, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	
	                	if (pieceState[2][0] == 0)  pieceFrameSheet1.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 1)  pieceFrameSheet1.drawFrame(gfx, 3, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 2)  pieceFrameSheet1.drawFrame(gfx, 6, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                }
	            }
	            shoeSheet1.drawFrame(gfx, stackLevel, basePos[1][0] + wobble, basePos[1][1]);
        	}
        	
        	// Level 5 repeats level 1's drawing with the same sheets.
        	if (GameCanvas.level == 5) {
	        	for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
	        		if (pieceState[i][1] == 1) {
	                    if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
	                        pieceSlots[GameCanvas.level][i][0] += 45;
	                        pieceFrameSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                    }
	                } else {
	                	if (pieceState[0][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 5, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	else if (pieceState[0][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 8, pieceSlots[GameCanvas.level][0][0], pieceSlots[GameCanvas.level][0][1]);
	                	
	                	if (pieceState[1][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 4, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	else if (pieceState[1][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 7, pieceSlots[GameCanvas.level][1][0], pieceSlots[GameCanvas.level][1][1]);
	                	
	                	if (pieceState[2][0] == 0)  pieceFrameSheet0.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 1)  pieceFrameSheet0.drawFrame(gfx, 3, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                	else if (pieceState[2][0] == 2)  pieceFrameSheet0.drawFrame(gfx, 6, pieceSlots[GameCanvas.level][2][0], pieceSlots[GameCanvas.level][2][1]);
	                }
	            }
	            shoeSheet0.drawFrame(gfx, stackLevel, basePos[1][0] + wobble, basePos[1][1]);
	        }
        	
        	if (GameCanvas.level == 6) {
        		for (int i = 0; i < pieceCounts[GameCanvas.level]; i++) {
	            	if (pieceState[i][1] == 1) {
	                    if (pieceSlots[GameCanvas.level][i][0] < this.width + 10) {
	                        pieceSlots[GameCanvas.level][i][0] += 45;
	                        pieceSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                    }
	                } else if (pieceState[i][0] == 0)
	                    pieceSheet1.drawFrame(gfx, 1, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                else if (pieceState[i][0] == 1)
	                	pieceSheet1.drawFrame(gfx, 0, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	                else if (pieceState[i][0] == 2)
	                	pieceSheet1.drawFrame(gfx, 2, pieceSlots[GameCanvas.level][i][0], pieceSlots[GameCanvas.level][i][1]);
	            }
                gfx.drawImage(shoeImages[1], basePos[GameCanvas.level][0] + wobble, basePos[GameCanvas.level][1], 40);

        	}
        	
        } else
            gfx.drawImage(fallImages[fallFrames[GameCanvas.level]], 0, height - stripImages[1].getHeight(), 36);
    }

    /**
     * Acts only on the impact update of a swing. It finds the band holding the hammer's y, then
     * the piece (band / 3) and its band within the piece (band % 3, where 0 has the largest y).
     * Pieces already knocked out ignore hits, and nothing happens when y lies outside every band.
     */
    public void checkBarHit() {
        if (hammerPhase == 2 && tick == 0) {
            int bar_index = -1;
            for (int i = 0; i < barSteps[GameCanvas.level].length - 1; i++) {
                if (hammerPos[GameCanvas.level][1] <= barSteps[GameCanvas.level][i]
                        && hammerPos[GameCanvas.level][1] > barSteps[GameCanvas.level][i + 1]) {
                    bar_index = i;
                    break;
                }
            }
            if (bar_index < 0) {
            } else {
                // each piece spans three bars
                int pIndex = bar_index / 3;
                int bIndex = bar_index % 3;
                System.out.println("bar_index=" + bIndex + ": pIndex=" + pIndex);
                if (pieceState[pIndex][1] == 0) {
                    // From neutral, band 0 sets state 1 and band 2 sets state 2. From state 1,
                    // band 2 restores neutral; from state 2, band 0 does. The remaining outer band
                    // leaves a displaced piece unchanged, and band 1 knocks out a piece in any
                    // state.
                    if (pieceState[pIndex][0] == 0) {
                        if (bIndex == 0) {
                            pieceState[pIndex][0] = 1;
                        } else if (bIndex == 1) {
                            // fall
                            for (int i = pIndex; i < pieceCounts[GameCanvas.level] - 1; i++)
                                if (pIndex >= 0)
                                    pieceState[i][0] = pieceState[i + 1][0];
                            // With the states above the hit piece already shifted down one index,
                            // the highest-index piece still standing is flagged as out, so flags
                            // fill from the top. On level 0 with states 0, 1, 0 and piece 0 hit,
                            // the states become 1, 0, 0 and piece 2 is flagged; basePos y then
                            // rises from 147 to 181.
                            for (int i = pieceCounts[GameCanvas.level] - 1; i >= pIndex; i--) {
                                if (pieceState[i][1] == 0) {
                                    pieceState[i][1] = 1;
                                    break;
                                }
                            }
                            // Levels 1, 4 and 5 advance stackLevel, capped at 3; the other levels
                            // move the base down by that level's step height.
                            if (GameCanvas.level == 1 || GameCanvas.level == 4 || GameCanvas.level == 5) {
                                if (stackLevel < 3) stackLevel++;
                                else stackLevel = 3;
                            } else {
                            	basePos[GameCanvas.level][1] += stepHeights[GameCanvas.level];
                            }
                        } else if (bIndex == 2) {
                            pieceState[pIndex][0] = 2;
                        }
                    } else if (pieceState[pIndex][0] == 1) {
                        if (bIndex == 2) {
                            // reset
                            pieceState[pIndex][0] = 0;
                        } else if (bIndex == 1) {
                            // fall
                            for (int i = pIndex; i < pieceCounts[GameCanvas.level] - 1; i++)
                                if (pIndex >= 0)
                                    pieceState[i][0] = pieceState[i + 1][0];
                            for (int i = pieceCounts[GameCanvas.level] - 1; i >= pIndex; i--) {
                                if (pieceState[i][1] == 0) {
                                    pieceState[i][1] = 1;
                                    break;
                                }
                            }
                            
                            if (GameCanvas.level == 1 || GameCanvas.level == 4 || GameCanvas.level == 5) {
                                if (stackLevel < 3) stackLevel++;
                                else stackLevel = 3;
                            } else {
                            	basePos[GameCanvas.level][1] += stepHeights[GameCanvas.level];
                            }
                        }
                    } else if (pieceState[pIndex][0] == 2) {
                        if (bIndex == 1) {
                            // fall
                            for (int i = pIndex; i < pieceCounts[GameCanvas.level] - 1; i++)
                                if (pIndex >= 0)
                                    pieceState[i][0] = pieceState[i + 1][0];
                            for (int i = pieceCounts[GameCanvas.level] - 1; i >= pIndex; i--) {
                                if (pieceState[i][1] == 0) {
                                    pieceState[i][1] = 1;
                                    break;
                                }
                            }
                            if (GameCanvas.level == 1 || GameCanvas.level == 4 || GameCanvas.level == 5) {
                                if (stackLevel < 3) stackLevel++;
                                else stackLevel = 3;
                            } else {
                            	basePos[GameCanvas.level][1] += stepHeights[GameCanvas.level];
                            }
                        } else if (bIndex == 0) {
                            // reset
                            pieceState[pIndex][0] = 0;
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds 1 for each piece in state 1 or 2 and subtracts 1 for each knocked-out piece, and shakes
     * the base when the sum is at least 1. States 1, 0, 0 with piece 2 out give 1 - 1 = 0, so the
     * base does not shake. Returns without change when GameCanvas.verifyIntegrity4() returns true.
     */
    public void updateWobble() {
    	if (GameCanvas.verifyIntegrity4()) {
    		return;
    	}
        int shiver = 0;
        for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
            if (pieceState[i][0] == 2 || pieceState[i][0] == 1) {
                shiver += 1;
            }
            if (pieceState[i][1] == 1) {
                shiver -= 1;
            }
        }
        if (shiver >= 1) {
            setWobble(true);
        } else {
            setWobble(false);
        }
    }

    /**
     * Starting sets wobble to 1 only from 0, so an ongoing alternation in paintPieces is not
     * disturbed; stopping sets it to zero.
     */
    public void setWobble(boolean shaking) {
        if (shaking) {
            if (wobble == 0) {
                wobble = 1;
            }
        } else {
            wobble = 0;
        }

    }

    /**
     * Decides win or loss each update. On levels 0, 2 and 3, found counts displaced pieces still
     * standing and dropped counts knocked-out ones. Two displaced, or one displaced with exactly
     * one dropped, loses. None displaced wins once every piece is knocked out.
     */
    public void checkLevelEnd() {
        if (GameCanvas.level < 4 && GameCanvas.level != 1) {
            int found = 0;
            int dropped = 0;
            for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
                if (pieceState[i][1] == 1 || pieceState[i][0] == 0) {
                    if (pieceState[i][1] == 1) {
                        dropped++;
                    }
                } else {
                    found++;
                }
            }
            if (found >= 2) {
                finishRound(1);
                fallen = true;
            } else if (found >= 1) {
                if (dropped == 1) {
                    finishRound(1);
                    fallen = true;
                }
            } else {
                if (dropped == pieceCounts[GameCanvas.level]) {
                    finishRound(2);
                }
            }
        } else {
        	// Levels 1 and 4 use the same counts. Two displaced pieces lose, and a full knock-out
        	// with none displaced wins, but one displaced piece with one dropped does not lose
        	// here.
        	if (GameCanvas.level == 1 || GameCanvas.level == 4) {        		
	            int found = 0;
	            int dropped = 0;
	            for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	                if (pieceState[i][1] == 1 || pieceState[i][0] == 0) {
	                    if (pieceState[i][1] == 1) {
	                        dropped++;
	                    }
	                } else {
	                    found++;
	                }
	            }
	            
	            if (found >= 2) {
	                finishRound(1);
	                fallen = true;
	            } else if (found >= 1) {
	                if (dropped == 0) {
	                	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	                		if (pieceState[i][1] == 1) {
	                			finishRound(1);
	                            fallen = true;
	                		}
	                    }
	                }
	            } else {
	                if (dropped == pieceCounts[GameCanvas.level]) {
	                    finishRound(2);
	                }
                }
        	} else if (GameCanvas.level == 5) {
	            // Level 5 starts as 0, 2, 1. While fewer than two pieces are neutral, the round is
	            // lost as soon as exactly one piece is out or piece 0 leaves neutral. Reaching two
	            // neutral pieces latches almostWon, which nothing here clears, and from then on
	            // the level 1 and 4 rules also run on each update.
	            int found = 0;
	            int dropped = 0;
	            int neutral = 0;
	            for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	            	if (pieceState[i][0] == 0) {
		                neutral++;
	            	}
	            }
	            if (neutral >= 2) {
	            	almostWon = true;
	            } else {
	            	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	            		if (pieceState[i][1] == 1)
	            			dropped++;
	            	}
	            	if (dropped == 1 || pieceState[0][0] != 0) {
	            		finishRound(1);
	            		fallen = true;
	            	}
	            }
	            if (almostWon) { 
	            	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	                	if (pieceState[i][1] == 1 || pieceState[i][0] == 0) {
		                    if (pieceState[i][1] == 1) {
		                        dropped++;
		                    }
		                } else {
		                    found++;
		                }
		            }
	            	if (found >= 2) {
		                finishRound(1);
		                fallen = true;
		            } else if (found >= 1) {
		                if (dropped == 0) {
		                	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
		                		if (pieceState[i][1] == 1) {
		                			finishRound(1);
		                            fallen = true;
		                		}
		                    }
		                }
		            } else {
		                if (dropped == pieceCounts[GameCanvas.level]) {
		                    finishRound(2);
		                }
	                }
	            	
	            }
        	} else if (GameCanvas.level == 6) {
	            // Level 6 starts as 2, 0, 1, 0, 2 and needs four neutral pieces to latch
	            // almostWon. Below that, one piece out, or piece 1 or piece 3 leaving neutral,
	            // loses. Once latched, it also uses the rules of levels 0, 2 and 3.
	            int found = 0;
	            int dropped = 0;
	            int neutral = 0;
	            for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	            	if (pieceState[i][0] == 0) {
		                neutral++;
	            	}
	            }
	            if (neutral >= 4) {
	            	almostWon = true;
	            } else {
	            	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	            		if (pieceState[i][1] == 1)
	            			dropped++;
	            	}
	            	if (dropped == 1 || pieceState[1][0] != 0 || pieceState[3][0] != 0) {
	            		finishRound(1);
	            		fallen = true;
	            	}
	            }
	            if (almostWon) { 
	            	for (int i = pieceCounts[GameCanvas.level] - 1; i >= 0; i--) {
	                	if (pieceState[i][1] == 1 || pieceState[i][0] == 0) {
		                    if (pieceState[i][1] == 1) {
		                        dropped++;
		                    }
		                } else {
		                    found++;
		                }
		            }
	            	
	            	
	            	if (found >= 2) {
		                finishRound(1);
		                fallen = true;
		            } else if (found >= 1) {
		                if (dropped == 1) {
		                	finishRound(1);
		                    fallen = true;
		                }
		            } else {
		                if (dropped == pieceCounts[GameCanvas.level]) {
		                    finishRound(2);
		                }
	                }
	            	
	            }
        	}
        }

        // Time running out loses, unless this update has already ended the round. The value is
        // clamped so the timer never shows a negative number.
        if (remainingSeconds <= 0 && !roundOver) {
            this.remainingSeconds = 0;
            finishRound(1);
            fallen = true;
        }
        // Height check at the moment of impact, using tolerance or heightOffsets depending on the
        // level.
        if (hammerPhase == 2 && tick == 0) {
        	// On level 0 with base y 147, an impact at y under 122 loses. After one knock-out the
        	// base is at 181, and the limit becomes 156.
        	if (GameCanvas.level == 0 || GameCanvas.level == 2 || GameCanvas.level == 3 || GameCanvas.level == 6) {
	            if (hammerPos[GameCanvas.level][1] < (basePos[GameCanvas.level][1] - tolerance)) {
	                finishRound(1);
	                fallen = true;
	            }
        	} else if (GameCanvas.level == 1 || GameCanvas.level == 4 || GameCanvas.level == 5) {
            	// Levels 1, 4 and 5 measure from levelSteps[level][0], which is 250. With
            	// stackLevel 0 an impact at y under 157 loses; at stackLevel 3 the limit is 204.
            	if (hammerPos[GameCanvas.level][1] < (levelSteps[GameCanvas.level][0] - heightOffsets[stackLevel])) {
            		finishRound(1);
	                fallen = true;
            	}          	
            }
        }
    }

    public void dispose() {
        releaseImages();
        System.gc();
    }

	/**
	 * Makes s the active overlay: handleEvent offers it events first, and paint draws it over the
	 * game while skipping update.
	 */
	public void pushScreen(Screen s) {		
		screenStack.addElement(s);
		subScreen = s;
	}

	/**
	 * Disposes the top overlay and reveals the one beneath it, or none. With an empty stack it
	 * only runs the garbage collector.
	 */
	public void popScreen() {
		if (screenStack.size() > 0) {			
			subScreen.dispose();
            screenStack.removeElementAt(screenStack.size() - 1);
            if (screenStack.size() > 0) {
                subScreen = (Screen) screenStack.elementAt(screenStack.size() - 1);
            } else {
                subScreen = null;
            }
        }

        System.gc();
    }
	
    public void showPauseMenu() {
    	// Stores the elapsed round time. While pausedAt is 0 or more, moveHammer stops and the
    	// timer is hidden, and resuming rebuilds startTime from this value.
    	pausedAt = GameCanvas.now() - startTime;
    	// A three-item dialog three quarters of the screen wide, offering resume (1026), the sound
    	// toggle (1028) and 1029.
    	menu = new Dialog(width - (width / 4));
		menu.addItem( 1026, "继续游戏" );
		menu.addItem( 1028, "音效：[" +(GameCanvas.soundLevel == 0 ? "关" : "开")  + "]" );
		menu.addItem( 1029, "主菜单" );
		pushScreen( menu );
    }
}
