/*
 * A MIDlet that owns one shared GameCanvas and runs the game loop. The first startApp builds a
 * GameCanvas and starts its thread, and each later startApp shows the splash, or the game once the
 * splash is done. initialize reads the CID property, loads the shared back image, builds
 * gameScreen if none exists and halts frame updates. run is the main loop that SplashScreen starts
 * after the splash. It dereferences gameScreen at once, so initialize must have built it before
 * run starts.
 */
package midlet;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import screens.GameCanvas;
import screens.SplashScreen;

import util.ImageLoader;

public class KnockOut extends MIDlet implements Runnable {
    private static String tag = "";
    Display display;
    public static Random random = new Random();
    public static byte cid = 4;
    public static boolean splashDone;
    public static boolean exitRequested;
    private static GameCanvas gameScreen = null;
    public static byte frameSecond;
    public static int startCount = 0;

    public KnockOut() {
    }

    protected void startApp() {
        // startCount separates the very first start from later resumes.
        if (startCount == 0) {
            new GameCanvas(this, 0).startThread();
            startCount++;
        } else {
            showSplash();
        }
    }

    public void showGame() {
        Display.getDisplay(this).setCurrent(gameScreen);
        GameCanvas.halted = false;
    }

    public void quit() {
        random = null;
        // MIDP requires notifyDestroyed after cleanup for the application to actually end.
        destroyApp(true);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (gameScreen != null) {
            gameScreen.resetGame();
            gameScreen = null;
        }
        System.gc();
    }

    public void run() {
        byte fps = 0;
        long currentTimeSeconds = 0;
        gameScreen.showMenu();
        gameScreen.onReset();
        while (!exitRequested) {
            long startTime = System.currentTimeMillis();
            // Frames advance only while halted is false; initialize sets it true and
            // showGame clears it.
            if (!GameCanvas.halted && gameScreen != null) {
                gameScreen.tickFrame();
            }
            // When the wall-clock second changes, the frames counted in the previous second go to
            // frameSecond, and fps restarts at 1 to count the current frame.
            if (currentTimeSeconds < startTime / 1000) {
                currentTimeSeconds = startTime / 1000;
                frameSecond = fps;
                fps = 1;
            } else {
                fps = (byte) (fps + 1);
            }
            long endTime = System.currentTimeMillis() - startTime;
            // Each frame is padded to 80 ms, which caps the loop near 12 frames a second. For
            // example, 30 ms of work sleeps 50 ms, while 90 ms of work does not sleep at all.
            if (endTime < 80) {
                try {
                    Thread.sleep(80 - endTime);
                } catch (Exception ex) {
                }
            }
        }
        quit();
    }

    public void initialize() {
        String cidProperty = System.getProperty("CID");
        if (cidProperty != null) {
            try {
                // An unparsable value leaves cid at its default of 4.
                cid = Byte.parseByte(cidProperty);
            } catch (Exception e) {
            }
        }
        System.out.println(new StringBuffer().append("Dance:").append(Runtime.getRuntime().freeMemory()).toString());
        display = Display.getDisplay(this);
        if (GameCanvas.backImage == null) {
            GameCanvas.backImage = ImageLoader.load("back");
        }
        System.out.println(new StringBuffer().append("Dance:").append(Runtime.getRuntime().freeMemory()).toString());
        if (gameScreen == null) {
            System.gc();
            gameScreen = new GameCanvas(this);
        }
        System.out.println(new StringBuffer().append("Dance:").append(Runtime.getRuntime().freeMemory()).toString());
        GameCanvas.halted = true;
    }

    public void showSplash() {
        if (!splashDone) {
            display.setCurrent(new SplashScreen(this));
        } else {
            showGame();
        }
    }

    public void reinitialize() {
        initialize();
    }

    public void returnToSplash() {
        showSplash();
    }
}
