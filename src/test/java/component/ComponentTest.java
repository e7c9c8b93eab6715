/*
 * Unit checks on the component classes, run after the emulated phone has reached the menu: paging
 * limits of ScrollableTextItem, line breaking in TextUtil.wrap, and selection and command posting
 * in Dialog.
 */
package component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import screens.Phone;

public class ComponentTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMenu();
    }

    /** Paging stops at the first page and at the last line. */
    @Test
    public void helpPagingLimits() {
        ScrollableTextItem text = new ScrollableTextItem();
        text.resize(Screen.screenWidth, Screen.screenHeight);
        text.setText("帮助");
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < text.visibleLines * 2 + 1; i++) {
            lines.append(i).append('\n');
        }
        text.setLines(lines.toString());
        GameEvent up = new GameEvent(2, 3), down = new GameEvent(2, 14);
        text.handleInput(up);
        assertEquals(0, text.scrollPos);
        text.handleInput(down);
        text.handleInput(down);
        assertEquals(text.visibleLines * 2, text.scrollPos);
        text.handleInput(down);
        assertEquals(text.visibleLines * 2, text.scrollPos);
        text.handleInput(up);
        assertEquals(text.visibleLines, text.scrollPos);
    }

    /** Lines break at newlines and before a character that would overflow, even without spaces. */
    @Test
    public void wrapBreaksChineseTextAndNewlines() {
        int w = TextUtil.stringWidth("字");
        // The width fits three characters, so the fourth starts a new line; the empty line between
        // the two newlines is kept.
        assertArrayEquals(new String[] { "一二三", "四五", "", "六" }, TextUtil.wrap("一二三四五\n\n六", 3 * w));
        // Even when the width is narrower than one character, each line still gets one character,
        // because a break needs a non-empty line.
        assertArrayEquals(new String[] { "一", "二" }, TextUtil.wrap("一二", w / 2));
    }

    /** The selection wraps both ways, fire posts the selected command, command events pass on. */
    @Test
    public void dialogSelection() {
        Dialog dialog = new Dialog(100);
        dialog.addItem(700, "a");
        dialog.addItem(701, "b");
        // Holding the vector's lock keeps other threads from adding events, so lastElement is the
        // event the dialog just posted.
        synchronized (Screen.eventQueue) {
            // Code 13 steps back: (0 + 2 - 1) % 2 = 1.
            dialog.handleInput(new GameEvent(2, 13));
            assertEquals(1, dialog.selection);
            dialog.handleInput(new GameEvent(2, 9));
            assertEquals(0, dialog.selection);
            assertTrue(dialog.handleInput(new GameEvent(2, 6)));
            GameEvent posted = (GameEvent) Screen.eventQueue.lastElement();
            Screen.eventQueue.removeElement(posted);
            assertEquals(5, posted.type);
            assertEquals(700, posted.code);
            // The posted event is type 5, not a key event, so the dialog passes it on.
            assertFalse(dialog.handleInput(posted));
        }
    }
}
