/*
 * Plays short levels on the emulated phone and checks the combat rules through the game's fields
 * and screen pixels. Each test builds a level with Phone.play from a numbered map, holds or
 * presses keys, steps a counted number of frames, and then reads state, score, energy, lives or
 * object slots. Energy is the static GameCanvas.energy, which tests set directly to force a case.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Shots, hits, explosions and debris, the player's energy and lives, and power-ups.
 */
public class CombatTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before all tests; each test then calls Phone.play before anything else.
        Phone.start();
    }

    /** Holds an arrow for some frames. */
    private static void steer(int keyCode, int frames) throws InterruptedException {
        Phone.key(keyCode);
        // The arrow stays held for exactly this many frames, so the player moves a known distance
        // before the release.
        Phone.frames(frames);
        Phone.release(keyCode);
    }

    @Test
    public void fireSendsABulletRightwardsAndKeyTwoAMissile() throws Exception {
        Phone.play(Phone.map(0), 1);
        Phone.key(Phone.FIRE);
        PlayerShot shot = (PlayerShot) Phone.first("playerShots");
        int x = shot.getX();
        Phone.frames(1);
        // One frame moves a rightward bullet by its speed, so 2 here is the player's bullet speed.
        assertEquals(x + 2, shot.getX());
        Phone.frames(100);
        // By 100 more frames the bullet has left play and its slot is empty.
        assertNull(Phone.first("playerShots"));

        Phone.key(Phone.KEY_2);
        assertNotNull(Phone.first("playerMissiles"));
    }

    @Test
    public void fiveBulletsDestroyAJeepAndOneMissileAShellTank() throws Exception {
        Phone.play(Phone.map(5), 1);
        steer(Phone.DOWN, 3);
        // Map columns arrive every 30 frames, so 31 frames brings in the first column's enemy.
        Phone.frames(31);
        int score = Phone.number("score");
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.FIRE);
            Phone.frames(1);
        }
        Phone.frames(20);
        // Four bullets are not enough; the jeep must still be there before the fifth.
        assertNotNull(Phone.first("jeeps"));
        Phone.key(Phone.FIRE);
        Phone.frames(20);
        assertNull(Phone.first("jeeps"));
        assertEquals(score + 150, Phone.number("score"));
        assertNotNull(Phone.first("explosions"));

        // The explosion plays out and a jeep's wreck falls from it.
        Phone.frames(24);
        assertNull(Phone.first("explosions"));
        assertNotNull(Phone.first("debris"));

        Phone.play(Phone.map(1), 1);
        steer(Phone.DOWN, 3);
        Phone.frames(31);
        score = Phone.number("score");
        Phone.key(Phone.KEY_2);
        Phone.frames(20);
        assertNull(Phone.first("shellTanks"));
        assertEquals(score + 200, Phone.number("score"));
    }

    @Test
    public void aShellTankThatLeavesByTheLeftEdgeFreesItsSlot() throws Exception {
        Phone.play(Phone.map(1), 1);
        // Thirty frames up takes the player off the shell tank's line, so the tank can cross
        // unhit.
        steer(Phone.UP, 30);
        Phone.frames(31);
        assertNotNull(Phone.first("shellTanks"));
        Phone.frames(50);
        assertNull(Phone.first("shellTanks"));
    }

    @Test
    public void touchingAJeepCostsTenEnergyWithNoShellTankInItsSlot() throws Exception {
        Phone.play(Phone.map(5), 1);
        Phone.frames(31);
        assertNotNull(Phone.first("jeeps"));
        Phone.frames(40);
        assertNull(Phone.first("jeeps"));
        // Nothing steers the player away, so the jeep runs into it: 100 energy minus 10.
        assertEquals(90, GameCanvas.energy);
        assertNotNull(Phone.first("explosions"));
    }

    @Test
    public void enemyFireCostsEnergy() throws Exception {
        // An animal's missile takes 10.
        Phone.play(Phone.map(6), 1);
        Phone.frames(80);
        assertEquals(90, GameCanvas.energy);

        // The moving boss of level 3 fires bullets upwards, 5 each.
        Phone.play(Phone.map(12), 3);
        steer(Phone.UP, 10);
        // Up to 600 frames pass until the first hit; exactly one hit must have landed, giving 95.
        for (int i = 0; i < 600 && GameCanvas.energy == 100; i++) {
            Phone.frames(1);
        }
        assertEquals(95, GameCanvas.energy);
    }

    @Test
    public void atNoEnergyALifeIsLostAndAfterTheLastTheGameIsOver() throws Exception {
        Phone.play(Phone.map(0), 1);
        int center = Phone.game.getHeight() / 2;
        for (int life = 2; life >= 1; life--) {
            // Zero energy costs a life on the next frame: lives go 3 to 2, then 2 to 1.
            GameCanvas.energy = 0;
            Phone.frames(1);
            assertEquals(4, Phone.state());
            assertEquals(life, Phone.number("lives"));
            Phone.frames(1);
            assertEquals(0xFF8800, Phone.pixel(Phone.game.getWidth() / 2, center));
            // After these frames play resumes in state 0 with energy back to 100.
            Phone.frames(105);
            assertEquals(0, Phone.state());
            assertEquals(100, GameCanvas.energy);
        }

        GameCanvas.energy = 0;
        // The last life gone, state 3 is the game-over screen.
        Phone.frames(3);
        assertEquals(3, Phone.state());
        assertEquals(0x990000, Phone.pixel(Phone.game.getWidth() / 2, center));

        Phone.key(Phone.RIGHT_SOFT);
        Phone.frames(1);
        assertEquals(8, Phone.state());
        // Leaving with the right soft key puts the lives back to 3.
        assertEquals(3, Phone.number("lives"));
    }

    @Test
    public void aPowerUpLeftToFallPastTheBottomMakesRoomForTheNext() throws Exception {
        Phone.play(Phone.map(7), 1);
        Phone.frames(31);
        assertNotNull(Phone.get("bonus"));
        Phone.frames(120);
        assertNull(Phone.get("bonus"));
    }

    @Test
    public void aPowerUpTouchedGivesALifeOrFullEnergy() throws Exception {
        boolean[] seen = new boolean[2];
        // The map does not fix the power-up's type, so the level is replayed up to 40 times until
        // both types are seen.
        for (int i = 0; i < 40 && !(seen[0] && seen[1]); i++) {
            Phone.play(Phone.map(7), 1);
            steer(Phone.RIGHT, 11);
            // Energy at 50 lets a refill to 100 be told apart from an extra life.
            GameCanvas.energy = 50;
            int lives = Phone.number("lives");
            Phone.frames(90);
            assertNull(Phone.get("bonus"));
            int type = ((Integer) Phone.get("bonusType")).intValue();
            seen[type] = true;
            // Type 0 adds a life and leaves energy alone; type 1 restores full energy and leaves
            // lives alone.
            assertEquals(type == 0 ? lives + 1 : lives, Phone.number("lives"));
            assertEquals(type == 0 ? 50 : 100, GameCanvas.energy);
        }
        assertTrue(seen[0] && seen[1]);
    }
}
