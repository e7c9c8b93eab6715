/*
 * Chooses the menu's fifth entry and confirms it with a second fire. Then checks that the MIDlet
 * ends, that exactly one settings record is stored and that no thread is still in the frame loop.
 */
package screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import midlet.KnockOut;

public class ExitTest {
    @Test
    public void confirmSavesTheSettingsAndEndsTheMidlet() throws Exception {
        MenuScreen menu = Phone.startToMenu();
        GameCanvas.level = 4;
        menu.selection = 4;
        Phone.press(Phone.FIRE);
        // Gives the screen time to react to the first press before the second one confirms it.
        Thread.sleep(300);
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Check() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof KnockOut);
            }
        }, 5000);
        RecordStore store = RecordStore.openRecordStore("KnockOut", false);
        assertEquals(1, store.getNumRecords());
        assertArrayEquals(new byte[] { 3, 3, 4 }, store.getRecord(1));
        assertFalse(Thread.getAllStackTraces().toString().contains("GameCanvas.run"));
    }
}
