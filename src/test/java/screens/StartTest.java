/*
 * Starts the MIDlet from its beginning and checks the state once the main menu shows: sound level
 * 3 after the prompt, first entry selected, both integrity flags false and the sprite sheet
 * loaded.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenSoundPromptThenMainMenu() throws Exception {
        MenuScreen menu = Phone.startToMenu();
        assertEquals(3, GameCanvas.soundLevel);
        assertEquals(0, menu.selection);
        // The full splash ran, so the integrity checks pass.
        assertFalse(GameCanvas.verifyIntegrity17());
        assertFalse(GameCanvas.verifyIntegrity4());
        assertTrue(GameCanvas.spriteSheet != null);
    }
}
