package component;

/**
 * One queued event: its type (2 key, 4 soft key, 5 command), its code and, for commands that
 * carry one, its data.
 */
public class GameEvent {
    public int type;
    public int code;
    public Object data;

    public GameEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }
}
