package util;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import screens.GameCanvas;

/**
 * A MIDI resource played through the phone's media player. Where the phone can't play it, the
 * effect stays silent and the game goes on.
 */
public class Effect {
    Player player;

    public Effect(String resourcePath, int loopCount) {
        try {
            player = Manager.createPlayer(GameCanvas.getResource(Effect.class, resourcePath), "audio/midi");
            player.setLoopCount(loopCount);
            player.prefetch();
        } catch (Exception e) {
            player = null;
        }
    }

    public void play() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * level runs from 0 to 100.
     */
    public void setVolume(int level) {
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }
}
