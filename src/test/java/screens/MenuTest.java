/*
 * Tests the main menu through the emulated phone, sharing one menu that is started once for the
 * whole class. Each test picks an entry by writing menu.selection directly and pressing fire, then
 * polls fields until the dialog or state it expects appears. Private fields are read by reflection
 * through Phone.get. After every test, the menu stack must empty and the selection is reset, so
 * each test has to close its own dialog.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import component.Dialog;
import component.ScrollableTextItem;
import component.Screen;
import component.TextUtil;

public class MenuTest {
    static MenuScreen menu;

    @BeforeClass
    public static void start() throws Exception {
        menu = Phone.startToMenu();
    }

    @After
    public void backToFirstEntry() throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                // Times out after 3 s, failing the test, if a dialog was left open.
                return menu.stack.size() == 0;
            }
        }, 3000);
        // Resets the selection so the next test starts from entry 0, whatever order JUnit runs
        // them in.
        menu.selection = 0;
    }

    static void waitForSelection(final int entry) throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return menu.selection == entry;
            }
        }, 3000);
    }

    static Screen open(int entry) throws Exception {
        // Jumps straight to the entry instead of navigating to it, then fires. The method returns
        // the dialog once activeDialog is set, or fails after 3 s.
        menu.selection = entry;
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return menu.activeDialog != null;
            }
        }, 3000);
        return menu.activeDialog;
    }

    @Test
    public void navigationWrapsAndShakesTheHeartAfterTheWallBounced() throws Exception {
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                // The intro animation is over once introIndex has stepped past the last frame.
                return menu.introIndex == menu.introFrames.length;
            }
        }, 5000);
        assertTrue(menu.slideY >= 185);
        // From entry 0, left wraps to entry 4, and hitting that wall starts the shake (shakeIndex
        // leaves -1).
        Phone.press(Phone.LEFT);
        waitForSelection(4);
        assertTrue(menu.shakeIndex > -1);
        Phone.press(Phone.RIGHT);
        waitForSelection(0);
        // Numeric keys move the selection like the arrows: 6 steps right and 4 steps left.
        Phone.press(KEY_NUM6);
        waitForSelection(1);
        Phone.press(KEY_NUM4);
        waitForSelection(0);
    }

    /**
     * The key codes are the character values, 52, 54 and 56.
     */
    static final int KEY_NUM4 = '4', KEY_NUM6 = '6', KEY_NUM8 = '8';

    @Test
    public void helpShowsTheTextPagesAndClosesWithASoftKey() throws Exception {
        final ScrollableTextItem help = (ScrollableTextItem) open(2);
        assertEquals("帮助", Phone.get(help, "text"));
        final Object visibleLines = Phone.get(help, "visibleLines");
        String[] lines = (String[]) Phone.get(help, "lines");
        // There must be more lines than fit on one page, so key 8 has something to scroll.
        assertTrue(lines.length > (Integer) visibleLines);
        assertTrue(lines[0].startsWith("【"));
        for (int i = 0; i < lines.length; i++) {
            // Each wrapped line must fit the screen width less 12 pixels.
            assertTrue(TextUtil.stringWidth(lines[i]) <= Screen.screenWidth - 8 - 4);
        }
        Phone.press(KEY_NUM8);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                try {
                    return Phone.get(help, "scrollPos").equals(visibleLines);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 3000);
        // Closes the help text so the @After check of the empty stack passes.
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void soundSettingsToggleTheSettingAndItsLabel() throws Exception {
        final Dialog dialog = (Dialog) open(3);
        assertEquals("声音设置", Phone.get(dialog, "title"));
        assertEquals("音效：[开]", ((Vector) Phone.get(dialog, "labels")).elementAt(0));
        // Fire turns the sound from level 3 to 0, and the label follows. A second fire restores 3
        // for the later tests.
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return GameCanvas.soundLevel == 0;
            }
        }, 3000);
        assertEquals("音效：[关]", ((Vector) Phone.get(dialog, "labels")).elementAt(0));
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return GameCanvas.soundLevel == 3;
            }
        }, 3000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void exitDialogCancelCloses() throws Exception {
        Dialog dialog = (Dialog) open(4);
        assertEquals("要退出游戏吗？", Phone.get(dialog, "message"));
        // Down then fire chooses the dialog's second option, the one the test name calls cancel.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return menu.activeDialog == null;
            }
        }, 3000);
        // The menu takes keys again: right from the last entry wraps to the first.
        Phone.press(Phone.RIGHT);
        waitForSelection(0);
    }
}
