/*
 * Runs the main menu, with five entries in selection (0 to 4, wrapping) drawn as sprite-sheet
 * frames, plus a Vector stack of overlay screens. While the stack holds an active screen, input
 * goes to it first and draw shows only it. Choosing an entry posts EVENT_MENU_COMMAND_ACTION
 * events, which come back into handleInput to open the sound dialog, help text or quit prompt. The
 * dialog items carry codes 516, 517 and 518 that return the same way. onShow must run before input
 * or drawing, since it creates stack. tick drives the intro wall animation and the heart shake
 * after the selection moves.
 */
package screens;

import component.Dialog;
import component.GameEvent;
import component.ScrollableTextItem;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import midlet.KnockOut;

import util.Effect;
import util.ImageLoader;

public class MenuScreen extends Screen {
    int selection;
    byte[] shakeFrames = {0, 1, 0};
    byte[] introFrames = {0, 1, 2, 3, 4, 3, 2, 1, 0, 1, 2, 3, 2, 1, 0, 1, 2, 1};
    int shakeIndex = -1;
    int introIndex = -1;
    int slideY = 0;
    int tickCount;
    boolean active = true;
    static Effect music = null;
    Dialog soundDialog;
    Screen activeDialog;
    KnockOut app;
    Vector stack;

    public MenuScreen(KnockOut app) {
        this.app = app;
    }

    public void onShow() {
        this.stack = new Vector();
        GameCanvas.loadGraphics();
    }

    public void startMusic() {
        if (music != null && !music.isPlaying()) {
            music.play();
        }
    }

    public boolean handleInput(GameEvent event) {
        // Once the top screen consumes an event, the menu ignores it. Events the top screen
        // declines fall through to the menu's own handling.
        if (this.stack.size() > 0 && this.activeDialog != null && this.activeDialog.handleInput(event)) {
            return true;
        }
        if (event.type == GameCanvas.EVENT_KEY_PRESSED) {
            switch (event.code) {
                case 5:
                case 15:
                    // The selection wraps: moving up from 0 goes to 4, and moving down from 4 goes
                    // to 0 (below). Each move restarts the heart shake.
                    this.selection = this.selection == 0 ? 4 : this.selection - 1;
                    this.shakeIndex = 0;
                    startMusic();
                    return true;

                case 6:
                case 17:
                    startMusic();
                    switch (this.selection) {
                        case 0:
                            // Entries 0 and 1 send the same code, 133, with a different Integer
                            // argument. Only entry 4 opens a dialog here; the others travel
                            // through the event queue.
                            postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 133, new Integer(1));
                            return true;
                        case 1:
                            postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 133, new Integer(2));
                            return true;
                        case 2:
                            postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 515);
                            return true;
                        case 3:
                            postEvent(GameCanvas.EVENT_MENU_COMMAND_ACTION, 513);
                            return true;
                        case 4:
                            Dialog dialog = new Dialog(screenWidth - (screenWidth / 5));
                            dialog.setMessage("要退出游戏吗？");
                            dialog.addItem(131, "确定");
                            dialog.addItem(516, "取消");
                            pushDialog(dialog);
                            return true;
                    }
                    return true;
                case 7:
                case 16:
                    this.selection = this.selection == 4 ? 0 : this.selection + 1;
                    this.shakeIndex = 0;
                    startMusic();
                    return true;
            }
        } else if (event.type == 4) {
            // Type 4 events are swallowed so the menu itself ignores them while no dialog takes
            // them.
            return true;
        } else {
            if (event.type == GameCanvas.EVENT_MENU_COMMAND_ACTION) {
                switch (event.code) {
                    case 513:
                        this.soundDialog = new Dialog(screenWidth - (screenWidth / 4));
                        this.soundDialog.setTitle("声音设置");
                        // The label reads off when soundLevel is 0, otherwise on. Case 518
                        // rewrites item 0, so this item must be added first.
                        this.soundDialog.addItem(518, new StringBuffer().append("音效：[").append(GameCanvas.soundLevel == 0 ? "关" : "开").append("]").toString());
                        this.soundDialog.addItem(517, "返回");
                        pushDialog(this.soundDialog);
                        return true;
                    case 515:
                        ScrollableTextItem sti = new ScrollableTextItem();
                        // resize comes before setText and setLines because both of those read the
                        // width that resize sets.
                        sti.resize(screenWidth, screenHeight);
                        sti.setText("帮助");
                        sti.setStyle(4);
                        String help = "";
                        try {
                            // The help text is read from the resource "/s" as UTF-8. On any
                            // failure it stays empty.
                            help = new String(ImageLoader.readResource("/s", 0), "UTF-8");
                        } catch (Exception e) {
                        }
                        sti.setLines(help);
                        sti.setBackground(GameCanvas.backImage);
                        // Both soft keys carry 516, so either one closes the help screen through
                        // popDialog.
                        sti.setLeftCommand(516, null);
                        sti.setRightCommand(516, null);
                        pushDialog(sti);
                        return true;
                    case 516:
                    case 517:
                        // Codes 516 and 517 both close the top screen, whether it is the help,
                        // sound or quit screen.
                        popDialog();
                        System.gc();
                        return true;
                    case 518:
                        // Toggles soundLevel between 0 and 3. soundDialog must still refer to the
                        // open sound dialog.
                        GameCanvas.soundLevel = GameCanvas.soundLevel == 0 ? 3 : 0;
                        this.soundDialog.setItem(0, new StringBuffer().append("音效：[").append(GameCanvas.soundLevel == 0 ? "关" : "开").append("]").toString());
                        return true;
                }
            } else if (event.type == 6) {
                return false;
            }
        }

        return false;
    }

    private void pushDialog(Screen next) {
        this.activeDialog = next;
        if (this.activeDialog != null) {
            // onShow runs on the new screen before it is pushed, so it is ready before its first
            // draw.
            this.activeDialog.onShow();
        }
        this.stack.addElement(next);
    }

    private boolean popDialog() {
        if (this.stack.size() <= 0) {
            return false;
        }
        this.stack.removeElementAt(this.stack.size() - 1);
        if (this.stack.size() > 0) {
            // The screen now exposed gets onShow again. popDialog returns false only when the
            // stack is already empty.
            this.activeDialog = (Screen) this.stack.elementAt(this.stack.size() - 1);
        } else {
            this.activeDialog = null;
        }
        if (this.activeDialog != null) {
            this.activeDialog.onShow();
        }
        return true;
    }

    public void tick() {
        this.tickCount = this.tickCount + 1;
        // introIndex steps once a tick while it is between 0 and introFrames.length - 1, then
        // rests at the length. tickCount is held at 0 the whole time.
        if (this.introIndex < this.introFrames.length && this.introIndex > -1) {
            this.tickCount = 0;
            this.introIndex++;
        }
        // shakeIndex steps 0 to 3 and then resets to -1, so one shake lasts four ticks.
        if (this.shakeIndex < this.shakeFrames.length && this.shakeIndex > -1) {
            this.shakeIndex++;
        } else {
            this.shakeIndex = -1;
        }
        if (this.tickCount < 0) {
            this.tickCount = 0;
        }
    }

    public void draw(Graphics g) {
        if (this.stack.size() <= 0 || this.activeDialog == null) {
            GameCanvas.loadGraphics();
            if (GameCanvas.backImage != null) {
                g.drawImage(GameCanvas.backImage, 0, 0, 20);
            }
            // The wall slides down 20 pixels a frame. From 0 it is drawn 10 times (at 20 through
            // 200), and once slideY passes 185 the intro frames start. Anchor 36 is bottom-left.
            if (this.slideY < 185) {
                this.slideY += 20;
                g.drawImage(GameCanvas.wallImages[0], 9, this.slideY - GameCanvas.wallImages[0].getHeight(), 36);
            } else if (this.introIndex < 0) {
                this.introIndex = 0;
            }
            if (this.introIndex > -1) {
                if (this.introIndex < this.introFrames.length) {
                    g.drawImage(GameCanvas.wallImages[this.introFrames[this.introIndex]], 9, 185, 36);
                } else {
                    g.drawImage(GameCanvas.wallImages[0], 9, 185, 36);
                }
            }
            if (this.shakeIndex > -1) {
                if (this.shakeIndex < this.shakeFrames.length) {
                    // (screenWidth - frameWidth >> 1) subtracts before shifting, which gives the
                    // sprite's centered left edge. The heart sits just left of it; for example,
                    // with width 240 and frame 100 the edge is 70.
                    g.drawImage(GameCanvas.heartImages[this.shakeFrames[this.shakeIndex]], (screenWidth - GameCanvas.spriteSheet.getFrameWidth(0) >> 1) - GameCanvas.heartImages[0].getWidth(), 268, 20);
                }
            } else {
                g.drawImage(GameCanvas.heartImages[0], (screenWidth - GameCanvas.spriteSheet.getFrameWidth(0) >> 1) - GameCanvas.heartImages[0].getWidth(), 268, 20);
            }
            GameCanvas.spriteSheet.drawFrame(g, this.selection, screenWidth - GameCanvas.spriteSheet.getFrameWidth(0) >> 1, 268);
            tick();
            return;
        }
        // While a screen is on the stack, only that screen is painted and tick is not called, so
        // the menu animations pause.
        this.activeDialog.draw(g);
    }

    public void release() {
        GameCanvas.releaseGraphics();
        // onShow must run again before further use, because stack is null after this.
        if (this.stack != null) {
            this.stack.removeAllElements();
            this.stack = null;
        }
        this.activeDialog = null;
        System.gc();
    }
}
