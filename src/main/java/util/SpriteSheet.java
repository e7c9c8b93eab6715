package util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames cut from one image, each a rectangle given to addFrame in order.
 */
public class SpriteSheet {
    Image image;
    int[][] frames;
    int frameCount;

    public SpriteSheet(Image image, int frameCount) {
        this.image = image;
        this.frames = new int[frameCount][];
    }

    public void addFrame(int x, int y, int w, int h) {
        frames[frameCount++] = new int[] { x, y, w, h };
    }

    /**
     * Draws the frame with its top-left corner at (x, y).
     */
    public void drawFrame(Graphics g, int frame, int x, int y) {
        int[] f = frames[frame];
        g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public int getFrameWidth(int frame) {
        return frames[frame][2];
    }

    public int getFrameHeight(int frame) {
        return frames[frame][3];
    }
}
