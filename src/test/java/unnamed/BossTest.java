package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The boss at the end of each level, winning a level and winning the game.
 */
public class BossTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Starts the level on a map whose first column brings the boss, the player on the ground line. */
    private static void bossFight(int level) throws InterruptedException {
        Phone.play(Phone.map(12), level);
        Phone.key(Phone.DOWN);
        Phone.frames(31);
        Phone.release(Phone.DOWN);
        assertNotNull(Phone.get("boss"));
    }

    /**
     * Fires missiles, one at a time and at uneven pace as a player would, until the boss is gone.
     * A missile that reaches an animated boss on a frame past its first meets MicroEmulator's
     * collision fault (see Phone.frames): it flies on through, and the boss keeps that frame
     * while any shot overlaps it.
     */
    private static void missilesUntilTheBossDies() throws InterruptedException {
        for (int i = 0; i < 200 && Phone.get("boss") != null; i++) {
            Phone.key(Phone.KEY_2);
            for (int frame = 0; frame < 60 && ((Object[]) Phone.get("playerMissiles"))[0] != null; frame++) {
                Phone.frames(1);
            }
            Phone.frames(i % 4);
        }
        assertNull(Phone.get("boss"));
    }

    @Test
    public void theBossDiesOfBulletsAndMissilesMixedAndTheNextLevelOpens() throws Exception {
        bossFight(1);
        int score = Phone.number("score");
        Phone.key(Phone.FIRE);
        Phone.frames(30);
        assertEquals(99, Phone.number("bossHealth"));

        // Missiles take 5 each from 99, so the last one leaves the health below 0.
        missilesUntilTheBossDies();
        assertEquals(score + 1000, Phone.number("score"));
        assertTrue(Phone.number("bossHealth") < 0);

        for (int i = 0; i < 40 && Phone.state() == 0; i++) {
            Phone.frames(1);
        }
        assertEquals(4, Phone.state());
        Phone.frames(1);
        assertEquals(0x33CC33, Phone.pixel(Phone.game.getWidth() / 2, Phone.game.getHeight() / 2));
        Phone.frames(101);
        assertEquals(7, Phone.state());
        assertEquals(2, Phone.number("levelNumber"));

        // Level 2 now starts from the level menu.
        Phone.levelMenuFromTheTop();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(7, Phone.state());
        assertEquals(2, Phone.number("levelNumber"));
    }

    @Test
    public void killingTheLastBossShowsTheFinalWinScreen() throws Exception {
        bossFight(10);
        missilesUntilTheBossDies();
        Phone.frames(30);
        assertEquals(6, Phone.state());
        assertEquals(0xFFCC00, Phone.pixel(Phone.game.getWidth() / 2, Phone.game.getHeight() / 2 - 5));

        Phone.key(Phone.RIGHT_SOFT);
        Phone.frames(1);
        assertEquals(8, Phone.state());
    }

    @Test
    public void touchingTheBossWinsTheLevelAndOnLevelTenTheGame() throws Exception {
        int[] levels = {1, 10};
        int[] states = {4, 6};
        for (int i = 0; i < 2; i++) {
            bossFight(levels[i]);
            Phone.key(Phone.RIGHT);
            for (int frame = 0; frame < 60 && Phone.state() == 0; frame++) {
                Phone.frames(1);
            }
            assertEquals(states[i], Phone.state());
        }
    }
}
