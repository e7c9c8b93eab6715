package component;

import java.util.Vector;

/**
 * Text metrics in Screen.font. The game's texts are Chinese, without spaces, so lines break at
 * any character.
 */
public class TextUtil {
    public static int stringWidth(String text) {
        return Screen.font.stringWidth(text);
    }

    /**
     * The lines of text, broken at each newline and before any character that would make a line
     * wider than width.
     */
    public static String[] wrap(String text, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                continue;
            }
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
                continue;
            }
            int charWidth = Screen.font.charWidth(c);
            if (lineWidth + charWidth > width && line.length() > 0) {
                lines.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            line.append(c);
            lineWidth += charWidth;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
