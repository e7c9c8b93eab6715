package component;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen and dialog. Events go through handleEvent, drawing through draw and
 * clean-up through release; each forwards to its second name, which the subclasses implement.
 */
public class Screen {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Shared by every screen; GameCanvas drains it once a frame.
     */
    public static Vector eventQueue = new Vector();
    public static int lineHeight = font.getHeight();
    public static int titleHeight = lineHeight + 2;
    public static int textOffsetY = 1;

    public int width = screenWidth;
    public int height = screenHeight;
    public int originX = 0;
    public int frameStyle = 0;
    /**
     * -1 or below means no command is bound to that soft key.
     */
    public int leftCommand = -1;
    public int rightCommand = -1;
    String leftLabel;
    String rightLabel;

    public boolean handleEvent(GameEvent event) {
        return handleInput(event);
    }

    public boolean handleInput(GameEvent event) {
        return false;
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
    }

    public void release() {
        dispose();
    }

    public void dispose() {
    }

    public void onShow() {
    }

    public void postEvent(int type, int code) {
        postEvent(type, code, null);
    }

    public void postEvent(int type, int code, Object data) {
        GameEvent event = new GameEvent(type, code);
        event.data = data;
        eventQueue.addElement(event);
    }

    public void setLeftCommand(int command, String label) {
        leftCommand = command;
        leftLabel = label;
    }

    public void setRightCommand(int command, String label) {
        rightCommand = command;
        rightLabel = label;
    }

    /**
     * The bound labels in the bottom corners; a null label draws nothing.
     */
    public void drawCommands(Graphics g) {
        g.setFont(font);
        g.setColor(0xffffff);
        if (leftCommand >= 0 && leftLabel != null) {
            g.drawString(leftLabel, 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (rightCommand >= 0 && rightLabel != null) {
            g.drawString(rightLabel, screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
