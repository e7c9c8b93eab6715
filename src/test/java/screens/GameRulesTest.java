package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import component.GameEvent;
import component.Screen;

/** The rules a round rests on, on GameScreens of their own while the running game stands still. */
public class GameRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMenu();
        // Stops the frame loop and the hammer thread's moves.
        GameCanvas.halt();
        Thread.sleep(300);
    }

    @Before
    public void reset() {
        GameScreen.hammerPhase = -1;
        GameScreen.pausedAt = -1;
        GameScreen.lives = 3;
        Screen.eventQueue.removeAllElements();
    }

    static GameScreen round(int level) {
        GameCanvas.level = level;
        GameScreen game = new GameScreen(null);
        game.remainingSeconds = 20;
        return game;
    }

    /** The strike lands at y on the update where the swing reaches phase 2. */
    static void strike(GameScreen game, int y) {
        GameScreen.hammerPhase = 2;
        game.tick = 0;
        GameScreen.hammerPos[GameCanvas.level][1] = y;
        game.checkBarHit();
        game.checkLevelEnd();
        GameScreen.hammerPhase = -1;
    }

    @Test
    public void barHits() {
        GameScreen game = round(0);
        strike(game, 245);
        assertEquals(1, game.pieceState[0][0]);
        strike(game, 240);
        assertEquals(1, game.pieceState[0][0]);
        // The opposite outer bar puts it back.
        strike(game, 220);
        assertEquals(0, game.pieceState[0][0]);
        strike(game, 220);
        assertEquals(2, game.pieceState[0][0]);
        strike(game, 245);
        assertEquals(0, game.pieceState[0][0]);
        // Above every bar nothing changes.
        strike(game, 140);
        assertEquals(0, game.pieceState[2][1]);
        // The middle bar knocks out the top piece still standing and lowers the base a step.
        strike(game, 231);
        assertEquals(1, game.pieceState[2][1]);
        assertEquals(147 + 34, game.basePos[0][1]);
        // Levels 1, 4 and 5 count knock-outs in stackLevel, up to 3.
        game = round(1);
        game.stackLevel = 3;
        strike(game, 238);
        assertEquals(1, game.pieceState[2][1]);
        assertEquals(3, game.stackLevel);
        assertEquals(39, game.basePos[1][1]);
    }

    @Test
    public void levelEndOnStackedLevels() {
        GameScreen game = round(0);
        strike(game, 231);
        for (int i = 0; i < 5; i++) {
            game.checkLevelEnd();
        }
        assertFalse(game.roundOver);
        assertEquals(3, game.pieceCounts[0]);
        strike(game, 231);
        strike(game, 231);
        assertEquals(2, game.result);
        assertEquals(3000 + 20 * 100, GameScreen.score);
        // One displaced piece with one knocked out loses.
        game = round(3);
        game.pieceState[0][0] = 1;
        game.pieceState[8][1] = 1;
        game.checkLevelEnd();
        assertEquals(1, game.result);
        assertTrue(game.fallen);
        // Two displaced lose.
        game = round(2);
        game.pieceState[0][0] = 2;
        game.pieceState[4][0] = 1;
        game.checkLevelEnd();
        assertEquals(1, game.result);
    }

    @Test
    public void levelEndOnFramedLevels() {
        GameScreen game = round(4);
        game.pieceState[1][0] = 1;
        game.checkLevelEnd();
        assertFalse(game.roundOver);
        game.pieceState[2][0] = 2;
        game.checkLevelEnd();
        assertEquals(1, game.result);
        game = round(1);
        for (int i = 0; i < 3; i++) {
            game.pieceState[i][1] = 1;
        }
        game.checkLevelEnd();
        assertEquals(2, game.result);
        // Level 6 (index 5) loses as soon as piece 0 leaves its place before two stand still.
        game = round(5);
        game.checkLevelEnd();
        assertFalse(game.roundOver);
        game.pieceState[0][0] = 1;
        game.checkLevelEnd();
        assertEquals(1, game.result);
        // Level 7 (index 6): pieces 1 and 3 must stay, and all five knocked out win.
        game = round(6);
        game.pieceState[3][0] = 2;
        game.checkLevelEnd();
        assertEquals(1, game.result);
        game = round(6);
        for (int i = 0; i < 5; i++) {
            game.pieceState[i][0] = 0;
            game.pieceState[i][1] = 1;
        }
        game.checkLevelEnd();
        assertTrue(game.almostWon);
        assertEquals(2, game.result);
    }

    @Test
    public void strikesTooHighAndTheTimeLimitLose() {
        GameScreen game = round(0);
        strike(game, 121);
        assertEquals(1, game.result);
        game = round(1);
        game.stackLevel = 1;
        strike(game, 250 - 69 - 1);
        assertEquals(1, game.result);
        game = round(0);
        game.started = true;
        game.startTime = GameCanvas.now() - 12500;
        game.update();
        assertEquals(25 - 12, game.remainingSeconds);
        assertFalse(game.roundOver);
        game.startTime = GameCanvas.now() - 25000;
        game.update();
        assertEquals(0, game.remainingSeconds);
        assertEquals(1, game.result);
    }

    @Test
    public void hammerTurnsAtTheTopAndTheLevelLimit() {
        GameCanvas.level = 0;
        int[] pos = GameScreen.hammerPos[0];
        GameScreen.riseState = 0;
        GameScreen.sinkState = 1;
        pos[1] = 260;
        GameScreen.moveHammer();
        assertEquals(261, pos[1]);
        // Past the top it turns and takes the first step back at once.
        GameScreen.moveHammer();
        assertEquals(260, pos[1]);
        pos[1] = 110;
        GameScreen.moveHammer();
        assertEquals(109, pos[1]);
        // Below the level's limit it turns, and rises from the next move on.
        GameScreen.moveHammer();
        assertEquals(0, GameScreen.riseState);
        assertEquals(109, pos[1]);
        // It stands still during a swing and while paused.
        GameScreen.hammerPhase = 0;
        GameScreen.moveHammer();
        GameScreen.hammerPhase = -1;
        GameScreen.pausedAt = 100;
        GameScreen.moveHammer();
        assertEquals(109, pos[1]);
    }

    static int stepAfterResult(GameScreen game, int result) {
        game.roundOver = true;
        game.started = true;
        game.result = result;
        game.tick = 31;
        Screen.eventQueue.removeAllElements();
        game.handleEvent(new GameEvent(2, 6));
        return Screen.eventQueue.isEmpty() ? -1 : ((GameEvent) Screen.eventQueue.lastElement()).code;
    }

    @Test
    public void stepAfterTheResult() {
        GameScreen game = round(2);
        assertEquals(1031, stepAfterResult(game, 1));
        assertEquals(1032, stepAfterResult(game, 2));
        GameScreen.lives = 0;
        assertEquals(1029, stepAfterResult(game, 1));
        game = round(6);
        assertEquals(1029, stepAfterResult(game, 2));
        game.tick = 30;
        Screen.eventQueue.removeAllElements();
        game.handleEvent(new GameEvent(2, 6));
        assertTrue(Screen.eventQueue.isEmpty());
    }
}
