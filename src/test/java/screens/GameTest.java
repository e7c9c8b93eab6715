/*
 * End-to-end tests that play rounds on the emulated phone by pressing keys and writing
 * GameScreen's static fields, then wait through Phone.waitFor for the game thread to react. Each
 * test enters a round through choose, which selects a menu entry and waits until the round has
 * started. The @After method brings the phone back to a menu with a one-screen stack, so the next
 * test starts alike. strikeAt and nextAfterResult keep in step with the swing and the result
 * screen by polling hammerPhase, roundOver and tick.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import component.Dialog;

public class GameTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMenu();
    }

    @Before
    public void soundOn() {
        // The pause-menu test turns sound off, so each test sets it back to 3 first.
        GameCanvas.soundLevel = 3;
    }

    /** Back to the menu through the pause menu's 主菜单. */
    @After
    public void toMenu() throws Exception {
        if (GameCanvas.currentScreen instanceof GameScreen) {
            final GameScreen game = game();
            // Opens the pause menu with the left soft key unless a sub-screen is already shown,
            // then waits until it appears.
            if (game.subScreen == null) {
                Phone.press(Phone.LEFT_SOFT);
                Phone.waitFor(new Phone.Check() {
                    public boolean holds() {
                        return game.subScreen != null;
                    }
                }, 3000);
            }
            // Two steps down and fire are the moves taken to reach 主菜单.
            Phone.press(Phone.DOWN);
            Phone.press(Phone.DOWN);
            Phone.press(Phone.FIRE);
        }
        waitForMenu();
    }

    /** Waits until the menu has been shown for a while, after the stack was emptied. */
    static void waitForMenu() throws Exception {
        Phone.Check shown = new Phone.Check() {
            public boolean holds() {
                return GameCanvas.currentScreen instanceof MenuScreen && GameCanvas.screenStack.size() == 1
                        && !GameCanvas.transitioning;
            }
        };
        // A single wait can succeed during a state that then moves on, so the check is repeated
        // after 400 ms until it still holds.
        do {
            Phone.waitFor(shown, 5000);
            Thread.sleep(400);
        } while (!shown.holds());
    }

    static GameScreen game() {
        return (GameScreen) GameCanvas.currentScreen;
    }

    /** Waits for a new GameScreen, other than previous, to finish its intro. */
    static GameScreen waitForRound(final GameScreen previous) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                // A retry or the next level shows a fresh GameScreen, hence the check against
                // previous; started and no transition mean the intro is over.
                return GameCanvas.currentScreen instanceof GameScreen && GameCanvas.currentScreen != previous
                        && game().started && !GameCanvas.transitioning;
            }
        }, 8000);
        return game();
    }

    static GameScreen choose(int entry) throws Exception {
        ((MenuScreen) GameCanvas.currentScreen).selection = entry;
        Phone.press(Phone.FIRE);
        return waitForRound(null);
    }

    /** Swings the hammer and holds it at y until the swing is over or has ended the round. */
    static void strikeAt(int y) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return GameScreen.hammerPhase < 0;
            }
        }, 3000);
        Phone.press(Phone.FIRE);
        // Polls in 5 ms steps until the swing begins, so the height below is set before the strike
        // lands.
        while (GameScreen.hammerPhase < 0) {
            Thread.sleep(5);
        }
        // Overwriting the current level's hammer y fixes where the strike lands, whatever height
        // the hammer had moved to.
        GameScreen.hammerPos[GameCanvas.level][1] = y;
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                // A strike that ends the round may leave hammerPhase set, so a finished round that
                // has ticked also ends the wait.
                return GameScreen.hammerPhase < 0 || game().roundOver && game().tick > 0;
            }
        }, 3000);
    }

    /** After the result's wait, a key takes the step the result chose: a round, or the menu. */
    static GameScreen nextAfterResult(final GameScreen game) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                // A key pressed before tick passes 30 takes no step.
                return game.tick > 30;
            }
        }, 5000);
        Phone.press(Phone.FIRE);
        // With no life left the result leads to the menu instead of a round.
        if (GameScreen.lives == 0) {
            waitForMenu();
            return null;
        }
        return waitForRound(game);
    }

    @Test
    public void newGameStartsLevelOneWithThreeLives() throws Exception {
        GameCanvas.level = 3;
        GameScreen game = choose(0);
        // A new game resets the level from 3 to 0.
        assertEquals(0, GameCanvas.level);
        assertEquals(3, GameScreen.lives);
        assertEquals(0, GameScreen.score);
        assertEquals(3, game.pieceState.length);
    }

    @Test
    public void continueStartsAtTheSavedLevelAlsoAfterARestart() throws Exception {
        GameCanvas.level = 2;
        choose(1);
        assertEquals(2, GameCanvas.level);
        // Leaving the round saves the settings; clearing level and reloading shows that the saved
        // value, not the field, decides.
        toMenu();
        // A new start reads the settings that returning to the menu saved.
        GameCanvas.level = 0;
        GameCanvas.loadSettings();
        choose(1);
        assertEquals(2, GameCanvas.level);
    }

    @Test
    public void knockingOutEveryPieceWinsAndGoesToTheNextLevel() throws Exception {
        GameScreen game = choose(0);
        strikeAt(231);
        assertEquals(1, game.pieceState[2][1]);
        // Knocking out the top piece lowers the base one step: 147 + 34 = 181.
        assertEquals(181, game.basePos[0][1]);
        assertTrue(!game.roundOver);
        assertNotNull(GameCanvas.effect);
        // Kept so that the test can check the win replaced the swing's effect with another one.
        Object swing = GameCanvas.effect;
        strikeAt(231);
        strikeAt(231);
        assertEquals(2, game.result);
        // A win pays 3000 plus 100 for each second left.
        assertEquals(3000 + game.remainingSeconds * 100, GameScreen.score);
        assertNotSame(swing, GameCanvas.effect);
        game = nextAfterResult(game);
        assertEquals(1, GameCanvas.level);
    }

    @Test
    public void aStrikeTooHighLosesALifeAndRetries() throws Exception {
        GameScreen game = choose(0);
        // A strike at 115 is too high; it loses the round and costs one life.
        strikeAt(115);
        assertEquals(1, game.result);
        assertTrue(game.fallen);
        assertEquals(2, GameScreen.lives);
        game = nextAfterResult(game);
        // A loss retries the same level without giving the life back.
        assertEquals(0, GameCanvas.level);
        assertEquals(2, GameScreen.lives);
    }

    @Test
    public void theLastLifeLostReturnsToTheMenu() throws Exception {
        GameScreen game = choose(0);
        GameScreen.lives = 1;
        GameScreen.score = 500;
        strikeAt(115);
        assertEquals(0, GameScreen.lives);
        nextAfterResult(game);
        // Running out of lives resets lives to 3 and score to 0 by the time the menu is back.
        assertEquals(3, GameScreen.lives);
        assertEquals(0, GameScreen.score);
    }

    @Test
    public void pauseMenuResumesWithTheTimeLeftAndTogglesSound() throws Exception {
        final GameScreen game = choose(0);
        Thread.sleep(1200);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return game.subScreen instanceof Dialog;
            }
        }, 3000);
        // Seconds left at the pause; the 2.5 s spent paused must not be counted against them.
        long left = game.remainingSeconds;
        Thread.sleep(2500);
        // Down and fire choose the entry that turns sound off; up and fire then resume the round.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return GameCanvas.soundLevel == 0;
            }
        }, 3000);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return game.subScreen == null;
            }
        }, 3000);
        Thread.sleep(200);
        // One second is allowed for rounding between the pause and the resume.
        assertTrue(game.remainingSeconds >= left - 1);
        // With sound off a swing plays nothing.
        strikeAt(231);
        // With soundLevel 0 the swing leaves GameCanvas.effect null.
        assertNull(GameCanvas.effect);
    }

    @Test
    public void hidingTheCanvasOpensThePauseMenu() throws Exception {
        GameScreen game = choose(0);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        Displayable canvas = display.getCurrent();
        // Showing another Displayable hides the canvas; when the canvas returns, the round's pause
        // menu must be open.
        display.setCurrent(new Form("x"));
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return Phone.current() instanceof Form;
            }
        }, 3000);
        display.setCurrent(canvas);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return game().subScreen instanceof Dialog;
            }
        }, 3000);
        // It must be the round's own pause menu, not a new Dialog.
        assertSame(game.menu, game.subScreen);
    }
}
