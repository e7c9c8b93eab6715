package component;

import javax.microedition.lcdui.Graphics;

import util.SpriteSheet;

/**
 * Drawing helpers shared by the screens: frames, scroll indicators and numbers drawn from a digit
 * sprite sheet.
 */
public class DrawUtil {
    static SpriteSheet digitSheet;
    static int digitGap;
    static int firstDigitFrame;

    /**
     * A dark box with a light border; style -1 draws the border alone.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int style) {
        if (style >= 0) {
            g.setColor(0x102040);
            g.fillRect(x, y, w, h);
        }
        g.setColor(0xc0c0c0);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /**
     * A small triangle centred on x, pointing up (direction 2) or down (any other), in a grey as
     * light as level (0 to 255).
     */
    public static void drawArrow(Graphics g, int x, int y, int direction, int level) {
        g.setColor(level, level, level);
        if (direction == 2) {
            g.fillTriangle(x, y, x - 4, y + 4, x + 4, y + 4);
        } else {
            g.fillTriangle(x, y + 4, x - 4, y, x + 4, y);
        }
    }

    /**
     * A triangle whose tip is at (x, y), pointing right (direction 0) or left (any other).
     */
    public static void drawScrollMarker(Graphics g, int x, int y, int direction) {
        g.setColor(0xff6600);
        int dx = direction == 0 ? -6 : 6;
        g.fillTriangle(x, y, x + dx, y - 5, x + dx, y + 5);
    }

    /**
     * The sheet that drawDigits takes its digits from: frame firstFrame + d shows digit d, and
     * gap pixels separate the digits.
     */
    public static void setDigitFont(SpriteSheet sheet, int gap, int firstFrame) {
        digitSheet = sheet;
        digitGap = gap;
        firstDigitFrame = firstFrame;
    }

    /**
     * Draws the digits of text from the top at y; anchor is Graphics.LEFT, HCENTER or RIGHT and
     * says where x lies on the number.
     */
    public static void drawDigits(Graphics g, String text, int x, int y, int anchor) {
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            total += digitSheet.getFrameWidth(firstDigitFrame + text.charAt(i) - '0') + digitGap;
        }
        total -= digitGap;
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= total;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= total >> 1;
        }
        for (int i = 0; i < text.length(); i++) {
            int frame = firstDigitFrame + text.charAt(i) - '0';
            digitSheet.drawFrame(g, frame, x, y);
            x += digitSheet.getFrameWidth(frame) + digitGap;
        }
    }

    public static void reset() {
        digitSheet = null;
    }
}
