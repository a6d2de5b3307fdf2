package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.sensiblemobiles.MissionCorba.MainCanvas;
import com.sensiblemobiles.MissionCorba.MissionCorba;

/**
 * The start and the main menu, driven through the phone's keys and screen as a user does.
 * Exit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void a_theMidletStartsOnItsMainMenu() throws Exception {
        assertSame(MainCanvas.current, Phone.current());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MissionCorba.midlet.activeScreen == 1;
            }
        });
    }

    @Test
    public void b_playOpensTheLevelMenuAndTheRightSoftKeyLeadsBack() throws Exception {
        Phone.press(Phone.FIRE);
        waitForScreen(Phone.game);
        assertEquals(8, Phone.state());

        // Before any intro or pause, a tap on a locked level in the screen's middle does nothing.
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(Phone.game.getWidth() / 2, Phone.game.getHeight() / 2 - 5);
        Phone.sync();
        assertEquals(8, Phone.state());

        Phone.press(Phone.RIGHT_SOFT);
        waitForScreen(MainCanvas.current);
        assertEquals(8, Phone.state());
    }

    @Test
    public void c_aTapOnPlayOpensTheLevelMenu() throws Exception {
        int middle = MainCanvas.current.getHeight() / 2;
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(10, middle - 2);
        waitForScreen(Phone.game);

        Phone.press(Phone.RIGHT_SOFT);
        waitForScreen(MainCanvas.current);
    }

    @Test
    public void d_exitEndsTheMidlet() throws Exception {
        Phone.press(Phone.DOWN);
        // The MIDlet's display ends with it, so nothing waits on it here.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != MissionCorba.midlet;
            }
        });
    }

    private static void waitForScreen(final Object screen) throws InterruptedException {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == screen;
            }
        });
    }
}
