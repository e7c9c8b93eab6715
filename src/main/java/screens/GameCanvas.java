/*
 * Runs a J2ME game on one full-screen canvas in two phases, chosen by the static loadState
 * counter. In the splash phase, the two-argument constructor decrypts and verifies an embedded
 * resource into a logo image and a table of number strings. The run thread then repaints at a
 * fixed frame budget until the splash time is used up, and paint decodes one table entry per frame
 * before startGame hands control to the midlet. In the game phase, key presses become GameEvents
 * on a shared queue, and tickFrame drains them through a static stack of Screens from the top
 * down, with unclaimed menu commands falling back to handleCommand. pushScreen starts a random
 * two-part wipe that paint draws over the screens, the run thread moves the hammer about every 10
 * ms until exit is requested, and three settings bytes live in record 1 of a record store.
 */
package screens;

import component.Dialog;
import component.DrawUtil;
import component.GameEvent;
import component.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import midlet.KnockOut;
import util.Effect;
import util.ImageLoader;
import util.SpriteSheet;

/**
 * The same run method serves both phases: a thread started while loadState is 0 plays the splash,
 * and one started later runs the hammer loop, so what a thread does is fixed by loadState at the
 * moment its run begins.
 */
public class GameCanvas extends Canvas implements Runnable
{
    /**
     * Midlet given to the game-phase constructor; it is passed on to the MenuScreen and GameScreen
     * constructors, while the static midlet field is the one set by the splash constructor.
     */
    KnockOut game;
    
    /**
     * Game-phase constructor. Settings are read before anything else so that musicLevel,
     * soundLevel and level already hold stored values when screens are built. The thread it starts
     * takes the hammer-loop branch of run only if loadState is at least 1 by then; otherwise that
     * thread would enter the splash branch instead.
     */
    public GameCanvas(KnockOut g)
    {
        game = g;
        loadSettings();
        onCreate();
        setFullScreenMode(true);
        (new Thread(this)).start();
    }
    
    /**
     * The menu screen is built on first use and the same instance is pushed again later, so any
     * state it keeps carries over between visits; every push also starts a transition and drops
     * the cached graphics.
     */
    public void showMenu()
    {
        if (menuScreen == null)
            menuScreen = new MenuScreen(game);
        
        pushScreen(menuScreen);
    }
    
    /**
     * Empty hook, called at the end of command 132 after the menu has been shown again.
     */
    public void onReset() {}
    
    /**
     * Empty hook, called from the game-phase constructor after settings are loaded and before the
     * canvas goes full screen.
     */
    public void onCreate() {}
    
    /**
     * A non-null spriteSheet is the only loaded flag; this works because releaseGraphics clears
     * all three caches together. The method is synchronized so that two threads cannot both see
     * null and load twice, but releaseGraphics is not synchronized and can clear the caches while
     * a load is in progress.
     */
    public static synchronized void loadGraphics()
    {
        if (spriteSheet != null)
            return;
        
        // The frame count 5 matches the five addFrame calls below.
        spriteSheet = new SpriteSheet(ImageLoader.load("mt"), 5);
        
        // Each frame is added with arguments (0, 22 * v, 65, 22), so the second value steps
        // through 0, 22, 44, 66 and 88 for v = 0 to 4.
        for (int v = 0; v < 5; v++)
            spriteSheet.addFrame(0, 22 * v, 65, 22);
        
        // Images are looked up by name with the index appended: "mh0" and "mh1" here, "w0" to "w4"
        // below.
        heartImages = new Image[2];
        for (int v = 0; v < 2; v++)
            heartImages[v] = ImageLoader.load("mh" + v);
        
        wallImages = new Image[5];
        for (int v = 0; v < 5; v++)
            wallImages[v] = ImageLoader.load("w" + v);
    }
    
    /**
     * Drops each cache and calls System.gc after each one, so up to three collections run.
     * Anything that draws from these fields must call loadGraphics again first, since every
     * pushScreen and every new game clears them.
     */
    public static void releaseGraphics()
    {
        if (spriteSheet != null)
        {
            spriteSheet = null;
            System.gc();
        }
        
        if (heartImages != null)
        {
            heartImages = null;
            System.gc();
        }
        
        if (wallImages != null)
        {
            wallImages = null;
            System.gc();
        }
    }
    
    @Override
    protected void keyPressed(int keyCode)
    {
        // -1 marks a key with no game code; such presses post nothing.
        int gameKey = -1;
        
        switch (keyCode)
        {
            // soft keys are posted as their own event type
            case -7:
                // The two soft keys skip the key-pressed event type: -7 is posted as type 4 code
                // 19 and -6 as type 4 code 18. dispatchEvents has no default handler for type 4,
                // so only a screen's handleEvent can act on them.
                postEvent(4, 19);
                return;
            
            case -6:
                postEvent(4, 18);
                return;
                
            // Digits map in order, so KEY_NUMd becomes game key d + 1: KEY_NUM0 gives 1 and
            // KEY_NUM9 gives 10.
            case KEY_NUM0:
                gameKey = 1;
                break;
           
            case KEY_NUM1:
                gameKey = 2;
                break;
                
            case KEY_NUM2:
                gameKey = 3;
                break;
                
            case KEY_NUM3:
                gameKey = 4;
                break;
            
            case KEY_NUM4:
                gameKey = 5;
                break;
            
            case KEY_NUM5:
                gameKey = 6;
                break;
            
            case KEY_NUM6:
                gameKey = 7;
                break;
                
            case KEY_NUM7:
                gameKey = 8;
                break;
            
            case KEY_NUM8:
                gameKey = 9;
                break;
            
            case KEY_NUM9:
                gameKey = 10;
                break;
            
            case KEY_POUND:
                gameKey = 11;
                break;
                
            case KEY_STAR:
                gameKey = 12;
                break;
                
            // Negative key codes are handset-specific values, not MIDP constants; -1 to -5 become
            // game keys 13 to 17 and are not interpreted further here.
            case -1:
                gameKey = 13;
                break;
                
            case -2:
                gameKey = 14;
                break;
            
            case -3:
                gameKey = 15;
                break;
            
            case -4:
                gameKey = 16;
                break;
            
            case -5:
                gameKey = 17;
                break;
        }
        
        // The event only goes onto the queue here; screens see it when tickFrame next calls
        // dispatchEvents, not on the UI thread that delivered the key.
        if (gameKey != -1)
            postEvent(EVENT_KEY_PRESSED, gameKey);
    }
    
    /**
     * The font is set before the null check, so it is applied even when no screen is current.
     */
    private void drawCurrentScreen(Graphics g)
    {
        g.setFont(Screen.font);
        
        if (currentScreen == null)
            return;
        
        currentScreen.draw(g);
    }
    
    @Override
    protected void paint(Graphics g)
    {
        // Splash paint. Each paint turns one more stringTable entry into its decodeString form, so
        // the 20 entries take 20 paints. The splash run loop makes 2048 / 64 = 32 shown frames,
        // enough for all 20 if each frame paints once.
        if (loadState < 1)
        {
            if (stringIndex < stringTable.length)
            {
                stringTable[stringIndex] =
                    decodeString(stringTable[stringIndex]);
                
                stringIndex++;
            }
            
            // Black background with the logo centred on it; logo can only be null here if loadLogo
            // failed, and in that case the midlet has already been asked to destroy itself.
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            g.setColor(0xFFFFFF);
            if (logo != null)
                g.drawImage(
                    logo, getWidth() / 2,
                    getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            
            // The label text comes from labelBytes through the platform default encoding and is
            // drawn outlined near the top-left corner.
            DrawEffect(g, new String(labelBytes), 2, 2);
            return;
        }
        
        // NOTE : DRAW WORLD FIRST
        if (paintScreen)
            drawCurrentScreen(g);
        
        // Each transition runs in two parts: a cover type 0, 1 or 2 grows black shapes until they
        // fill the screen, then transitionType += 3 switches to the matching reveal type 3, 4 or
        // 5, which shrinks the shapes away. paintScreen is set true at that switch, so the new
        // screen is drawn only while it is being revealed.
        if (transitioning)
        {
            g.setColor(0x000000);
            
            switch (transitionType)
            {
                case 0:
                    {
                        // Vertical stripes centred every 16 pixels, each 2 * transitionStep wide.
                        // For a 176-pixel width, xx is 11 and c runs 11 down to 0, giving 12
                        // stripes; the last one reaches past the right edge so no gap is left
                        // there.
                        int xx = Screen.screenWidth / 16;
                        
                        for (int c = xx; c >= 0; c--)
                            g.fillRect(8 + c * 16 - transitionStep, 0, transitionStep << 1, Screen.screenHeight);
                    }
                    
                    // At step 8 each stripe is 16 wide and the stripes touch, so the screen is
                    // covered and the reveal starts.
                    if ((transitionStep << 1) >= 16)
                    {
                        transitionType += 3;
                        transitionStep = 0;
                        paintScreen = true;
                    }
                    
                    break;
                    
                case 1:
                    // Two screen-sized rectangles slide in diagonally, one from the top-right and
                    // one from the bottom-left, moving an eighth of the screen per step. For 176
                    // by 208 at step 8, both reach (0, 0) and cover everything.
                    g.fillRect(
                        Screen.screenWidth - (Screen.screenWidth / 8) * transitionStep,
                        (Screen.screenHeight / 8) * transitionStep - Screen.screenHeight,
                        Screen.screenWidth,
                        Screen.screenHeight);
                    
                    g.fillRect(
                        (Screen.screenWidth / 8) * transitionStep - Screen.screenWidth,
                        Screen.screenHeight - (Screen.screenHeight / 8) * transitionStep,
                        Screen.screenWidth,
                        Screen.screenHeight);
                    
                    // This test uses > rather than >=, so the cover holds one extra frame and the
                    // switch happens at step 9.
                    if (transitionStep << 1 > 16)
                    {
                        transitionType += 3;
                        transitionStep = 0;
                        paintScreen = true;
                    }
                    
                    break;
                    
                case 2:
                    // Four corner rectangles grow to transitionStep / 16 of the screen each way;
                    // at step 8 each is half the width and half the height, and together they fill
                    // the screen. The switch happens at step 9.
                    g.fillRect(
                        0,
                        0,
                        (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        Screen.screenWidth - (Screen.screenWidth * transitionStep) / 16,
                        0,
                        (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        0,
                        Screen.screenHeight - (Screen.screenHeight * transitionStep) / 16,
                        (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        Screen.screenWidth - (Screen.screenWidth * transitionStep) / 16,
                        Screen.screenHeight - (Screen.screenHeight * transitionStep) / 16,
                        (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight * transitionStep) / 16);
                    
                    if (transitionStep << 1 > 16)
                    {
                        transitionType += 3;
                        transitionStep = 0;
                        paintScreen = true;
                    }
                    
                    break;
                    
                case 3:
                    {
                        // Reveal for the stripes: each 16-pixel column shows a bar starting
                        // transitionStep in and 16 - 2 * transitionStep wide. At step 4 the bar
                        // spans x = c*16+4 to c*16+12, and at step 8 its width is 0.
                        int xx = Screen.screenWidth / 16;
                        
                        for (int c = xx; c >= 0; c--)
                            g.fillRect(c * 16 + transitionStep, 0, 16 - (transitionStep << 1), Screen.screenHeight);
                    }
                    
                    // Ends at step 9, where the width term 16 - 18 is negative. The transition is
                    // cleared here, and paintScreen stays true from the cover part.
                    if ((transitionStep << 1) > 16)
                    {
                        transitioning = false;
                        transitionStep = 0;
                    }
                    
                    break;
                    
                case 4:
                    // The cover rectangles in reverse: with 8 - transitionStep in place of
                    // transitionStep, step 0 here matches step 8 of case 1, and the rectangles
                    // move back off the screen until they are gone at step 8.
                    g.fillRect(
                        Screen.screenWidth - (Screen.screenWidth / 8) * (8 - transitionStep),
                        Screen.screenHeight - (Screen.screenHeight / 8) * (8 - transitionStep),
                        Screen.screenWidth,
                        Screen.screenHeight);
                    
                    g.fillRect(
                        (Screen.screenWidth / 8) * (8 - transitionStep) - Screen.screenWidth,
                        (Screen.screenHeight / 8) * (8 - transitionStep) - Screen.screenHeight,
                        Screen.screenWidth,
                        Screen.screenHeight);
                    
                    if ((transitionStep << 1) >= 16)
                    {
                        transitioning = false;
                        transitionStep = 0;
                    }
                    
                    break;
                    
                case 5:
                    // Each corner rectangle starts at half the screen in each direction and loses
                    // transitionStep / 16 of the screen per step. At step 4 on a 176-pixel width,
                    // each is 88 - 44 = 44 wide, and at step 8 all four are 0.
                    g.fillRect(
                        0,
                        0,
                        (Screen.screenWidth >> 1) - (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight >> 1) - (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        (Screen.screenWidth >> 1) + (Screen.screenWidth * transitionStep) / 16,
                        0,
                        (Screen.screenWidth >> 1) - (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight >> 1) - (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        0,
                        (Screen.screenHeight >> 1) + (Screen.screenHeight * transitionStep) / 16,
                        (Screen.screenWidth >> 1) - (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight >> 1) - (Screen.screenHeight * transitionStep) / 16);
                    
                    g.fillRect(
                        (Screen.screenWidth >> 1) + (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight >> 1) + (Screen.screenHeight * transitionStep) / 16,
                        (Screen.screenWidth >> 1) - (Screen.screenWidth * transitionStep) / 16,
                        (Screen.screenHeight >> 1) - (Screen.screenHeight * transitionStep) / 16);
                    
                    if ((transitionStep << 1) >= 16)
                    {
                        transitioning = false;
                        transitionStep = 0;
                    }
                    
                    break;
            }
            
            // Runs after every case, including the ones that have just reset the step to 0, so a
            // new part starts at step 1, not 0. When a transition ends the step is left at 1 as
            // well, and pushScreen does not reset it, so the next transition also starts at step
            // 1.
            transitionStep++;
        }
    }
    
    /**
     * Called for every screen change. The order matters: transition state is set first, the cached
     * graphics are dropped, and only then is the new screen stacked and told through onShow that
     * it is shown.
     */
    public static void pushScreen(Screen s)
    {
        // test whether we need transition...
        if (!(s instanceof Dialog))
        {
            // Full screens get a cover-and-reveal wipe. Math.abs(...) % 3 picks the cover type,
            // and paint switches to the matching reveal type later.
            transitioning = true;
            paintScreen = false;
            transitionType = Math.abs(KnockOut.random.nextInt()) % 3;
        }
        else
        {
            // Dialogs appear at once over the screens below, with no wipe; transitionType keeps
            // its old value.
            transitioning = false;
            paintScreen = true;
        }
        
        // [FORCE] release graphics memory before enter new screen
        // NOTE : GC automatically called there
        releaseGraphics();
        
        // The stack is locked for the add only; currentScreen is written outside the lock, so a
        // reader can briefly see the new stack top before currentScreen changes.
        synchronized (screenStack)
        {
            screenStack.addElement(s);
        }
        
        currentScreen = s;
        currentScreen.onShow();
        
        System.out.println("PUSH---num-->" + screenStack.size() + "; Mem:" +
            Runtime.getRuntime().freeMemory());
    }
    
    /**
     * Removes the top screen and makes the one below it current; returns false and changes nothing
     * but paintScreen when the stack is empty. The screen underneath becomes current without a
     * second onShow call, and no transition is started.
     */
    public static boolean popScreen()
    {
        // Set even when nothing is popped, so a pop during the cover part of a transition makes
        // the screens draw again under the bars.
        paintScreen = true;
        
        synchronized (screenStack)
        {
            if (screenStack.size() > 0)
            {
                // clean-up resources
                currentScreen.release();
                screenStack.removeElementAt(screenStack.size() - 1);
                
                if (screenStack.size() > 0)
                    currentScreen = (Screen) screenStack.elementAt(screenStack.size() - 1);
                else
                    currentScreen = null;
                
                System.out.println("POP---num-->" + screenStack.size() + "; Mem:" +
                    Runtime.getRuntime().freeMemory());
                
                System.gc();
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns to an empty state: stops the running effect, empties the screen stack and the event
     * queue, and drops every cached image. Unlike popScreen, the removed screens do not get
     * release calls.
     */
    public void resetGame()
    {
        // The effect is stopped before the reference is dropped, so it does not keep running with
        // nothing to reach it.
        if (effect != null)
        {
            effect.stop();
            effect = null;
        }
        
        screenStack.removeAllElements();
        // Events still queued for removed screens are thrown away, so no stale key or command
        // reaches whatever is pushed next.
        Screen.eventQueue.removeAllElements();
        
        // kill the cached graphics
        // NOTE : GC automatically called there
        GameCanvas.releaseGraphics();
        backImage = null;
        currentScreen = null;
        DrawUtil.reset();
        
        // Recycle memory again
        System.gc();
    }
    
    /**
     * The first hide while loadState is 1 only raises it to 2 and returns, so that one hide
     * neither sets hidden nor opens the pause menu. Every later hide stops tickFrame and pauses a
     * running game.
     */
    @Override
    protected void hideNotify()
    {
        if (loadState == 1)
        {
            loadState++;
            return;
        }
        
        hidden = true;
        
        // Only a GameScreen on top is paused; menus and dialogs are left as they are.
        if (currentScreen instanceof GameScreen)
            ((GameScreen)currentScreen).showPauseMenu();
    }
    
    /**
     * Clearing hidden lets tickFrame dispatch events and repaint again. Any events posted while
     * hidden are still queued and are handled on the next tick.
     */
    @Override
    protected void showNotify()
    {
        System.gc();
        hidden = false;
    }
    
    /**
     * Reads musicLevel, soundLevel and level from record 1 of the "KnockOut" store, creating the
     * store if needed. When the store holds no record yet, the current values are added
     * as a new record instead. Exceptions are swallowed, and any values already read stay in
     * place.
     */
    public final static void loadSettings()
    {
        RecordStore rs = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        
        try
        {
            // Open record store
            rs = RecordStore.openRecordStore("KnockOut", true);
            
            byte[] rec = null;
            System.out.println("Start Loading");
            
            System.out.println(rs.getNumRecords());
            
            // A new store gets its first record from the current field values, that is the
            // defaults of 2 and 2 and whatever level holds, and RMS numbers that first record 1.
            if (rs.getNumRecords() < 1)
            {
                // prepare the stream
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                
                writeSettings(dos);
                
                rec = bos.toByteArray();
                rs.addRecord(rec, 0, rec.length);
            }
            else
            {
                // Record IDs in RMS start at 1, so this reads the record that the add above
                // created. The reads follow writeSettings' byte order. readByte sign-extends, so
                // only values from -128 to 127 come back unchanged, and a record shorter than
                // three bytes throws EOFException part way through, leaving the fields not yet
                // read at their old values.
                rec = rs.getRecord(1);
                bis = new ByteArrayInputStream(rec);
                dis = new DataInputStream(bis);
                
                musicLevel = dis.readByte();
                soundLevel = dis.readByte();
                level = dis.readByte();
            }
        }
        catch (Exception e) { }
        finally
        {
            try
            {
                // The store is closed before the streams, which hold only in-memory buffers; each
                // close runs only if its object was created before any failure.
                if (rs != null)
                    rs.closeRecordStore();
                
                if (bos != null)
                    bos.close();
                
                if (dos != null)
                    dos.close();
                
                if (bis != null)
                    bis.close();
                
                if (dis != null)
                    dis.close();
            }
            catch (Exception e) { }
        }
    }
    
    /**
     * Opens without creating, so if the store does not exist the exception is swallowed and
     * nothing is saved. Same record rule as loadSettings: add when there is no record yet,
     * otherwise overwrite record 1.
     */
    public final static void saveSettings()
    {
        RecordStore rs = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        
        try
        {
            // Open record store
            rs = RecordStore.openRecordStore("KnockOut", false);
            // The settings are serialized before the record count is checked, so both the add and
            // the overwrite write the same three bytes.
            byte[] rec = null;
            
            // prepare the stream
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            
            writeSettings(dos);
            
            rec = bos.toByteArray();
            // An empty store gets the record added, which RMS numbers 1. Otherwise record 1 is
            // overwritten, and if record 1 no longer exists setRecord throws, the exception is
            // swallowed and nothing is saved.
            if (rs.getNumRecords() < 1)
                rs.addRecord(rec, 0, rec.length);
            else
                rs.setRecord(1, rec, 0, rec.length);
        }
        catch (Exception e) { }
        finally
        {
            try
            {
                if (rs != null)
                    rs.closeRecordStore();
                
                if (bos != null)
                    bos.close();
                
                if (dos != null)
                    dos.close();
            }
            catch (Exception e) { }
        }
    }
    
    /**
     * Writes one byte each for musicLevel, soundLevel and level, in the order loadSettings reads
     * them. Only the low 8 bits are kept: level 200 is stored as 0xC8 and reads back as -56.
     */
    public final static void writeSettings(DataOutputStream dos) throws Exception
    {
        dos.writeByte(musicLevel);
        dos.writeByte(soundLevel);
        dos.writeByte(level);
    }
    
    /**
     * Sets the flag that makes the hammer loop in run skip moveHammer from then on; nothing in
     * this class clears it.
     */
    public static void halt()
    {
        halted = true;
    }
    
    /**
     * Dispatches events before painting, so the frame drawn already reflects the input.
     * serviceRepaints waits until the paint has finished, so event handling and painting do not
     * overlap when this is called in a loop. While hidden, nothing is dispatched and events pile
     * up in the queue.
     */
    public void tickFrame()
    {
        if (hidden)
            return;
        
        dispatchEvents();
        repaint();
        serviceRepaints();
    }
    
    /**
     * Appends to the shared static queue and returns without waiting; Vector.addElement
     * synchronizes on the queue itself, so a post from the UI thread waits while dispatchEvents
     * holds the same lock.
     */
    public void postEvent(int type, int code)
    {
        Screen.eventQueue.addElement(new GameEvent(type, code));
    }
    
    /**
     * Events of type 2 go to onKeyEvent when no screen handles them, type 5 to handleCommand, and
     * type 7 to onPointerEvent; any other type, such as the soft-key type 4, is dropped when
     * unhandled.
     */
    static final int EVENT_KEY_PRESSED = 2;
    static final int EVENT_MENU_COMMAND_ACTION = 5;
    
    /**
     * Drains the whole queue in one call while holding its lock, taking events from the head in
     * order. A handler on the same thread can post more events during the drain (the lock is
     * reentrant), and those are handled in the same call. Posts from other threads wait until the
     * drain ends.
     */
    void dispatchEvents()
    {
        synchronized (Screen.eventQueue)
        {
            if (Screen.eventQueue.size() <= 0)
                return;
            
            // Tracks the previous event only within this drain, so duplicates are detected only
            // inside one batch.
            int lastType = -1;
            int lastCode = -1;
            
            while (Screen.eventQueue.size() > 0)
            {
                GameEvent event = (GameEvent) Screen.eventQueue.elementAt(0);
                
                boolean dropEvent = false;
                
                // drop a repeated command
                if (event.type == EVENT_MENU_COMMAND_ACTION &&
                    lastType == event.type &&
                    event.code == lastCode)
                    dropEvent = true;
                
                lastType = event.type;
                lastCode = event.code;
                
                if (dropEvent == false)
                {
                    // Screens are asked from the top of the stack downward, and the first whose
                    // handleEvent returns true consumes the event, so a dialog on top sees input
                    // before the screen under it.
                    for (int index = screenStack.size() - 1; index >= 0; index--)
                    {
                        Screen currentScene = (Screen) screenStack.elementAt(index);
                        
                        if (currentScene.handleEvent(event))
                        {
                            dropEvent = true;
                            break;
                        }
                    }
                }
                
                // default handler
                if (dropEvent == false)
                {
                    if (event.type == EVENT_KEY_PRESSED)
                        onKeyEvent(event);
                    else if (event.type == EVENT_MENU_COMMAND_ACTION)
                        handleCommand(event);
                    else if (event.type == 7)
                        onPointerEvent(event);
                }
                
                // delete event finally
                Screen.eventQueue.removeElementAt(0);
                // Drops the payload reference so the removed event keeps nothing alive.
                event.data = null;
                event = null;
            }
        }
    }
    
    void onKeyEvent(GameEvent event) {}
    
    /**
     * Default handling for menu commands that no screen consumed.
     */
    void handleCommand(GameEvent event)
    {
        switch (event.code)
        {
            // Back or close: removes one screen, and if that empties the stack, the menu is pushed
            // so the stack is never left empty.
            case 129:
            case 130:
                popScreen();
                
                if (screenStack.size() < 1)
                {
                    screenStack.removeAllElements();
                    System.gc();
                    
                    // back to the menu
                    showMenu();
                }
                
                break;
            
            // Settings are written first. halt then stops hammer movement, and
            // exitRequested ends the run loop.
            case 131:
                {
                    // save setting
                    saveSettings();
                    halt();
                    KnockOut.exitRequested = true;
                }
                
                break;
                
            // Back to the main menu from any depth: popScreen runs once per stacked screen (nc + 1
            // calls, one for each screen), so each one gets its release call, and
            // removeAllElements is a second clear. The back image is loaded again if a game start
            // dropped it, then the settings are saved before the menu is shown.
            case 132:
                int nc = screenStack.size() - 1;
                for (int n = nc; n >= 0; n--)
                    popScreen();
                
                screenStack.removeAllElements();
                if (backImage == null)
                    backImage = ImageLoader.load("back");
                
                // Save Settings
                saveSettings();
                System.gc();
                showMenu();
                onReset();
                break;
                
            // Leaves the dialog on top before starting a game; the missing break is on purpose, so
            // the start code below runs next.
            case 134:
                popScreen();
                // falls through to start the game
                
            case 133:
                {
                    if (effect != null)
                    {
                        effect.stop();
                        effect = null;
                    }
                    
                    // data must be an Integer. 1 starts over with level 0 and 2 keeps the level.
                    // Any other value returns without starting a game, after the effect has
                    // already been stopped, and null data throws on unboxing.
                    switch ((Integer) event.data)
                    {
                        case 1:
                            level = 0;
                            break;
                            
                        case 2:
                            break;
                            
                        default:
                            return;
                    }
                    
                    // The dialog effect, the back image and the shared graphics are all dropped,
                    // and gc runs before the GameScreen is built, so the memory they held is free
                    // when the new screen loads its images.
                    Dialog.setEffect(null);
                    
                    // delete back image
                    if (backImage != null)
                        backImage = null;
                    
                    // delete images
                    GameCanvas.releaseGraphics();
                    
                    System.gc();
                    GameScreen gameScene = new GameScreen(game);
                    
                    // -1 is set before the push so the new game starts with no pause point
                    // recorded.
                    GameScreen.pausedAt = -1;
                    pushScreen(gameScene);
                }
                break;
                
            default:
                System.out.println("Cmd Default : eventID = " + event.code);
        }
    }
    
    void onPointerEvent(GameEvent event) {}
    
    /**
     * Splash time used so far, counted in frame budgets of frameDelay, not wall-clock time. It
     * also feeds the verifyIntegrity checks, where it is 2048 once a normal splash has finished.
     */
    private static long elapsed;
    
    /*********************************************************************/
    private int stringIndex = 0;
    
    /**
     * The branch is chosen once, when the thread starts. With loadState below 1 it plays the
     * splash and exits; otherwise it runs the hammer loop until KnockOut.exitRequested is set.
     */
    public void run()
    {
        if (loadState < 1)
        {
            // Only shown frames count: while the canvas is not shown, elapsed stays put and the
            // loop just yields. Each shown frame adds exactly frameDelay to elapsed whether it ran
            // fast or slow, so with 64 and 2048 the splash lasts exactly 32 shown frames.
            while (elapsed < duration)
            {
                if (isShown())
                {
                    long curElapsed = System.currentTimeMillis();
                    onUpdate();
                    repaint();
                    serviceRepaints();
                    
                    int interval = (int) (System.currentTimeMillis() - curElapsed);
                    // A fast frame sleeps off the rest of its budget: a frame that took 20 ms
                    // sleeps 44 ms. A frame that took 100 ms does not sleep, and elapsed still
                    // advances by 64.
                    if (interval < frameDelay)
                    {
                        try
                        {
                            Thread.sleep(frameDelay - interval);
                        }
                        catch (Exception e)
                        {
                        }
                        
                        elapsed += frameDelay;
                    }
                    else
                    {
                        elapsed += frameDelay;
                    }
                }
                else
                    // Lets the JVM read the display's state afresh while waiting to be shown.
                    Thread.yield();
            }
            
            // loadState goes 0 to 1 before startGame, so the game-phase code started from there
            // already sees the loaded state, and now, getResource and getCurrentDisplayable stop
            // returning their empty answers.
            markLoaded();
            
            // Any exception from startGame, including a failed cast of the midlet, is swallowed,
            // and the splash thread ends either way.
            try
            {
                startGame();
            }
            catch (Exception e) { }
            
            return;
        }
        
        while (!KnockOut.exitRequested)
        {
            // Fixed 10 ms period: the time moveHammer took is subtracted from the sleep. If
            // moveHammer takes 3 ms the thread sleeps 7; if it takes 10 ms or more there is no
            // sleep, and the loop runs again at once.
            long tmp = System.currentTimeMillis();
            
            // The hammer stands still during transitions and after halt.
            if (!halted && !transitioning)
                GameScreen.moveHammer();
            
            tmp = System.currentTimeMillis() - tmp;
            if (tmp < 10)
            {
                try
                {
                    Thread.sleep(10L - tmp);
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    /**
     * Standard RC4 key schedule over the 256-entry state. The state bytes are signed in Java, but
     * the & 0xFF keeps j right: adding byte -1 gives the same result mod 256 as adding 255. Resets
     * the stream position, so the first rc4Crypt call starts at the beginning of the keystream.
     */
    private void rc4Init(byte[] key)
    {
        int u;
        
        for (int i = 0; i < 256; ++i)
            rc4State[i] = (byte)i;
        
        for (int i = 0, j = 0; i < 256; ++i)
        {
            j = (j + rc4State[i] + key[i % key.length]) & 0xFF;
            
            u = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = (byte)u;
        }
        
        rc4X = 0;
        rc4Y = 0;
    }
    
    /**
     * Folds the string's bytes, last to first, into an int starting at 147: each step multiplies
     * by 147 and XORs in the byte. For "A" (byte 65), 147 * 147 = 21609, and 21609 ^ 65 = 21544.
     * An empty string gives 147. Bytes come from the platform default encoding and are signed, so
     * a byte of 0x80 or above XORs in a negative value and flips the high bits.
     */
    private final static int hashString(String input)
    {
        byte[] bytes = input.getBytes();
        
        int result = 147;
        
        try
        {
            for (int j = bytes.length; j > 0;)
                result = (result * 147) ^ bytes[--j];
        }
        catch (Exception e)
        {
            return result;
        }
        
        return result;
    }
    
    /**
     * Returns 0 until the splash has finished, and the real clock after that.
     */
    public static long now()
    {
        if (loadState >= 1)
            return System.currentTimeMillis();
        else
            return 0;
    }
    
    /**
     * Returns null until the splash has finished. With a class, the lookup is relative to that
     * class; without one, the name is made absolute, "img.png" becoming "/img.png", and looked up
     * through String's class.
     */
    public static InputStream getResource(Class cl, String name)
    {
        if (loadState >= 1)
        {
            if (cl != null)
                return cl.getResourceAsStream(name);
            
            if (!name.startsWith("/"))
                name = "/" + name;
            
            return "".getClass().getResourceAsStream(name);
        }
        
        return null;
    }
    
    /**
     * Each character c at position i becomes (c - 1) ^ i, because subtraction binds tighter than
     * XOR. For example, "12" becomes "00": '1' is 49, 48 ^ 0 = 48, which is '0'; '2' is 50, 49 ^ 1
     * = 48, also '0'. The position counter starts at 0 and grows with each character, so the same
     * character gives different results at different positions.
     */
    private String decodeString(String s1)
    {
        char[] arrayOfChar = new char[s1.length()];
        s1.getChars(0, s1.length(), arrayOfChar, 0);
        
        int j = (char) 0;
        for (int i = 0; i < arrayOfChar.length; i++)
            arrayOfChar[i] = (char) (arrayOfChar[i] - 1 ^ j++);
        
        return new String(arrayOfChar);
    }
    
    /**
     * RC4 keystream XOR from input into result, for length bytes. It continues from the saved rc4X
     * and rc4Y, so back-to-back calls produce the same output as one long call. The same operation
     * both encrypts and decrypts, and input and result may be the same array at the same offset.
     */
    private void rc4Crypt(byte[] input, int inputOffset, byte[] result, int resultOffset, int length)
    {
        int i = this.rc4X;
        int j = this.rc4Y;
        
        for (int count = 0; count < length; ++count)
        {
            i = (i + 1) & 0xFF;
            j = (j + rc4State[i]) & 0xFF;
            
            byte temp = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = temp;
            
            result[resultOffset + count] = (byte)
                (input[inputOffset + count] ^ rc4State[(rc4State[i] + rc4State[j]) & 0xFF]);
        }
        
        this.rc4X = i;
        this.rc4Y = j;
    }
    
    /**
     * Starts a fresh SHA-1 computation: the five standard initial chaining words, an empty 64-byte
     * block buffer and an 80-word schedule. Needed before each digest, because sha1Finish drops
     * the buffers and leaves the chaining words changed.
     */
    private final void sha1Reset()
    {
        this.digestH0 = 0x67452301;
        this.digestH1 = 0xEFCDAB89;
        this.digestH2 = 0x98BADCFE;
        this.digestH3 = 0x10325476;
        this.digestH4 = 0;
        this.byteCount = 0L;
        this.bufferLen = 0;
        this.digestH4 = 0xC3D2E1F0;
        this.buffer = new byte[64];
        this.wordBuffer = new int[80];
    }
    
    /**
     * Big-endian store of 4 bytes: 0x01020304 is written as 1, 2, 3, 4 at offset to offset + 3.
     * readInt reverses it.
     */
    private static void writeInt(byte[] dest, int offset, int val)
    {
        dest[offset] = (byte) (val >>> 24);
        dest[(offset + 1)] = (byte) (val >>> 16);
        dest[(offset + 2)] = (byte) (val >>> 8);
        dest[(offset + 3)] = (byte) val;
    }
    
    /**
     * SHA-1 compression of one 64-byte block at offset into the chaining words. The first byte of
     * each word needs no & 0xFF, because shifting by 24 pushes its sign extension out of the int.
     */
    private void sha1Block(byte[] data, int offset)
    {
        int[] irk = wordBuffer;
        
        for (int i = 0; i < 16; i++, offset += 4)
        {
            irk[i] = ((data[offset] << 24) |
                    ((data[offset + 1] & 0xff) << 16) |
                    ((data[offset + 2] & 0xff) << 8) |
                    (data[offset + 3] & 0xff));
        }
        
        // Message schedule: each word from 16 to 79 is the XOR of words i-3, i-8, i-14 and i-16,
        // rotated left by one bit.
        for (int i = 16; i < 80; i++)
        {
            int n = irk[(i - 3)] ^ irk[(i - 8)] ^ irk[(i - 14)] ^ irk[(i - 16)];
            
            irk[i] = (n << 1) | (n >>> 31);
        }
        
        int t0 = this.digestH0;
        int t1 = this.digestH1;
        int t2 = this.digestH2;
        int t3 = this.digestH3;
        int t4 = this.digestH4;
        int i;
        
        // Rounds 0 to 19 use the choose function with constant 0x5A827999, written here in
        // decimal.
        for (i = 0; i < 20; i++)
        {
            int n = (t0 << 5) | (t0 >>> 27);
            
            int tmp = (t1 & t2 | ~t1 & t3) + t4 + irk[i] + 1518500249;
            t4 = t3;
            t3 = t2;
            t2 = (t1 << 30) | (t1 >>> 2);
            t1 = t0;
            t0 = n + tmp;
        }
        
        // Rounds 20 to 39 use parity (XOR of three words) with constant 0x6ED9EBA1 in decimal.
        for (; i < 40; i++)
        {
            int n = (t0 << 5) | (t0 >>> 27);
            
            int tmp = (t1 ^ t2 ^ t3) + t4 + irk[i] + 1859775393;
            t4 = t3;
            t3 = t2;
            t2 = (t1 << 30) | (t1 >>> 2);
            t1 = t0;
            t0 = n + tmp;
        }
        
        // Rounds 40 to 59 use the majority function; the constant 0x8F1BBCDC is written as a
        // negative decimal because it does not fit a signed int.
        for (; i < 60; i++)
        {
            int n = (t0 << 5) | (t0 >>> 27);
            
            int tmp = (t1 & t2 | t1 & t3 | t2 & t3) + t4 + irk[i] - 1894007588;
            t4 = t3;
            t3 = t2;
            t2 = (t1 << 30) | (t1 >>> 2);
            t1 = t0;
            t0 = n + tmp;
        }
        
        // Rounds 60 to 79 use parity again, with 0xCA62C1D6 as a negative decimal.
        for (; i < 80; i++)
        {
            int n = (t0 << 5) | (t0 >>> 27);
            
            int tmp = (t1 ^ t2 ^ t3) + t4 + irk[i] - 899497514;
            t4 = t3;
            t3 = t2;
            t2 = (t1 << 30) | (t1 >>> 2);
            t1 = t0;
            t0 = n + tmp;
        }
        
        this.digestH0 += t0;
        this.digestH1 += t1;
        this.digestH2 += t2;
        this.digestH3 += t3;
        this.digestH4 += t4;
        // Despite its name, byteCount counts bits: each block adds 512, and sha1Finish adds
        // buffered bytes times 8 to match.
        this.byteCount += 512L;
    }
    
    /**
     * Pads the buffered tail with 0x80, zeros and the 64-bit message length, compresses, and
     * writes the 20-byte digest to dest at offset. The buffers are nulled afterwards, so a second
     * call skips padding and writes the same digest again.
     */
    private final void sha1Finish(byte[] dest, int offset)
    {
        byte[] buf = buffer;
        
        if (buf != null)
        {
            int totalLen = bufferLen;
            // The length is captured before padding, because compressing the extra padding block
            // below also adds 512 to byteCount. With 10 bytes buffered and nothing before them,
            // bitLen is 80.
            long bitLen = byteCount + (totalLen << 3);
            
            buf[(totalLen++)] = -128;
            
            // If the 0x80 marker leaves no room for the 8 length bytes, one more block is needed.
            // With 55 bytes buffered, totalLen becomes 56 and everything fits in one block; with
            // 56 or 60 it becomes 57 or 61, so the block is zero-filled to 64, compressed, and
            // padding starts again in an empty block.
            if (totalLen > 56)
            {
                while (totalLen < 64)
                    buf[(totalLen++)] = 0;
                
                sha1Block(buf, 0);
                totalLen = 0;
            }
            
            while (totalLen < 56)
                buf[(totalLen++)] = 0;
            
            writeInt(buf, 56, (int) (bitLen >> 32));
            writeInt(buf, 60, (int) bitLen);
            
            sha1Block(buf, 0);
            buffer = null;
            wordBuffer = null;
        }
        
        writeInt(dest, offset, this.digestH0);
        writeInt(dest, offset + 4, this.digestH1);
        writeInt(dest, offset + 8, this.digestH2);
        writeInt(dest, offset + 12, this.digestH3);
        writeInt(dest, offset + 16, this.digestH4);
    }
    
    /**
     * Finishes the current SHA-1 computation and returns its 20-byte digest; sha1Reset is needed
     * before starting another.
     */
    private final byte[] sha1Digest()
    {
        byte[] h = new byte[20];
        sha1Finish(h, 0);
        return h;
    }
    
    /**
     * Adds bytes to the running hash. A partly filled buffer is completed and compressed first,
     * full blocks are then compressed straight from src, and the leftover tail is buffered. With
     * 50 buffered and 30 added: 14 bytes complete the block, and the other 16 start a new buffer.
     * With 50 buffered and 10 added, no block is complete and bufferLen becomes 60.
     */
    private final void sha1Update(byte[] src, int offset, int length)
    {
        if (this.bufferLen > 0)
        {
            int bufferLeft = 64 - this.bufferLen;
            
            if (length >= bufferLeft)
            {
                System.arraycopy(src, offset, buffer, bufferLen, bufferLeft);
                
                sha1Block(buffer, 0);
                this.bufferLen = 0;
                offset += bufferLeft;
                length -= bufferLeft;
            }
        }
        
        for (; length >= 64; offset += 64, length -= 64)
            sha1Block(src, offset);
        
        System.arraycopy(src, offset, buffer, bufferLen, length);
        this.bufferLen += length;
    }
    
    /**
     * Returns null while nothing is current on the display and also until the splash has finished;
     * after that it returns whatever is current.
     */
    public static Displayable getCurrentDisplayable()
    {
        return Display.getDisplay(midlet).getCurrent() == null
            ? null
            : loadState < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }
    
    /**
     * Called once from the splash thread, taking loadState from 0 to 1; hideNotify's first call
     * then takes it to 2.
     */
    private void markLoaded()
    {
        loadState++;
    }
    
    /**
     * Reads 4 bytes big-endian, masking each so negative bytes do not sign-extend; bytes 1, 2, 3,
     * 4 give 0x01020304.
     */
    private static int readInt(byte[] src, int offset)
    {
        return ((src[offset] & 0xFF) << 24) |
            ((src[offset + 1] & 0xFF) << 16) |
            ((src[offset + 2] & 0xFF) << 8) |
            (src[offset + 3] & 0xFF);
    }
    
    /**
     * Layout: byte 0 must equal headerMagic, and bytes 1 to 7 together with the key are hashed
     * into the 20-byte RC4 key. The rest decrypts to a 4-byte size, a 4-byte field that must be
     * -1, the payload, and a 20-byte SHA-1 digest of the 8 header bytes plus everything decrypted
     * before that digest. Throws IllegalArgumentException on any mismatch.
     */
    private byte[] decryptResource(byte[] key, byte[] input)
    {
        int length = input.length;
        
        // 36 is the smallest valid size, 8 header bytes plus 8 field bytes plus a 20-byte digest,
        // which leaves a payload of 0 bytes.
        if ((length < 36) || (input[0] != headerMagic))
            throw new IllegalArgumentException();
        
        sha1Reset();
        
        sha1Update(input, 1, 7);
        sha1Update(key, 0, key.length);
        
        // The RC4 key is a SHA-1 digest, so it is always 20 bytes whatever the length of key.
        rc4Init(sha1Digest());
        
        byte[] decrypted = new byte[length - 8];
        rc4Crypt(input, 8, decrypted, 0, length - 8);
        
        // A second, separate digest checks the result; the first one only produced the RC4 key.
        // For a 2110-byte input, 2102 bytes are decrypted, the first 2082 are hashed, and the
        // stored digest is decrypted[2082] to decrypted[2101].
        sha1Reset();
        sha1Update(input, 0, 8);
        sha1Update(decrypted, 0, length - 28);
        byte[] digest = sha1Digest();
        
        for (int i = 0; i < 20; i++)
            if (digest[i] != decrypted[length - 28 + i])
                throw new IllegalArgumentException();
        
        int originalSize = readInt(decrypted, 0);
        int versionCode2 = readInt(decrypted, 4);
        
        // The array size comes from the stored size field, while the copy length comes from the
        // input length. If the stored size is smaller than length - 36, arraycopy throws; if
        // larger, the extra bytes stay zero.
        byte[] original = new byte[originalSize];
        
        if (versionCode2 != -1)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            // The payload starts after the two 4-byte fields; for a 2110-byte input it is 2110 -
            // 36 = 2074 bytes.
            System.arraycopy(decrypted, 8, original, 0, length - 36);
            return original;
        }
    }
    
    /**
     * Builds a 16-byte key from the first 8 bytes of each of two decodeString results and decrypts
     * the static data table with it. Any failure, including a decoded string shorter than 8 bytes,
     * gives null.
     */
    private byte[] loadResource()
    {
        try
        {
            byte[] key = new byte[16];
            System.arraycopy(decodeString(":c1f8412").getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeString("6657662b").getBytes(), 0, key, 8, 8);
            
            return decryptResource(key, data);
        }
        catch (Exception e)
        {
        }
        
        return null;
    }
    
    /**
     * The first 80 payload bytes become the 20 stringTable entries as decimal numbers, 4 bytes
     * each, and the rest is the logo image. The bytes 0, 0, 1, 2 give "258". Any failure,
     * including the null returned when decryption fails, asks the midlet to destroy itself.
     */
    private void loadLogo()
    {
        try
        {
            // The static encrypted table is replaced by the decrypted payload here, and set to
            // null once the image is built.
            data = loadResource();
            
            int index = 0;
            for (int i = 0; i < stringTable.length; i++)
            {
                stringTable[i] = ""
                    + (((data[index] & 0xFF ) << 24) |
                        ((data[index + 1] & 0xFF) << 16) |
                        ((data[index + 2] & 0xFF) << 8) |
                        (data[index + 3] & 0xFF));
                
                index += 4;
            }
            
            // The image starts at offset 80 because 20 entries of 4 bytes come before it.
            logo = Image.createImage(data, 80, data.length - 80);
            data = null;
            
            if (logo == null)
                midlet.notifyDestroyed();
        }
        catch (Exception e)
        {
            data = null;
            midlet.notifyDestroyed();
        }
    }
    
    /**
     * Draws the text in black one pixel up, left, right and down, then in white on top, giving
     * white text with a black outline that stays readable on any background.
     */
    private final static void DrawEffect(
        Graphics g, String s, int x, int y)
    {
        g.setColor(0x000000);
        g.drawString(s, x, y - 1, Graphics.LEFT | Graphics.TOP);
        g.drawString(s, x - 1, y, Graphics.LEFT | Graphics.TOP);
        g.drawString(s, x + 1, y, Graphics.LEFT | Graphics.TOP);
        g.drawString(s, x, y + 1, Graphics.LEFT | Graphics.TOP);
        
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * Requires the stored midlet to be a KnockOut; reinitialize runs before returnToSplash.
     * Exceptions are caught in run.
     */
    public void startGame() throws Exception
    {
        ((KnockOut) midlet).reinitialize();
        ((KnockOut) midlet).returnToSplash();
    }
    
    /**
     * Empty per-frame hook, called in the splash loop before each repaint.
     */
    private void onUpdate() {}
    
    /**
     * Splash constructor. It sets 64 ms frames and a 2048 ms splash, resets elapsed, and stores
     * the midlet before loadLogo, because loadLogo's failure paths call notifyDestroyed on it. The
     * logo and string table are ready before the canvas becomes current, and no thread is started
     * here; startThread does that.
     */
    public GameCanvas(MIDlet parentMidlet, int parentLoaded)
    {
        frameDelay = 64;
        duration = 2048L;
        elapsed = 0L;
        midlet = parentMidlet;
        loadLogo();
        
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }
    
    /**
     * Starts the thread for run. Called while loadState is 0, it runs the splash loop.
     */
    public void startThread()
    {
        (new Thread(this)).start();
    }
      
    /**
     * Stack of screens with the top as the last element. It is shared by all instances, and the
     * synchronized blocks lock on it.
     */
    static Vector screenStack = new Vector();
    
    public static boolean exitRequested;
    /**
     * Set by halt, after which the hammer loop stops calling moveHammer.
     */
    public static boolean halted;
    
    /**
     * Set by hideNotify and cleared by showNotify; while it is true, tickFrame does nothing.
     */
    boolean hidden;
    /**
     * The top of screenStack, or null when the stack is empty; paint draws this screen.
     */
    public static Screen currentScreen;
    MenuScreen menuScreen;

    /**
     * Set to 0 when command 133 or 134 carries data 1, left alone for data 2, and saved as one
     * signed byte.
     */
    public static int level;
    /**
     * Loaded by command 132 when missing, and dropped when a game starts and on resetGame.
     */
    public static Image backImage;
    
    /**
     * The sprite sheet, heart images and wall images are filled by loadGraphics and cleared
     * together by releaseGraphics.
     */
    static SpriteSheet spriteSheet;
    static Image heartImages[];
    static Image wallImages[];
    
    /**
     * Default used when the store has no record yet; it is written out as the first record.
     */
    public static int musicLevel = 2;
    
    public static int soundLevel = 2;
    
    /**
     * Stopped and cleared before each new game and on resetGame.
     */
    public static Effect effect;
    
    public static String versionCode = "536678";
    
    /** Channel param. */
    public static String channelParams =
        "MFABC,1,78,101975," +
        (System.getProperty("ChannelID") == null ? "60300" : System.getProperty("ChannelID")) +
        ",1,,10,";
    
    static String pendingMessage = "";
    
    public boolean started = false;
    
    static boolean soundEnabled = true;
    
    /**
     * False during the cover part of a full-screen transition, so paint draws only the bars; true
     * for dialogs, during the reveal part, and after any pop.
     */
    static boolean paintScreen;
    
    /** Transition start flag. */
    static boolean transitioning;
    
    /** Transition type. */
    static int transitionType;
    
    /** Transition step. */
    static int transitionStep;
    /*********************************************************************/
    /*********************************************************************/
    private static String[] stringTable = new String[20];
    /**
     * Holds the 2110 encrypted bytes from the static block until loadLogo replaces them with the
     * decrypted payload and then sets the field to null.
     */
    private static byte[] data = new byte[2110];
    
    /**
     * Only the splash constructor sets frameDelay and duration; with the other constructor both
     * stay 0.
     */
    private int frameDelay;
    private long duration;
    
    /**
     * Set by the splash constructor; used by getCurrentDisplayable, startGame and loadLogo's
     * failure paths.
     */
    private static MIDlet midlet;
    
    /**
     * Created by loadLogo and drawn centred on each splash frame.
     */
    private Image logo;
    
    /**
     * Fills the encrypted table in order; decryptResource requires its first byte to equal
     * headerMagic and checks the whole table against the stored digest, so any change to any byte
     * makes loading fail.
     */
    static
    {
        data[0] = 2;
        data[1] = 97;
        data[2] = -12;
        data[3] = -106;
        data[4] = 105;
        data[5] = 57;
        data[6] = -34;
        data[7] = 82;
        data[8] = 92;
        data[9] = 110;
        data[10] = 1;
        data[11] = -94;
        data[12] = 36;
        data[13] = 114;
        data[14] = 126;
        data[15] = 61;
        data[16] = 114;
        data[17] = -48;
        data[18] = -102;
        data[19] = 110;
        data[20] = -25;
        data[21] = 7;
        data[22] = 88;
        data[23] = -27;
        data[24] = 35;
        data[25] = 82;
        data[26] = -36;
        data[27] = 58;
        data[28] = 95;
        data[29] = 3;
        data[30] = -96;
        data[31] = -83;
        data[32] = 37;
        data[33] = 3;
        data[34] = -27;
        data[35] = -80;
        data[36] = 23;
        data[37] = 42;
        data[38] = 68;
        data[39] = -11;
        data[40] = -28;
        data[41] = -114;
        data[42] = -89;
        data[43] = -4;
        data[44] = 72;
        data[45] = -17;
        data[46] = -125;
        data[47] = -10;
        data[48] = 10;
        data[49] = -73;
        data[50] = 97;
        data[51] = 113;
        data[52] = 54;
        data[53] = 73;
        data[54] = -120;
        data[55] = -10;
        data[56] = 29;
        data[57] = -87;
        data[58] = 106;
        data[59] = -114;
        data[60] = 30;
        data[61] = -59;
        data[62] = -127;
        data[63] = 44;
        data[64] = 104;
        data[65] = -119;
        data[66] = 71;
        data[67] = -18;
        data[68] = 84;
        data[69] = -114;
        data[70] = -30;
        data[71] = 54;
        data[72] = 82;
        data[73] = -49;
        data[74] = 22;
        data[75] = 59;
        data[76] = -16;
        data[77] = -45;
        data[78] = 27;
        data[79] = 48;
        data[80] = -28;
        data[81] = -109;
        data[82] = -57;
        data[83] = -91;
        data[84] = -27;
        data[85] = 89;
        data[86] = -14;
        data[87] = -5;
        data[88] = -55;
        data[89] = -63;
        data[90] = -73;
        data[91] = 120;
        data[92] = -58;
        data[93] = 2;
        data[94] = 36;
        data[95] = -44;
        data[96] = 89;
        data[97] = -45;
        data[98] = 75;
        data[99] = 105;
        data[100] = 80;
        data[101] = -61;
        data[102] = 54;
        data[103] = -117;
        data[104] = -104;
        data[105] = -22;
        data[106] = -35;
        data[107] = 23;
        data[108] = -27;
        data[109] = 63;
        data[110] = 89;
        data[111] = -34;
        data[112] = -21;
        data[113] = 13;
        data[114] = 53;
        data[115] = -69;
        data[116] = 104;
        data[117] = 87;
        data[118] = 120;
        data[119] = 103;
        data[120] = -76;
        data[121] = -76;
        data[122] = -76;
        data[123] = -87;
        data[124] = -56;
        data[125] = 91;
        data[126] = 119;
        data[127] = -22;
        data[128] = 25;
        data[129] = 97;
        data[130] = 66;
        data[131] = -88;
        data[132] = 70;
        data[133] = 58;
        data[134] = -91;
        data[135] = 46;
        data[136] = -41;
        data[137] = 25;
        data[138] = 17;
        data[139] = 90;
        data[140] = 105;
        data[141] = 41;
        data[142] = 27;
        data[143] = 63;
        data[144] = 122;
        data[145] = -119;
        data[146] = -105;
        data[147] = 1;
        data[148] = -70;
        data[149] = 70;
        data[150] = 124;
        data[151] = 84;
        data[152] = 94;
        data[153] = 26;
        data[154] = -56;
        data[155] = -19;
        data[156] = -29;
        data[157] = 107;
        data[158] = 35;
        data[159] = 66;
        data[160] = -71;
        data[161] = 33;
        data[162] = 70;
        data[163] = 8;
        data[164] = 11;
        data[165] = -105;
        data[166] = -66;
        data[167] = 105;
        data[168] = 12;
        data[169] = 10;
        data[170] = -45;
        data[171] = 57;
        data[172] = -120;
        data[173] = 109;
        data[174] = 80;
        data[175] = 110;
        data[176] = 119;
        data[177] = 34;
        data[178] = -11;
        data[179] = 22;
        data[180] = 107;
        data[181] = -75;
        data[182] = 60;
        data[183] = -110;
        data[184] = -2;
        data[185] = -84;
        data[186] = 33;
        data[187] = -102;
        data[188] = 118;
        data[189] = -32;
        data[190] = -10;
        data[191] = -46;
        data[192] = 126;
        data[193] = -86;
        data[194] = -82;
        data[195] = 125;
        data[196] = 96;
        data[197] = 34;
        data[198] = -102;
        data[199] = -85;
        data[200] = 5;
        data[201] = -113;
        data[202] = -120;
        data[203] = -92;
        data[204] = 112;
        data[205] = -81;
        data[206] = -125;
        data[207] = 43;
        data[208] = -116;
        data[209] = -58;
        data[210] = 117;
        data[211] = -5;
        data[212] = -85;
        data[213] = -4;
        data[214] = 60;
        data[215] = -11;
        data[216] = 74;
        data[217] = -102;
        data[218] = -122;
        data[219] = -103;
        data[220] = 127;
        data[221] = -48;
        data[222] = 112;
        data[223] = -66;
        data[224] = 11;
        data[225] = 77;
        data[226] = -113;
        data[227] = -84;
        data[228] = -78;
        data[229] = 56;
        data[230] = 40;
        data[231] = 2;
        data[232] = -33;
        data[233] = -43;
        data[234] = 114;
        data[235] = -60;
        data[236] = -23;
        data[237] = -61;
        data[238] = 34;
        data[239] = 66;
        data[240] = -78;
        data[241] = 92;
        data[242] = 28;
        data[243] = -73;
        data[244] = 104;
        data[245] = -10;
        data[246] = -8;
        data[247] = -126;
        data[248] = 15;
        data[249] = -50;
        data[250] = 34;
        data[251] = 25;
        data[252] = -59;
        data[253] = 102;
        data[254] = 81;
        data[255] = -109;
        data[256] = -109;
        data[257] = -44;
        data[258] = -104;
        data[259] = 87;
        data[260] = -28;
        data[261] = -124;
        data[262] = 0;
        data[263] = 52;
        data[264] = 44;
        data[265] = -15;
        data[266] = -51;
        data[267] = 82;
        data[268] = 42;
        data[269] = -98;
        data[270] = 74;
        data[271] = 34;
        data[272] = -21;
        data[273] = -94;
        data[274] = 71;
        data[275] = 5;
        data[276] = 79;
        data[277] = -27;
        data[278] = 96;
        data[279] = 64;
        data[280] = 15;
        data[281] = -105;
        data[282] = 90;
        data[283] = -91;
        data[284] = -79;
        data[285] = -105;
        data[286] = -84;
        data[287] = -121;
        data[288] = 125;
        data[289] = 31;
        data[290] = -10;
        data[291] = -100;
        data[292] = -6;
        data[293] = -121;
        data[294] = -29;
        data[295] = 119;
        data[296] = -18;
        data[297] = 13;
        data[298] = -83;
        data[299] = -20;
        data[300] = -89;
        data[301] = -127;
        data[302] = 50;
        data[303] = -32;
        data[304] = -50;
        data[305] = 95;
        data[306] = 113;
        data[307] = 116;
        data[308] = 118;
        data[309] = 72;
        data[310] = -84;
        data[311] = 13;
        data[312] = -92;
        data[313] = -107;
        data[314] = 81;
        data[315] = 17;
        data[316] = 51;
        data[317] = -39;
        data[318] = 47;
        data[319] = 119;
        data[320] = 27;
        data[321] = 92;
        data[322] = -88;
        data[323] = 102;
        data[324] = 80;
        data[325] = 68;
        data[326] = -83;
        data[327] = 9;
        data[328] = -38;
        data[329] = -55;
        data[330] = 100;
        data[331] = 6;
        data[332] = 82;
        data[333] = -127;
        data[334] = 21;
        data[335] = 122;
        data[336] = -99;
        data[337] = 96;
        data[338] = -60;
        data[339] = 89;
        data[340] = -90;
        data[341] = -63;
        data[342] = -112;
        data[343] = 85;
        data[344] = -122;
        data[345] = -44;
        data[346] = 41;
        data[347] = 18;
        data[348] = 120;
        data[349] = 9;
        data[350] = 10;
        data[351] = 65;
        data[352] = 71;
        data[353] = 114;
        data[354] = -48;
        data[355] = -98;
        data[356] = -125;
        data[357] = 98;
        data[358] = 35;
        data[359] = 121;
        data[360] = -64;
        data[361] = 5;
        data[362] = 71;
        data[363] = -118;
        data[364] = 111;
        data[365] = -13;
        data[366] = 80;
        data[367] = -31;
        data[368] = -25;
        data[369] = -5;
        data[370] = 6;
        data[371] = 72;
        data[372] = -128;
        data[373] = -94;
        data[374] = 69;
        data[375] = 108;
        data[376] = 108;
        data[377] = 29;
        data[378] = -125;
        data[379] = 10;
        data[380] = 26;
        data[381] = 17;
        data[382] = -6;
        data[383] = 34;
        data[384] = -95;
        data[385] = 74;
        data[386] = 49;
        data[387] = -39;
        data[388] = -116;
        data[389] = -52;
        data[390] = 73;
        data[391] = -39;
        data[392] = -14;
        data[393] = -33;
        data[394] = 40;
        data[395] = 0;
        data[396] = -74;
        data[397] = -46;
        data[398] = -75;
        data[399] = 22;
        data[400] = 15;
        data[401] = 12;
        data[402] = -109;
        data[403] = 61;
        data[404] = 17;
        data[405] = -73;
        data[406] = 53;
        data[407] = 64;
        data[408] = 52;
        data[409] = -125;
        data[410] = 54;
        data[411] = 62;
        data[412] = 73;
        data[413] = 96;
        data[414] = -77;
        data[415] = 33;
        data[416] = -20;
        data[417] = -20;
        data[418] = -57;
        data[419] = -13;
        data[420] = -101;
        data[421] = 99;
        data[422] = 37;
        data[423] = -126;
        data[424] = 68;
        data[425] = 108;
        data[426] = 50;
        data[427] = -116;
        data[428] = -119;
        data[429] = 17;
        data[430] = -54;
        data[431] = -119;
        data[432] = -54;
        data[433] = -127;
        data[434] = -27;
        data[435] = -49;
        data[436] = 74;
        data[437] = -86;
        data[438] = -24;
        data[439] = -32;
        data[440] = 82;
        data[441] = -20;
        data[442] = -86;
        data[443] = 94;
        data[444] = -83;
        data[445] = -74;
        data[446] = 110;
        data[447] = -78;
        data[448] = -63;
        data[449] = 23;
        data[450] = 93;
        data[451] = -111;
        data[452] = 71;
        data[453] = 98;
        data[454] = 21;
        data[455] = 28;
        data[456] = 119;
        data[457] = -116;
        data[458] = 91;
        data[459] = -119;
        data[460] = -70;
        data[461] = -39;
        data[462] = -128;
        data[463] = -63;
        data[464] = -2;
        data[465] = 65;
        data[466] = -14;
        data[467] = -96;
        data[468] = 48;
        data[469] = 28;
        data[470] = -83;
        data[471] = 71;
        data[472] = 45;
        data[473] = -39;
        data[474] = -32;
        data[475] = -108;
        data[476] = 83;
        data[477] = -43;
        data[478] = -12;
        data[479] = -34;
        data[480] = -115;
        data[481] = 14;
        data[482] = -38;
        data[483] = 4;
        data[484] = 32;
        data[485] = -115;
        data[486] = 60;
        data[487] = -109;
        data[488] = 24;
        data[489] = 43;
        data[490] = -106;
        data[491] = -29;
        data[492] = 22;
        data[493] = -26;
        data[494] = -70;
        data[495] = -117;
        data[496] = 123;
        data[497] = -52;
        data[498] = 47;
        data[499] = -69;
        data[500] = -62;
        data[501] = 76;
        data[502] = -27;
        data[503] = 46;
        data[504] = -67;
        data[505] = 95;
        data[506] = 83;
        data[507] = 42;
        data[508] = 90;
        data[509] = 24;
        data[510] = 56;
        data[511] = -30;
        data[512] = -87;
        data[513] = 22;
        data[514] = 69;
        data[515] = 71;
        data[516] = 106;
        data[517] = -5;
        data[518] = -106;
        data[519] = -102;
        data[520] = -1;
        data[521] = -76;
        data[522] = 108;
        data[523] = -100;
        data[524] = -69;
        data[525] = -36;
        data[526] = -45;
        data[527] = -104;
        data[528] = -95;
        data[529] = -12;
        data[530] = 59;
        data[531] = -62;
        data[532] = -110;
        data[533] = 1;
        data[534] = -34;
        data[535] = 71;
        data[536] = 61;
        data[537] = 16;
        data[538] = 44;
        data[539] = 53;
        data[540] = -81;
        data[541] = -96;
        data[542] = 77;
        data[543] = 105;
        data[544] = -116;
        data[545] = 54;
        data[546] = -39;
        data[547] = -55;
        data[548] = -70;
        data[549] = -64;
        data[550] = 60;
        data[551] = 86;
        data[552] = -120;
        data[553] = 110;
        data[554] = 56;
        data[555] = 105;
        data[556] = 86;
        data[557] = 52;
        data[558] = 18;
        data[559] = 15;
        data[560] = -84;
        data[561] = 120;
        data[562] = 10;
        data[563] = -34;
        data[564] = -60;
        data[565] = 38;
        data[566] = 37;
        data[567] = -70;
        data[568] = 39;
        data[569] = -122;
        data[570] = -36;
        data[571] = -78;
        data[572] = -62;
        data[573] = -58;
        data[574] = -78;
        data[575] = 50;
        data[576] = 79;
        data[577] = -84;
        data[578] = -95;
        data[579] = -102;
        data[580] = 52;
        data[581] = -71;
        data[582] = -56;
        data[583] = -75;
        data[584] = 67;
        data[585] = 65;
        data[586] = -62;
        data[587] = 84;
        data[588] = 108;
        data[589] = -116;
        data[590] = 19;
        data[591] = -6;
        data[592] = 51;
        data[593] = 41;
        data[594] = 51;
        data[595] = -79;
        data[596] = 95;
        data[597] = -121;
        data[598] = -82;
        data[599] = -29;
        data[600] = -28;
        data[601] = -37;
        data[602] = 56;
        data[603] = 88;
        data[604] = 62;
        data[605] = -18;
        data[606] = -44;
        data[607] = -77;
        data[608] = 6;
        data[609] = -67;
        data[610] = -114;
        data[611] = -107;
        data[612] = 37;
        data[613] = -55;
        data[614] = 112;
        data[615] = 50;
        data[616] = 65;
        data[617] = 53;
        data[618] = 97;
        data[619] = -13;
        data[620] = 1;
        data[621] = 20;
        data[622] = 8;
        data[623] = 47;
        data[624] = -8;
        data[625] = 68;
        data[626] = -32;
        data[627] = -53;
        data[628] = -8;
        data[629] = 65;
        data[630] = -9;
        data[631] = 35;
        data[632] = 15;
        data[633] = -94;
        data[634] = -37;
        data[635] = -55;
        data[636] = -73;
        data[637] = 12;
        data[638] = 66;
        data[639] = 108;
        data[640] = 119;
        data[641] = 78;
        data[642] = 0;
        data[643] = 110;
        data[644] = 87;
        data[645] = 115;
        data[646] = -116;
        data[647] = -105;
        data[648] = -51;
        data[649] = 17;
        data[650] = 78;
        data[651] = -28;
        data[652] = -105;
        data[653] = 122;
        data[654] = -87;
        data[655] = -61;
        data[656] = -70;
        data[657] = 24;
        data[658] = 79;
        data[659] = 10;
        data[660] = -28;
        data[661] = -122;
        data[662] = 35;
        data[663] = 98;
        data[664] = -54;
        data[665] = -55;
        data[666] = -125;
        data[667] = 123;
        data[668] = -26;
        data[669] = -125;
        data[670] = 93;
        data[671] = -80;
        data[672] = -125;
        data[673] = 19;
        data[674] = -51;
        data[675] = 43;
        data[676] = -34;
        data[677] = -115;
        data[678] = -123;
        data[679] = 83;
        data[680] = 49;
        data[681] = -84;
        data[682] = 63;
        data[683] = -38;
        data[684] = 93;
        data[685] = -81;
        data[686] = -80;
        data[687] = -76;
        data[688] = -24;
        data[689] = 67;
        data[690] = -126;
        data[691] = -108;
        data[692] = 88;
        data[693] = -60;
        data[694] = -19;
        data[695] = -13;
        data[696] = -13;
        data[697] = 82;
        data[698] = -66;
        data[699] = -10;
        data[700] = -127;
        data[701] = -52;
        data[702] = -35;
        data[703] = -58;
        data[704] = 99;
        data[705] = -82;
        data[706] = 41;
        data[707] = 44;
        data[708] = -110;
        data[709] = -83;
        data[710] = 122;
        data[711] = 52;
        data[712] = -30;
        data[713] = 119;
        data[714] = -63;
        data[715] = 59;
        data[716] = -26;
        data[717] = -22;
        data[718] = 40;
        data[719] = 108;
        data[720] = -54;
        data[721] = -77;
        data[722] = -63;
        data[723] = 18;
        data[724] = -8;
        data[725] = 59;
        data[726] = 1;
        data[727] = -14;
        data[728] = -52;
        data[729] = 23;
        data[730] = -78;
        data[731] = 29;
        data[732] = 74;
        data[733] = -122;
        data[734] = -117;
        data[735] = -104;
        data[736] = 53;
        data[737] = 54;
        data[738] = -95;
        data[739] = -82;
        data[740] = -42;
        data[741] = 123;
        data[742] = -13;
        data[743] = 123;
        data[744] = -57;
        data[745] = -41;
        data[746] = 36;
        data[747] = -68;
        data[748] = 32;
        data[749] = 91;
        data[750] = 1;
        data[751] = 10;
        data[752] = -35;
        data[753] = 97;
        data[754] = -64;
        data[755] = -41;
        data[756] = -120;
        data[757] = 7;
        data[758] = 74;
        data[759] = -122;
        data[760] = 53;
        data[761] = -20;
        data[762] = 100;
        data[763] = 43;
        data[764] = 108;
        data[765] = 116;
        data[766] = -91;
        data[767] = 61;
        data[768] = 7;
        data[769] = 119;
        data[770] = -66;
        data[771] = 65;
        data[772] = 123;
        data[773] = 56;
        data[774] = -74;
        data[775] = 101;
        data[776] = 82;
        data[777] = -103;
        data[778] = 47;
        data[779] = -50;
        data[780] = -49;
        data[781] = -4;
        data[782] = -57;
        data[783] = 76;
        data[784] = 49;
        data[785] = -87;
        data[786] = -84;
        data[787] = -55;
        data[788] = -85;
        data[789] = -47;
        data[790] = 123;
        data[791] = 95;
        data[792] = 29;
        data[793] = -13;
        data[794] = 91;
        data[795] = 22;
        data[796] = 96;
        data[797] = 80;
        data[798] = 106;
        data[799] = 56;
        data[800] = -48;
        data[801] = 8;
        data[802] = -59;
        data[803] = 99;
        data[804] = 85;
        data[805] = -58;
        data[806] = -116;
        data[807] = -21;
        data[808] = -95;
        data[809] = -114;
        data[810] = -100;
        data[811] = -39;
        data[812] = -64;
        data[813] = -75;
        data[814] = 83;
        data[815] = 35;
        data[816] = -41;
        data[817] = -56;
        data[818] = -15;
        data[819] = 122;
        data[820] = 75;
        data[821] = -122;
        data[822] = 108;
        data[823] = 95;
        data[824] = 24;
        data[825] = -4;
        data[826] = -20;
        data[827] = 53;
        data[828] = -29;
        data[829] = 92;
        data[830] = -110;
        data[831] = 51;
        data[832] = 80;
        data[833] = 56;
        data[834] = 10;
        data[835] = 82;
        data[836] = -105;
        data[837] = -44;
        data[838] = 95;
        data[839] = 1;
        data[840] = -102;
        data[841] = -75;
        data[842] = 12;
        data[843] = 63;
        data[844] = -84;
        data[845] = 24;
        data[846] = -90;
        data[847] = -22;
        data[848] = -93;
        data[849] = -123;
        data[850] = 116;
        data[851] = 52;
        data[852] = -26;
        data[853] = 87;
        data[854] = -116;
        data[855] = -87;
        data[856] = -69;
        data[857] = 125;
        data[858] = -28;
        data[859] = -70;
        data[860] = -19;
        data[861] = 121;
        data[862] = -56;
        data[863] = -86;
        data[864] = -44;
        data[865] = -25;
        data[866] = -29;
        data[867] = 14;
        data[868] = 25;
        data[869] = -51;
        data[870] = -24;
        data[871] = -127;
        data[872] = -48;
        data[873] = -94;
        data[874] = -49;
        data[875] = -124;
        data[876] = -28;
        data[877] = 113;
        data[878] = -23;
        data[879] = -34;
        data[880] = -48;
        data[881] = 34;
        data[882] = -35;
        data[883] = -62;
        data[884] = 54;
        data[885] = -18;
        data[886] = 63;
        data[887] = 78;
        data[888] = -15;
        data[889] = -20;
        data[890] = -48;
        data[891] = -109;
        data[892] = 33;
        data[893] = 69;
        data[894] = 57;
        data[895] = 25;
        data[896] = -7;
        data[897] = 44;
        data[898] = 19;
        data[899] = -11;
        data[900] = 99;
        data[901] = -29;
        data[902] = 98;
        data[903] = -24;
        data[904] = -31;
        data[905] = 118;
        data[906] = 36;
        data[907] = 114;
        data[908] = 37;
        data[909] = -93;
        data[910] = 19;
        data[911] = 88;
        data[912] = -56;
        data[913] = 14;
        data[914] = -47;
        data[915] = 127;
        data[916] = -104;
        data[917] = -40;
        data[918] = 15;
        data[919] = 23;
        data[920] = 74;
        data[921] = -89;
        data[922] = -93;
        data[923] = 27;
        data[924] = -105;
        data[925] = -43;
        data[926] = -80;
        data[927] = -80;
        data[928] = 27;
        data[929] = -106;
        data[930] = -11;
        data[931] = -26;
        data[932] = -3;
        data[933] = 95;
        data[934] = -51;
        data[935] = -5;
        data[936] = 89;
        data[937] = 98;
        data[938] = 23;
        data[939] = -52;
        data[940] = 64;
        data[941] = 28;
        data[942] = 51;
        data[943] = -81;
        data[944] = 121;
        data[945] = 62;
        data[946] = -70;
        data[947] = 35;
        data[948] = 47;
        data[949] = -5;
        data[950] = -64;
        data[951] = -119;
        data[952] = 99;
        data[953] = -101;
        data[954] = 75;
        data[955] = 57;
        data[956] = 77;
        data[957] = 77;
        data[958] = 83;
        data[959] = 105;
        data[960] = -63;
        data[961] = 113;
        data[962] = -97;
        data[963] = 9;
        data[964] = -110;
        data[965] = 63;
        data[966] = -22;
        data[967] = 119;
        data[968] = -40;
        data[969] = 119;
        data[970] = 101;
        data[971] = 37;
        data[972] = 25;
        data[973] = -117;
        data[974] = 23;
        data[975] = 88;
        data[976] = -80;
        data[977] = -78;
        data[978] = 89;
        data[979] = -34;
        data[980] = 120;
        data[981] = -105;
        data[982] = 3;
        data[983] = 91;
        data[984] = -87;
        data[985] = -57;
        data[986] = -88;
        data[987] = 23;
        data[988] = 92;
        data[989] = 70;
        data[990] = -58;
        data[991] = -53;
        data[992] = -45;
        data[993] = 119;
        data[994] = -127;
        data[995] = 26;
        data[996] = 55;
        data[997] = -2;
        data[998] = -11;
        data[999] = -59;
        data[1000] = 123;
        data[1001] = 45;
        data[1002] = 119;
        data[1003] = 63;
        data[1004] = 63;
        data[1005] = 36;
        data[1006] = -19;
        data[1007] = -2;
        data[1008] = -34;
        data[1009] = 22;
        data[1010] = -66;
        data[1011] = 123;
        data[1012] = 119;
        data[1013] = 2;
        data[1014] = -12;
        data[1015] = -40;
        data[1016] = -89;
        data[1017] = -93;
        data[1018] = 92;
        data[1019] = -40;
        data[1020] = -114;
        data[1021] = -35;
        data[1022] = 96;
        data[1023] = 113;
        data[1024] = -31;
        data[1025] = 26;
        data[1026] = 118;
        data[1027] = 2;
        data[1028] = 116;
        data[1029] = -62;
        data[1030] = 64;
        data[1031] = -2;
        data[1032] = 33;
        data[1033] = 110;
        data[1034] = -122;
        data[1035] = 109;
        data[1036] = 77;
        data[1037] = 36;
        data[1038] = 116;
        data[1039] = -113;
        data[1040] = 47;
        data[1041] = -113;
        data[1042] = -23;
        data[1043] = 12;
        data[1044] = -63;
        data[1045] = -105;
        data[1046] = -57;
        data[1047] = 19;
        data[1048] = 34;
        data[1049] = 56;
        data[1050] = -99;
        data[1051] = -81;
        data[1052] = -11;
        data[1053] = -34;
        data[1054] = 47;
        data[1055] = -111;
        data[1056] = -81;
        data[1057] = -56;
        data[1058] = -29;
        data[1059] = -122;
        data[1060] = -111;
        data[1061] = -80;
        data[1062] = -96;
        data[1063] = -113;
        data[1064] = 20;
        data[1065] = 79;
        data[1066] = -6;
        data[1067] = 102;
        data[1068] = 11;
        data[1069] = -56;
        data[1070] = 124;
        data[1071] = -8;
        data[1072] = 110;
        data[1073] = 112;
        data[1074] = -16;
        data[1075] = 69;
        data[1076] = 24;
        data[1077] = 3;
        data[1078] = 59;
        data[1079] = 63;
        data[1080] = 92;
        data[1081] = 27;
        data[1082] = 84;
        data[1083] = -41;
        data[1084] = 59;
        data[1085] = -121;
        data[1086] = 44;
        data[1087] = -63;
        data[1088] = -81;
        data[1089] = -116;
        data[1090] = -113;
        data[1091] = 99;
        data[1092] = 112;
        data[1093] = -72;
        data[1094] = -18;
        data[1095] = 15;
        data[1096] = -121;
        data[1097] = -51;
        data[1098] = 96;
        data[1099] = -48;
        data[1100] = -57;
        data[1101] = 110;
        data[1102] = 120;
        data[1103] = 29;
        data[1104] = 41;
        data[1105] = 59;
        data[1106] = 52;
        data[1107] = -71;
        data[1108] = 97;
        data[1109] = -110;
        data[1110] = -25;
        data[1111] = -93;
        data[1112] = 82;
        data[1113] = 31;
        data[1114] = -13;
        data[1115] = -97;
        data[1116] = -102;
        data[1117] = 82;
        data[1118] = -67;
        data[1119] = -115;
        data[1120] = 34;
        data[1121] = 95;
        data[1122] = 44;
        data[1123] = -43;
        data[1124] = 44;
        data[1125] = -122;
        data[1126] = 74;
        data[1127] = 73;
        data[1128] = 77;
        data[1129] = -100;
        data[1130] = 74;
        data[1131] = 121;
        data[1132] = -28;
        data[1133] = 18;
        data[1134] = 51;
        data[1135] = -57;
        data[1136] = -61;
        data[1137] = -68;
        data[1138] = -29;
        data[1139] = 114;
        data[1140] = -26;
        data[1141] = -69;
        data[1142] = 73;
        data[1143] = -3;
        data[1144] = -35;
        data[1145] = 66;
        data[1146] = 124;
        data[1147] = 52;
        data[1148] = 44;
        data[1149] = -107;
        data[1150] = 24;
        data[1151] = -18;
        data[1152] = 77;
        data[1153] = -51;
        data[1154] = -34;
        data[1155] = -106;
        data[1156] = 5;
        data[1157] = 12;
        data[1158] = 116;
        data[1159] = -68;
        data[1160] = 44;
        data[1161] = 51;
        data[1162] = 115;
        data[1163] = -96;
        data[1164] = 124;
        data[1165] = 60;
        data[1166] = -37;
        data[1167] = 11;
        data[1168] = -124;
        data[1169] = -62;
        data[1170] = -11;
        data[1171] = 34;
        data[1172] = 69;
        data[1173] = 42;
        data[1174] = -91;
        data[1175] = -105;
        data[1176] = -65;
        data[1177] = -82;
        data[1178] = -11;
        data[1179] = 2;
        data[1180] = 51;
        data[1181] = 34;
        data[1182] = -19;
        data[1183] = -21;
        data[1184] = -16;
        data[1185] = -120;
        data[1186] = 66;
        data[1187] = 10;
        data[1188] = 76;
        data[1189] = 61;
        data[1190] = 60;
        data[1191] = -36;
        data[1192] = -7;
        data[1193] = -104;
        data[1194] = -69;
        data[1195] = 42;
        data[1196] = -59;
        data[1197] = 57;
        data[1198] = -26;
        data[1199] = -92;
        data[1200] = 12;
        data[1201] = -103;
        data[1202] = 8;
        data[1203] = 123;
        data[1204] = 1;
        data[1205] = -98;
        data[1206] = -121;
        data[1207] = -114;
        data[1208] = 105;
        data[1209] = 19;
        data[1210] = -114;
        data[1211] = 19;
        data[1212] = 68;
        data[1213] = 83;
        data[1214] = -107;
        data[1215] = 125;
        data[1216] = 96;
        data[1217] = -29;
        data[1218] = -76;
        data[1219] = -81;
        data[1220] = 123;
        data[1221] = -34;
        data[1222] = -6;
        data[1223] = 56;
        data[1224] = -58;
        data[1225] = -20;
        data[1226] = -93;
        data[1227] = -83;
        data[1228] = 27;
        data[1229] = -54;
        data[1230] = 18;
        data[1231] = -41;
        data[1232] = -25;
        data[1233] = -78;
        data[1234] = 28;
        data[1235] = -110;
        data[1236] = -60;
        data[1237] = -87;
        data[1238] = 10;
        data[1239] = -3;
        data[1240] = 103;
        data[1241] = 4;
        data[1242] = -78;
        data[1243] = 55;
        data[1244] = 52;
        data[1245] = 57;
        data[1246] = -124;
        data[1247] = 82;
        data[1248] = -20;
        data[1249] = 22;
        data[1250] = 65;
        data[1251] = 92;
        data[1252] = 127;
        data[1253] = -5;
        data[1254] = -118;
        data[1255] = -123;
        data[1256] = 79;
        data[1257] = -18;
        data[1258] = -120;
        data[1259] = -36;
        data[1260] = 122;
        data[1261] = 87;
        data[1262] = -83;
        data[1263] = 79;
        data[1264] = -118;
        data[1265] = -116;
        data[1266] = 81;
        data[1267] = 1;
        data[1268] = -69;
        data[1269] = -28;
        data[1270] = -89;
        data[1271] = 103;
        data[1272] = 111;
        data[1273] = 63;
        data[1274] = -86;
        data[1275] = 6;
        data[1276] = -75;
        data[1277] = 116;
        data[1278] = -18;
        data[1279] = 120;
        data[1280] = -45;
        data[1281] = 20;
        data[1282] = -57;
        data[1283] = -123;
        data[1284] = -120;
        data[1285] = -21;
        data[1286] = -71;
        data[1287] = 61;
        data[1288] = -20;
        data[1289] = -9;
        data[1290] = -37;
        data[1291] = 56;
        data[1292] = -2;
        data[1293] = -65;
        data[1294] = 58;
        data[1295] = -89;
        data[1296] = -128;
        data[1297] = 109;
        data[1298] = 48;
        data[1299] = 105;
        data[1300] = 34;
        data[1301] = 127;
        data[1302] = -47;
        data[1303] = 55;
        data[1304] = -45;
        data[1305] = 80;
        data[1306] = -66;
        data[1307] = -126;
        data[1308] = 123;
        data[1309] = 17;
        data[1310] = 79;
        data[1311] = 69;
        data[1312] = 24;
        data[1313] = 41;
        data[1314] = -90;
        data[1315] = 91;
        data[1316] = 114;
        data[1317] = 102;
        data[1318] = -113;
        data[1319] = -53;
        data[1320] = 31;
        data[1321] = 97;
        data[1322] = -49;
        data[1323] = -23;
        data[1324] = 24;
        data[1325] = 53;
        data[1326] = -33;
        data[1327] = 123;
        data[1328] = -72;
        data[1329] = 30;
        data[1330] = -114;
        data[1331] = -31;
        data[1332] = -12;
        data[1333] = 67;
        data[1334] = -98;
        data[1335] = 97;
        data[1336] = 33;
        data[1337] = 27;
        data[1338] = 1;
        data[1339] = 74;
        data[1340] = 17;
        data[1341] = -70;
        data[1342] = -20;
        data[1343] = 55;
        data[1344] = -80;
        data[1345] = 30;
        data[1346] = 67;
        data[1347] = -81;
        data[1348] = 45;
        data[1349] = -56;
        data[1350] = -35;
        data[1351] = -25;
        data[1352] = 23;
        data[1353] = 38;
        data[1354] = 110;
        data[1355] = 43;
        data[1356] = -7;
        data[1357] = -89;
        data[1358] = -113;
        data[1359] = 126;
        data[1360] = 93;
        data[1361] = 51;
        data[1362] = 3;
        data[1363] = -58;
        data[1364] = -71;
        data[1365] = 18;
        data[1366] = 13;
        data[1367] = -26;
        data[1368] = -104;
        data[1369] = 110;
        data[1370] = 72;
        data[1371] = 104;
        data[1372] = -125;
        data[1373] = 78;
        data[1374] = 75;
        data[1375] = 109;
        data[1376] = -123;
        data[1377] = -41;
        data[1378] = 120;
        data[1379] = -118;
        data[1380] = 63;
        data[1381] = 63;
        data[1382] = -121;
        data[1383] = 77;
        data[1384] = -47;
        data[1385] = -86;
        data[1386] = 59;
        data[1387] = -79;
        data[1388] = -94;
        data[1389] = -50;
        data[1390] = -125;
        data[1391] = 123;
        data[1392] = 112;
        data[1393] = 12;
        data[1394] = -123;
        data[1395] = 56;
        data[1396] = -55;
        data[1397] = -72;
        data[1398] = -16;
        data[1399] = -110;
        data[1400] = -46;
        data[1401] = 14;
        data[1402] = 39;
        data[1403] = 64;
        data[1404] = 98;
        data[1405] = 6;
        data[1406] = -41;
        data[1407] = 0;
        data[1408] = 30;
        data[1409] = 73;
        data[1410] = -31;
        data[1411] = -87;
        data[1412] = -108;
        data[1413] = -93;
        data[1414] = 74;
        data[1415] = 3;
        data[1416] = 76;
        data[1417] = -58;
        data[1418] = -92;
        data[1419] = -53;
        data[1420] = 63;
        data[1421] = 46;
        data[1422] = 32;
        data[1423] = -37;
        data[1424] = -38;
        data[1425] = 79;
        data[1426] = -80;
        data[1427] = 122;
        data[1428] = -43;
        data[1429] = 28;
        data[1430] = 110;
        data[1431] = -66;
        data[1432] = -89;
        data[1433] = -2;
        data[1434] = 90;
        data[1435] = -100;
        data[1436] = 4;
        data[1437] = -119;
        data[1438] = -60;
        data[1439] = -112;
        data[1440] = -41;
        data[1441] = 59;
        data[1442] = -126;
        data[1443] = -112;
        data[1444] = -108;
        data[1445] = 6;
        data[1446] = -117;
        data[1447] = 66;
        data[1448] = 67;
        data[1449] = -91;
        data[1450] = -73;
        data[1451] = -88;
        data[1452] = 69;
        data[1453] = 15;
        data[1454] = -99;
        data[1455] = -86;
        data[1456] = 74;
        data[1457] = -8;
        data[1458] = -124;
        data[1459] = -120;
        data[1460] = 16;
        data[1461] = 12;
        data[1462] = -53;
        data[1463] = -63;
        data[1464] = 37;
        data[1465] = 119;
        data[1466] = -110;
        data[1467] = -109;
        data[1468] = 117;
        data[1469] = -7;
        data[1470] = 17;
        data[1471] = -4;
        data[1472] = -89;
        data[1473] = -44;
        data[1474] = -102;
        data[1475] = 51;
        data[1476] = -39;
        data[1477] = -4;
        data[1478] = 119;
        data[1479] = 120;
        data[1480] = -35;
        data[1481] = -28;
        data[1482] = -37;
        data[1483] = 15;
        data[1484] = -104;
        data[1485] = -15;
        data[1486] = -78;
        data[1487] = -48;
        data[1488] = 73;
        data[1489] = -9;
        data[1490] = -45;
        data[1491] = -55;
        data[1492] = 4;
        data[1493] = -29;
        data[1494] = -25;
        data[1495] = 61;
        data[1496] = 24;
        data[1497] = 13;
        data[1498] = 115;
        data[1499] = -49;
        data[1500] = -88;
        data[1501] = -21;
        data[1502] = -100;
        data[1503] = -81;
        data[1504] = -121;
        data[1505] = 87;
        data[1506] = 81;
        data[1507] = -57;
        data[1508] = 54;
        data[1509] = -77;
        data[1510] = -59;
        data[1511] = -40;
        data[1512] = 15;
        data[1513] = -65;
        data[1514] = -88;
        data[1515] = -100;
        data[1516] = 15;
        data[1517] = -120;
        data[1518] = -52;
        data[1519] = 2;
        data[1520] = 92;
        data[1521] = -61;
        data[1522] = 56;
        data[1523] = -101;
        data[1524] = 1;
        data[1525] = -27;
        data[1526] = 14;
        data[1527] = 27;
        data[1528] = 48;
        data[1529] = 93;
        data[1530] = 41;
        data[1531] = -51;
        data[1532] = -14;
        data[1533] = 54;
        data[1534] = 44;
        data[1535] = 63;
        data[1536] = -98;
        data[1537] = 104;
        data[1538] = -56;
        data[1539] = 63;
        data[1540] = 100;
        data[1541] = 123;
        data[1542] = 67;
        data[1543] = 55;
        data[1544] = 28;
        data[1545] = -58;
        data[1546] = -39;
        data[1547] = 41;
        data[1548] = 82;
        data[1549] = 72;
        data[1550] = -90;
        data[1551] = -78;
        data[1552] = 30;
        data[1553] = 25;
        data[1554] = -20;
        data[1555] = 112;
        data[1556] = 110;
        data[1557] = 16;
        data[1558] = 3;
        data[1559] = 2;
        data[1560] = 92;
        data[1561] = 61;
        data[1562] = 118;
        data[1563] = -18;
        data[1564] = 28;
        data[1565] = 123;
        data[1566] = -45;
        data[1567] = 38;
        data[1568] = 11;
        data[1569] = -91;
        data[1570] = -115;
        data[1571] = 4;
        data[1572] = 104;
        data[1573] = 113;
        data[1574] = 85;
        data[1575] = -90;
        data[1576] = -114;
        data[1577] = 115;
        data[1578] = 3;
        data[1579] = -20;
        data[1580] = 91;
        data[1581] = -91;
        data[1582] = -88;
        data[1583] = -41;
        data[1584] = 87;
        data[1585] = -37;
        data[1586] = 108;
        data[1587] = 18;
        data[1588] = 23;
        data[1589] = 4;
        data[1590] = 101;
        data[1591] = 40;
        data[1592] = -4;
        data[1593] = -118;
        data[1594] = -92;
        data[1595] = -95;
        data[1596] = 80;
        data[1597] = -85;
        data[1598] = -82;
        data[1599] = -45;
        data[1600] = -5;
        data[1601] = -45;
        data[1602] = -72;
        data[1603] = -11;
        data[1604] = 2;
        data[1605] = 18;
        data[1606] = -3;
        data[1607] = -17;
        data[1608] = -20;
        data[1609] = 42;
        data[1610] = -21;
        data[1611] = 82;
        data[1612] = 125;
        data[1613] = -43;
        data[1614] = 84;
        data[1615] = -111;
        data[1616] = 71;
        data[1617] = 22;
        data[1618] = -103;
        data[1619] = 104;
        data[1620] = 34;
        data[1621] = -102;
        data[1622] = -71;
        data[1623] = -2;
        data[1624] = -19;
        data[1625] = -124;
        data[1626] = 50;
        data[1627] = -11;
        data[1628] = -68;
        data[1629] = 76;
        data[1630] = -57;
        data[1631] = -127;
        data[1632] = 54;
        data[1633] = 61;
        data[1634] = 24;
        data[1635] = -33;
        data[1636] = -11;
        data[1637] = -78;
        data[1638] = 28;
        data[1639] = 16;
        data[1640] = 106;
        data[1641] = 34;
        data[1642] = 124;
        data[1643] = -75;
        data[1644] = -44;
        data[1645] = -16;
        data[1646] = 102;
        data[1647] = 22;
        data[1648] = -110;
        data[1649] = -46;
        data[1650] = -1;
        data[1651] = 62;
        data[1652] = -121;
        data[1653] = 37;
        data[1654] = 59;
        data[1655] = 77;
        data[1656] = -55;
        data[1657] = 107;
        data[1658] = -38;
        data[1659] = 57;
        data[1660] = -78;
        data[1661] = 55;
        data[1662] = 39;
        data[1663] = 31;
        data[1664] = -10;
        data[1665] = 122;
        data[1666] = 13;
        data[1667] = 28;
        data[1668] = 26;
        data[1669] = 64;
        data[1670] = 74;
        data[1671] = -72;
        data[1672] = 17;
        data[1673] = 71;
        data[1674] = 42;
        data[1675] = -79;
        data[1676] = 99;
        data[1677] = -45;
        data[1678] = 45;
        data[1679] = -22;
        data[1680] = -1;
        data[1681] = 31;
        data[1682] = -82;
        data[1683] = -119;
        data[1684] = -116;
        data[1685] = -55;
        data[1686] = -60;
        data[1687] = -53;
        data[1688] = 60;
        data[1689] = -5;
        data[1690] = 25;
        data[1691] = 1;
        data[1692] = -22;
        data[1693] = 25;
        data[1694] = -47;
        data[1695] = 88;
        data[1696] = -53;
        data[1697] = 66;
        data[1698] = 94;
        data[1699] = -125;
        data[1700] = -59;
        data[1701] = 73;
        data[1702] = -51;
        data[1703] = 20;
        data[1704] = -82;
        data[1705] = 98;
        data[1706] = 84;
        data[1707] = 95;
        data[1708] = -50;
        data[1709] = -93;
        data[1710] = 72;
        data[1711] = -106;
        data[1712] = 120;
        data[1713] = -17;
        data[1714] = 113;
        data[1715] = -100;
        data[1716] = -52;
        data[1717] = -43;
        data[1718] = -84;
        data[1719] = -30;
        data[1720] = -34;
        data[1721] = 4;
        data[1722] = -121;
        data[1723] = 14;
        data[1724] = 31;
        data[1725] = -81;
        data[1726] = -113;
        data[1727] = 121;
        data[1728] = 109;
        data[1729] = -53;
        data[1730] = 3;
        data[1731] = 14;
        data[1732] = 55;
        data[1733] = 22;
        data[1734] = 66;
        data[1735] = -54;
        data[1736] = -41;
        data[1737] = -20;
        data[1738] = -101;
        data[1739] = 108;
        data[1740] = -120;
        data[1741] = 108;
        data[1742] = 39;
        data[1743] = -69;
        data[1744] = 45;
        data[1745] = -45;
        data[1746] = 105;
        data[1747] = 31;
        data[1748] = 6;
        data[1749] = 51;
        data[1750] = -29;
        data[1751] = 0;
        data[1752] = 83;
        data[1753] = 10;
        data[1754] = -86;
        data[1755] = -103;
        data[1756] = -29;
        data[1757] = -118;
        data[1758] = -125;
        data[1759] = -3;
        data[1760] = -80;
        data[1761] = 64;
        data[1762] = 15;
        data[1763] = 4;
        data[1764] = -15;
        data[1765] = 66;
        data[1766] = -18;
        data[1767] = -6;
        data[1768] = -79;
        data[1769] = 60;
        data[1770] = 86;
        data[1771] = 45;
        data[1772] = -28;
        data[1773] = 63;
        data[1774] = 83;
        data[1775] = 123;
        data[1776] = 1;
        data[1777] = -83;
        data[1778] = -76;
        data[1779] = 49;
        data[1780] = -26;
        data[1781] = 24;
        data[1782] = -32;
        data[1783] = -93;
        data[1784] = 37;
        data[1785] = -95;
        data[1786] = -11;
        data[1787] = 11;
        data[1788] = -2;
        data[1789] = 98;
        data[1790] = -13;
        data[1791] = 109;
        data[1792] = 43;
        data[1793] = -10;
        data[1794] = -31;
        data[1795] = -20;
        data[1796] = -6;
        data[1797] = 26;
        data[1798] = 10;
        data[1799] = 32;
        data[1800] = -28;
        data[1801] = 12;
        data[1802] = -105;
        data[1803] = 34;
        data[1804] = -68;
        data[1805] = -122;
        data[1806] = -110;
        data[1807] = -45;
        data[1808] = 7;
        data[1809] = -18;
        data[1810] = -65;
        data[1811] = -109;
        data[1812] = 42;
        data[1813] = 36;
        data[1814] = 13;
        data[1815] = 84;
        data[1816] = -14;
        data[1817] = 1;
        data[1818] = -96;
        data[1819] = 113;
        data[1820] = -4;
        data[1821] = 93;
        data[1822] = 50;
        data[1823] = -59;
        data[1824] = 34;
        data[1825] = 52;
        data[1826] = -109;
        data[1827] = -14;
        data[1828] = -65;
        data[1829] = 29;
        data[1830] = 20;
        data[1831] = 77;
        data[1832] = 76;
        data[1833] = 114;
        data[1834] = -19;
        data[1835] = -65;
        data[1836] = -86;
        data[1837] = 83;
        data[1838] = 51;
        data[1839] = 73;
        data[1840] = 67;
        data[1841] = -1;
        data[1842] = 47;
        data[1843] = -71;
        data[1844] = -100;
        data[1845] = -57;
        data[1846] = -13;
        data[1847] = 23;
        data[1848] = -1;
        data[1849] = -87;
        data[1850] = -99;
        data[1851] = -52;
        data[1852] = 14;
        data[1853] = 43;
        data[1854] = -108;
        data[1855] = 44;
        data[1856] = -11;
        data[1857] = -50;
        data[1858] = 68;
        data[1859] = 94;
        data[1860] = 52;
        data[1861] = 110;
        data[1862] = -101;
        data[1863] = 83;
        data[1864] = 14;
        data[1865] = 57;
        data[1866] = 83;
        data[1867] = -41;
        data[1868] = 110;
        data[1869] = 28;
        data[1870] = 114;
        data[1871] = -87;
        data[1872] = 68;
        data[1873] = 52;
        data[1874] = 38;
        data[1875] = 50;
        data[1876] = 89;
        data[1877] = -30;
        data[1878] = 39;
        data[1879] = 108;
        data[1880] = 87;
        data[1881] = -109;
        data[1882] = 124;
        data[1883] = -123;
        data[1884] = 17;
        data[1885] = 40;
        data[1886] = -111;
        data[1887] = -66;
        data[1888] = 57;
        data[1889] = -48;
        data[1890] = 49;
        data[1891] = 22;
        data[1892] = -121;
        data[1893] = 12;
        data[1894] = 98;
        data[1895] = 31;
        data[1896] = -12;
        data[1897] = -108;
        data[1898] = 65;
        data[1899] = -11;
        data[1900] = -41;
        data[1901] = 94;
        data[1902] = -72;
        data[1903] = 56;
        data[1904] = 46;
        data[1905] = -39;
        data[1906] = 57;
        data[1907] = 115;
        data[1908] = 101;
        data[1909] = -112;
        data[1910] = 35;
        data[1911] = -97;
        data[1912] = 4;
        data[1913] = 23;
        data[1914] = -9;
        data[1915] = -74;
        data[1916] = 12;
        data[1917] = -18;
        data[1918] = 39;
        data[1919] = -32;
        data[1920] = 8;
        data[1921] = -42;
        data[1922] = 41;
        data[1923] = 57;
        data[1924] = 124;
        data[1925] = -54;
        data[1926] = 120;
        data[1927] = 123;
        data[1928] = -65;
        data[1929] = -97;
        data[1930] = 126;
        data[1931] = 82;
        data[1932] = -41;
        data[1933] = 82;
        data[1934] = -44;
        data[1935] = 35;
        data[1936] = -76;
        data[1937] = 26;
        data[1938] = 64;
        data[1939] = -114;
        data[1940] = 63;
        data[1941] = -16;
        data[1942] = 26;
        data[1943] = 3;
        data[1944] = -23;
        data[1945] = 105;
        data[1946] = 71;
        data[1947] = -86;
        data[1948] = -23;
        data[1949] = 73;
        data[1950] = -90;
        data[1951] = 88;
        data[1952] = 60;
        data[1953] = -8;
        data[1954] = -95;
        data[1955] = -53;
        data[1956] = 46;
        data[1957] = 14;
        data[1958] = -27;
        data[1959] = -57;
        data[1960] = 112;
        data[1961] = -94;
        data[1962] = -38;
        data[1963] = 58;
        data[1964] = 111;
        data[1965] = -66;
        data[1966] = 109;
        data[1967] = -64;
        data[1968] = 76;
        data[1969] = 2;
        data[1970] = 116;
        data[1971] = 37;
        data[1972] = 82;
        data[1973] = 97;
        data[1974] = -77;
        data[1975] = 71;
        data[1976] = 62;
        data[1977] = 127;
        data[1978] = 98;
        data[1979] = 79;
        data[1980] = 20;
        data[1981] = -48;
        data[1982] = -125;
        data[1983] = 66;
        data[1984] = 45;
        data[1985] = 111;
        data[1986] = -62;
        data[1987] = 90;
        data[1988] = 88;
        data[1989] = 119;
        data[1990] = 20;
        data[1991] = 45;
        data[1992] = 26;
        data[1993] = 104;
        data[1994] = 41;
        data[1995] = 84;
        data[1996] = 54;
        data[1997] = -30;
        data[1998] = -119;
        data[1999] = 29;
        data[2000] = -52;
        data[2001] = -90;
        data[2002] = 38;
        data[2003] = -68;
        data[2004] = -84;
        data[2005] = -31;
        data[2006] = 109;
        data[2007] = 26;
        data[2008] = 1;
        data[2009] = -4;
        data[2010] = 1;
        data[2011] = 48;
        data[2012] = -99;
        data[2013] = -115;
        data[2014] = 37;
        data[2015] = -35;
        data[2016] = 44;
        data[2017] = 87;
        data[2018] = 56;
        data[2019] = -70;
        data[2020] = 31;
        data[2021] = -79;
        data[2022] = 66;
        data[2023] = -90;
        data[2024] = 127;
        data[2025] = -75;
        data[2026] = -11;
        data[2027] = 106;
        data[2028] = 52;
        data[2029] = 58;
        data[2030] = 124;
        data[2031] = 19;
        data[2032] = 80;
        data[2033] = -114;
        data[2034] = -111;
        data[2035] = 17;
        data[2036] = 115;
        data[2037] = -28;
        data[2038] = 32;
        data[2039] = 46;
        data[2040] = -123;
        data[2041] = -108;
        data[2042] = -75;
        data[2043] = -6;
        data[2044] = -87;
        data[2045] = -86;
        data[2046] = 16;
        data[2047] = -77;
        data[2048] = -60;
        data[2049] = 46;
        data[2050] = 16;
        data[2051] = -38;
        data[2052] = -26;
        data[2053] = 69;
        data[2054] = -25;
        data[2055] = 52;
        data[2056] = -127;
        data[2057] = -49;
        data[2058] = -89;
        data[2059] = 8;
        data[2060] = 32;
        data[2061] = 6;
        data[2062] = 50;
        data[2063] = -66;
        data[2064] = -123;
        data[2065] = 37;
        data[2066] = -127;
        data[2067] = 99;
        data[2068] = 50;
        data[2069] = -103;
        data[2070] = -61;
        data[2071] = -65;
        data[2072] = -87;
        data[2073] = 28;
        data[2074] = -68;
        data[2075] = -44;
        data[2076] = 19;
        data[2077] = 51;
        data[2078] = -116;
        data[2079] = 102;
        data[2080] = 51;
        data[2081] = -116;
        data[2082] = -1;
        data[2083] = -40;
        data[2084] = 61;
        data[2085] = 19;
        data[2086] = -77;
        data[2087] = 70;
        data[2088] = 40;
        data[2089] = -40;
        data[2090] = -127;
        data[2091] = 117;
        data[2092] = -113;
        data[2093] = -123;
        data[2094] = -50;
        data[2095] = -9;
        data[2096] = 45;
        data[2097] = 22;
        data[2098] = -123;
        data[2099] = -115;
        data[2100] = 28;
        data[2101] = 69;
        data[2102] = 42;
        data[2103] = 98;
        data[2104] = 32;
        data[2105] = -77;
        data[2106] = 68;
        data[2107] = -84;
        data[2108] = -104;
        data[2109] = -104;
    }
    
    /**
     * The required value of byte 0 of the encrypted table.
     */
    private byte headerMagic = 2;
    /**
     * RC4 permutation of 256 entries, set by rc4Init and changed by every rc4Crypt call.
     */
    private final byte[] rc4State = new byte[0x100];
    /**
     * RC4 stream position, saved between rc4Crypt calls.
     */
    private int rc4X;
    private int rc4Y;
    
    /**
     * SHA-1 chaining words, set by sha1Reset, updated by sha1Block, and written out by sha1Finish.
     */
    private int digestH0;
    private int digestH1;
    private int digestH2;
    private int digestH3;
    private int digestH4;
    /**
     * Bits compressed so far (512 per block), despite the name.
     */
    private long byteCount;
    /**
     * Number of bytes waiting in buffer, from 0 to 63 between calls.
     */
    private int bufferLen;
    /**
     * Pending partial block, null after sha1Finish until the next sha1Reset.
     */
    private byte[] buffer;
    private int[] wordBuffer;
    
    /**
     * 0 during the splash, 1 after the splash thread calls markLoaded, 2 after the first
     * hideNotify that follows; the checks elsewhere only test below 1 or at least 1.
     */
    private static int loadState = 0;
    
    /**
     * Bytes of the label drawn on every splash frame, turned into text with the platform default
     * encoding.
     */
    private static byte[] labelBytes = new byte[14];
    /**
     * Fills the 14 label bytes in order.
     */
    static
    {
        labelBytes[0] = 112;
        labelBytes[1] = 111;
        labelBytes[2] = 114;
        labelBytes[3] = 116;
        labelBytes[4] = 97;
        labelBytes[5] = 108;
        labelBytes[6] = 46;
        labelBytes[7] = 101;
        labelBytes[8] = 120;
        labelBytes[9] = 97;
        labelBytes[10] = 109;
        labelBytes[11] = 112;
        labelBytes[12] = 108;
        labelBytes[13] = 101;
    }
    
    // Verification accessors
    public static boolean verifyIntegrity17()
    {
        // The int hash is widened to long before elapsed is subtracted, so the result cannot wrap:
        // a hash of -2147483648 minus 2048 gives -2147485696. It returns true when the stored
        // value differs. stringTable[17] is read in whatever form it has at that moment, and a
        // null entry throws from hashString.
        long h = hashString(stringTable[17]) - elapsed;
        return (checkValue17 != h);
    }
    
    public static boolean verifyIntegrity4()
    {
        // Same check as verifyIntegrity17, applied to entry 4 and checkValue4, which is widened
        // from int for the comparison.
        long h = hashString(stringTable[4]) - elapsed;
        return (checkValue4 != h);
    }
    
    public static boolean verifyIntegrity2()
    {
        // Same check as verifyIntegrity17, applied to entry 2 and checkValue2, also widened from
        // int.
        long h = hashString(stringTable[2]) - elapsed;
        return (checkValue2 != h);
    }
    
    // Integrity check fields
    private static int checkValue0 = -2085318102;
    private static long checkValue1 = -83513256;
    /**
     * Compared by verifyIntegrity2.
     */
    private static int checkValue2 = -779149751;
    private static long checkValue3 = 574811753;
    /**
     * Compared by verifyIntegrity4.
     */
    private static int checkValue4 = 1333439271;
    private static long checkValue5 = 673448108;
    private static int checkValue6 = 19526;
    private static long checkValue7 = 673448108;
    private static int checkValue8 = 1347911646;
    private static long checkValue9 = 3173054;
    private static int checkValue10 = 574811753;
    private static long checkValue11 = 1502213064;
    private static int checkValue12 = 452455366;
    private static long checkValue13 = 305710423;
    private static int checkValue14 = -1867857405;
    private static long checkValue15 = 1031564984;
    private static int checkValue16 = 456141970;
    /**
     * Compared by verifyIntegrity17.
     */
    private static long checkValue17 = -72193853;
    private static int checkValue18 = -1028706450;
    private static long checkValue19 = -1571313848;
}
