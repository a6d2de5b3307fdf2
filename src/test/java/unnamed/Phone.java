package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.MissionCorba.MainCanvas;
import com.sensiblemobiles.MissionCorba.MissionCorba;

/**
 * Test helper: starts the MIDlet once in MicroEmulator's headless phone and drives the game.
 * Keys sent with press() reach the phone as a user's do; frame() paints the game canvas once on
 * the phone's event thread, so a test steps the game a frame at a time while the main menu is on
 * screen and the game's own timer paints nothing.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_2 = 50;

    static GameCanvas game;
    static Image screen;

    private Phone() {
    }

    /** Starts the MIDlet as MicroEmulator does and waits for its main menu. */
    static void start() throws Exception {
        if (game != null) {
            return;
        }
        Headless.main(new String[] {"--appclassloader", "system", MissionCorba.class.getName()});
        waitFor(new Condition() {
            public boolean holds() {
                return MissionCorba.midlet != null && current() == MainCanvas.current;
            }
        });
        game = GameCanvas.instance;
        screen = Image.createImage(game.getWidth(), game.getHeight());
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return MissionCorba.midlet == null ? null : Display.getDisplay(MissionCorba.midlet).getCurrent();
    }

    /** A key pressed and released on the phone, delivered to whatever is on screen. */
    static void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        sync();
    }

    /** Waits until the phone's event thread has handled everything sent before. */
    static void sync() throws InterruptedException {
        onPhone(new Runnable() {
            public void run() {
            }
        });
    }

    static void onPhone(Runnable runnable) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final Runnable task = runnable;
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the phone did not answer");
        }
    }

    /** The game canvas's key handler, as the phone calls it when the canvas is on screen. */
    static void key(final int keyCode) throws InterruptedException {
        onPhone(new Runnable() {
            public void run() {
                game.keyPressed(keyCode);
            }
        });
    }

    static void release(final int keyCode) throws InterruptedException {
        onPhone(new Runnable() {
            public void run() {
                game.keyReleased(keyCode);
            }
        });
    }

    static void tap(int x, int y) throws InterruptedException {
        touch(x, y);
        lift(x, y);
    }

    static void touch(final int x, final int y) throws InterruptedException {
        onPhone(new Runnable() {
            public void run() {
                game.pointerPressed(x, y);
            }
        });
    }

    static void lift(final int x, final int y) throws InterruptedException {
        onPhone(new Runnable() {
            public void run() {
                game.pointerReleased(x, y);
            }
        });
    }

    /**
     * Paints the game canvas n times, as n ticks of its timer would. Like the phone's own paint,
     * a frame that throws ends there and the next one starts: MicroEmulator 2.0.4's pixel-level
     * Sprite.collidesWith throws for any frame but the first of a sprite sheet (it reads the
     * frame's place by rows instead of columns), so the game meets that in play. Any other
     * exception fails the test.
     */
    static void frames(final int n) throws InterruptedException {
        final Throwable[] fault = new Throwable[1];
        onPhone(new Runnable() {
            public void run() {
                for (int i = 0; i < n && fault[0] == null; i++) {
                    try {
                        game.paint(screen.getGraphics());
                    } catch (Throwable e) {
                        if (!hostCollisionFault(e)) {
                            fault[0] = e;
                        }
                    }
                }
            }
        });
        if (fault[0] != null) {
            throw new AssertionError(fault[0]);
        }
    }

    private static boolean hostCollisionFault(Throwable e) {
        StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            if (stack[i].getMethodName().equals("collidesWithPixelLevel")) {
                return true;
            }
        }
        return false;
    }

    /** Back to the level menu the way -7 takes a user there, every per-level counter reset. */
    static void toLevelMenu() throws InterruptedException {
        game.openLevelMenu();
        key(RIGHT_SOFT);
        frames(1);
    }

    /** The level menu with its selection back on level 1. */
    static void levelMenuFromTheTop() throws InterruptedException {
        toLevelMenu();
        for (int i = 0; i < 9; i++) {
            key(UP);
        }
    }

    /** From the level menu: starts the level on the given map and skips its intro into play. */
    static void play(int[][] map, int level) throws InterruptedException {
        toLevelMenu();
        GameListener listener = game;
        listener.startLevel(map, level);
        frames(1);
        key(RIGHT_SOFT);
    }

    /** A map of the game's size with the given code in column 1 and the boss in its last column. */
    static int[][] map(int code) {
        int[][] map = new int[6][200];
        map[0][1] = code;
        map[0][199] = 12;
        return map;
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static int state() {
        return number("gameState");
    }

    static int number(String name) {
        return ((Integer) get(name)).intValue();
    }

    /** The first slot of one of the game's pools, or the one bonus. */
    static Object first(String pool) {
        Object value = get(pool);
        return value instanceof Object[] ? ((Object[]) value)[0] : value;
    }

    static Object get(String name) {
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
