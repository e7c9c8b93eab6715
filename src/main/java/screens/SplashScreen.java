/*
 * Shows a full-screen canvas with its own thread stepping through three timed images (2000, 1800
 * and 1600 ms) before a yes/no prompt. Each phase frees the previous image before loading the
 * next, so only one phase image is held at a time. Keys are ignored until the prompt. The answer
 * sets GameCanvas musicLevel and soundLevel and sets finished. run then ends its loop, starts the
 * KnockOut main loop thread, marks splashDone and shows the game.
 */
package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import component.Screen;

import midlet.KnockOut;

import util.ImageLoader;

public class SplashScreen extends Canvas implements Runnable {
    KnockOut app;
    Image currentImage;
    Image promptImage;
    boolean showingIntro;
    boolean finished;
    boolean showingSplash;
    boolean showingLogo;
    long phaseStart;

    public SplashScreen(KnockOut app) {
        this.app = app;
        this.showingIntro = true;
        setFullScreenMode(true);
        this.currentImage = ImageLoader.load("bbx");
        this.promptImage = ImageLoader.load("music");
        new Thread(this).start();
    }

    protected void keyPressed(int keyCode) {
        // Keys pressed during the three image phases are dropped without effect.
        if (this.showingIntro || this.showingSplash || this.showingLogo) {
            return;
        }
        switch (keyCode) {
            // -7 sets musicLevel and soundLevel to 0. -6 and -5 below set both to 3. Either ends
            // the splash.
            case -7:
                this.finished = true;
                GameCanvas.musicLevel = 0;
                GameCanvas.soundLevel = 0;
                return;
            case -6:
            case -5:
                this.finished = true;
                GameCanvas.musicLevel = 3;
                GameCanvas.soundLevel = 3;
                return;
            default:
                return;
        }
    }

    protected void paint(Graphics g) {
        if (this.showingIntro) {
            g.setColor(16777215);
            g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            if (this.currentImage != null) {
                // Anchor 3 centers the image on the screen's midpoint both ways.
                g.drawImage(this.currentImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);
            }
        } else if (this.showingSplash) {
            g.setColor(16777215);
            g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            if (this.currentImage != null) {
                g.drawImage(this.currentImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);
            }
        } else if (this.showingLogo) {
            g.setColor(16777215);
            g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            if (this.currentImage != null) {
                g.drawImage(this.currentImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);
            }
        } else {
            g.setFont(Screen.font);
            g.setColor(16777215);
            g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            g.setColor(0);
            g.drawImage(this.promptImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 3);

            // "是" is drawn bottom-left with anchor 36 and "否" bottom-right with anchor 40, at the
            // corners matching the -6 and -7 key cases.
            g.drawString("是", 10, Screen.screenHeight - 10, 36);
            g.drawString("否", Screen.screenWidth - 10, Screen.screenHeight - 10, 40);
        }
    }

    public void run() {
        this.phaseStart = GameCanvas.now();
        while (!this.finished) {
            if (this.showingIntro) {
                if (GameCanvas.now() - this.phaseStart >= 2000) {
                    this.showingIntro = false;
                    this.showingSplash = true;
                    // Nulling the image and collecting before the next load avoids holding two
                    // images at once. phaseStart is reset so the next phase times from its own
                    // start.
                    this.currentImage = null;
                    System.gc();
                    this.currentImage = ImageLoader.load("splogo");
                    this.phaseStart = GameCanvas.now();
                }
            }
            if (this.showingSplash) {
                if (GameCanvas.now() - this.phaseStart >= 1800) {
                    this.showingSplash = false;
                    this.showingLogo = true;
                    this.currentImage = null;
                    System.gc();
                    this.currentImage = ImageLoader.load("logo");
                    this.phaseStart = GameCanvas.now();
                }
            }
            // When the logo phase ends, no phase flag stays set, so paint switches to the prompt
            // and keys start to count.
            if (this.showingLogo && GameCanvas.now() - this.phaseStart >= 1600) {
                this.showingLogo = false;
            }
            repaint();
            // serviceRepaints makes each repaint finish before the 100 ms sleep, so the loop
            // paints once per pass.
            serviceRepaints();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        this.currentImage = null;
        System.gc();
        // The MIDlet's run loop starts only here, after the prompt is answered. splashDone makes
        // later showSplash calls go straight to the game.
        new Thread(this.app).start();
        KnockOut.splashDone = true;
        this.app.showGame();
    }
}
