/*
 * A modal list box: addItem pairs a command with a label in two parallel vectors that selection
 * indexes. handleInput turns key events into a new selection, or into a type-5 event that carries
 * the selected command. paint stacks the optional title, the optional message and the labels on
 * rows of equal pitch, inside a frame centred on the screen. Fire only queues the command through
 * postEvent, so the owner learns of the choice once the shared queue is drained.
 */
package component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import util.Effect;

/**
 * A framed box, centred on the screen, with an optional title and message and a list of items.
 * Up and down move the selection; 5 or fire posts the selected item's command as a type-5 event,
 * which the dialog declines so that its owner handles it.
 */
public class Dialog extends Screen {
    static Effect effect;
    String title;
    String message;
    /**
     * Parallel to labels: entry i is the command of label i, and setItem changes only the label.
     */
    Vector commands = new Vector();
    Vector labels = new Vector();
    int selection;

    public Dialog(int width) {
        this.width = width;
    }

    public static void setEffect(Effect e) {
        effect = e;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addItem(int command, String label) {
        commands.addElement(new Integer(command));
        labels.addElement(label);
    }

    public void setItem(int index, String label) {
        labels.setElementAt(label, index);
    }

    public boolean handleInput(GameEvent event) {
        if (event.type != 2) {
            return false;
        }
        int count = commands.size();
        switch (event.code) {
            case 3:
            case 13:
                // Adding count - 1 instead of subtracting 1 keeps the operand non-negative, so %
                // wraps; with two items, selection 0 becomes (0 + 1) % 2 = 1.
                selection = (selection + count - 1) % count;
                break;
            case 9:
            case 14:
                selection = (selection + 1) % count;
                break;
            case 6:
            case 17:
                postEvent(5, ((Integer) commands.elementAt(selection)).intValue());
                break;
        }
        // Every key event is consumed, even one with an unlisted code; events of other types fall
        // through so that the owner handles them.
        return true;
    }

    public void paint(Graphics g) {
        int pitch = lineHeight + 4;
        int rows = labels.size() + (title != null ? 1 : 0) + (message != null ? 1 : 0);
        // Six pixels of margin above and below; a title, a message and two items give 4 * pitch +
        // 12.
        int boxHeight = rows * pitch + 12;
        int x = (screenWidth - width) >> 1;
        int y = (screenHeight - boxHeight) >> 1;
        DrawUtil.drawFrame(g, x, y, width, boxHeight, frameStyle);
        g.setFont(font);
        int lineY = y + 6;
        if (title != null) {
            g.setColor(ScrollableTextItem.highlightColor);
            g.drawString(title, screenWidth >> 1, lineY + textOffsetY, Graphics.HCENTER | Graphics.TOP);
            lineY += pitch;
        }
        if (message != null) {
            g.setColor(ScrollableTextItem.textColor);
            g.drawString(message, screenWidth >> 1, lineY + textOffsetY, Graphics.HCENTER | Graphics.TOP);
            lineY += pitch;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (i == selection) {
                g.setColor(0xff6600);
                // The bar is inset 6 pixels from each side and is 2 pixels shorter than a row, so
                // neighbouring rows stay apart.
                g.fillRect(x + 6, lineY, width - 12, pitch - 2);
            }
            g.setColor(i == selection ? ScrollableTextItem.highlightColor : ScrollableTextItem.textColor);
            g.drawString((String) labels.elementAt(i), screenWidth >> 1, lineY + textOffsetY, Graphics.HCENTER | Graphics.TOP);
            lineY += pitch;
        }
    }
}
