package screens;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet from its very beginning in MicroEmulator, headless and sharing this class
 * loader, and presses keys on the current canvas as the phone does.
 */
public class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /**
     * Runs the protected splash, the three splash images and the sound prompt, then answers the
     * prompt with the left soft key and waits until the main menu has been shown.
     */
    public static MenuScreen startToMenu() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "midlet.KnockOut" });
        waitFor(new Check() {
            public boolean holds() {
                Displayable d = current();
                return d instanceof SplashScreen && !((SplashScreen) d).showingIntro
                        && !((SplashScreen) d).showingSplash && !((SplashScreen) d).showingLogo;
            }
        }, 20000);
        press(LEFT_SOFT);
        // pushScreen sets currentScreen before onShow, which sets the stack and then loads the
        // graphics under the class lock: wait until the last of them is there.
        waitFor(new Check() {
            public boolean holds() {
                synchronized (GameCanvas.class) {
                    return GameCanvas.currentScreen instanceof MenuScreen
                            && ((MenuScreen) GameCanvas.currentScreen).stack != null
                            && GameCanvas.wallImages != null;
                }
            }
        }, 5000);
        return (MenuScreen) GameCanvas.currentScreen;
    }

    /** The current Displayable, or null before the MIDlet has a display. */
    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    static void press(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    /** A field of o's class or its superclasses, whatever its access. */
    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    interface Check {
        boolean holds();
    }

    static void waitFor(Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
