/*
 * Drives play through the Phone helper: each test starts a level on a small map with Phone.play,
 * steps the game a frame at a time, and checks fields read by reflection, the static player and
 * energy, and painted pixels. All tests share one game canvas, so each one's start through
 * Phone.play brings the level menu back before building its own state. The map column advances one
 * frame at a time, and column 1 comes up on frame 31.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play: spawning from the map, moving the player, pausing, the heads-up display and the way
 * back to the menus.
 */
public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        // Phone.start returns at once when the phone already runs, so every test class shares one
        // MIDlet.
        Phone.start();
    }

    @Test
    public void eachMapCodeSpawnsItsEnemyWhenItsColumnComesUp() throws Exception {
        // Indexed by map code, so code n's pool is pools[n]; slot 0 stays null because no map code
        // below is 0.
        String[] pools = {null, "shellTanks", "ships", "tanks", "posts", "jeeps", "animals", "bonus", "lorries"};
        for (int code = 1; code <= 8; code++) {
            Phone.play(Phone.map(code), 1);
            // After 30 frames column 1 has not been read yet; the 31st frame spawns the enemy
            // there.
            Phone.frames(30);
            assertNull(pools[code], Phone.first(pools[code]));
            Phone.frames(1);
            assertNotNull(pools[code], Phone.first(pools[code]));
        }

        // The boss stops the scrolling and the reading of the map.
        int[][] map = new int[6][200];
        map[3][1] = 12;
        // The jeep sits one column after the boss, so it would spawn on frame 32 if reading went
        // on.
        map[3][2] = 5;
        Phone.play(map, 1);
        Phone.frames(31);
        assertNotNull(Phone.get("boss"));
        assertFalse(Phone.game.spawning);
        // Thirty more frames pass column 2, yet no jeep appears once the boss is up.
        Phone.frames(30);
        assertNull(Phone.first("jeeps"));
    }

    @Test
    public void thePlayerMovesFourPixelsAFrameWhileAnArrowIsHeldAndStaysInBounds() throws Exception {
        Phone.play(Phone.map(0), 1);
        Player player = GameCanvas.player;
        int x = player.getX();
        // A pressed key keeps moving the player each frame until its release, as the three still
        // frames after the release show.
        Phone.key(Phone.RIGHT);
        Phone.frames(1);
        assertEquals(x + 4, player.getX());
        Phone.release(Phone.RIGHT);
        Phone.frames(3);
        assertEquals(x + 4, player.getX());

        int width = Phone.game.getWidth();
        int height = Phone.game.getHeight();
        Phone.key(Phone.RIGHT);
        // A hundred frames at 4 px cover any screen, so the player ends on its bound, within one 4
        // px step of it.
        Phone.frames(100);
        assertTrue(player.getX() >= width - 28 && player.getX() < width - 24);
        Phone.key(Phone.LEFT);
        Phone.frames(100);
        assertTrue(player.getX() <= 0 && player.getX() > -4);
        Phone.key(Phone.UP);
        Phone.frames(100);
        assertTrue(player.getY() <= 0 && player.getY() > -4);
        Phone.key(Phone.DOWN);
        Phone.frames(100);
        // The floor is three quarters of the height less the player image; at a height of 320 it
        // is 240 minus the image height.
        int floor = height / 2 + height / 4 - player.image.getHeight();
        assertTrue(player.getY() >= floor && player.getY() < floor + 4);
    }

    @Test
    public void theTouchArrowsSteerThePlayerUntilLifted() throws Exception {
        Phone.play(Phone.map(0), 1);
        Player player = GameCanvas.player;
        int width = Phone.game.getWidth();
        int height = Phone.game.getHeight();
        // left and right halfway down; up and down in the bottom corners, above pause and back
        int[][] arrows = {{2, height / 2, -4, 0}, {width - 2, height / 2, 4, 0}, {2, height - 35, 0, -4}, {width - 2, height - 35, 0, 4}};
        for (int i = 0; i < arrows.length; i++) {
            int x = player.getX();
            int y = player.getY();
            Phone.touch(arrows[i][0], arrows[i][1]);
            Phone.frames(1);
            Phone.lift(arrows[i][0], arrows[i][1]);
            // The frame after the lift must not move the player again, which the two assertions
            // below check.
            Phone.frames(1);
            assertEquals(x + arrows[i][2], player.getX());
            assertEquals(y + arrows[i][3], player.getY());
        }
    }

    @Test
    public void theLeftSoftKeyPausesAndFireResumes() throws Exception {
        Phone.play(Phone.map(5), 1);
        Phone.frames(31);
        Jeep jeep = (Jeep) Phone.first("jeeps");

        Phone.key(Phone.LEFT_SOFT);
        Phone.frames(1);
        // The jeep's place is read after a paused frame, so the next paused frame must leave it
        // there.
        int x = jeep.getX();
        Phone.frames(1);
        assertEquals(4, Phone.state());
        assertEquals(x, jeep.getX());
        assertEquals(0x3366FF, Phone.pixel(Phone.game.getWidth() / 2, Phone.game.getHeight() / 2));

        Phone.key(Phone.FIRE);
        Phone.frames(2);
        assertEquals(0, Phone.state());
        // Over the two frames after fire the jeep ends 4 px left of where the pause held it.
        assertEquals(x - 4, jeep.getX());

        // The same by touch: the pause corner, then the resume image.
        Phone.tap(2, Phone.game.getHeight() - 2);
        assertEquals(4, Phone.state());
        Phone.tap(Phone.game.getWidth() / 2, Phone.game.getHeight() / 2);
        Phone.frames(1);
        assertEquals(0, Phone.state());
    }

    @Test
    public void theEnergyBarShowsTheEnergyLeft() throws Exception {
        Phone.play(Phone.map(0), 1);
        int x = Phone.game.getWidth() / 4;
        Phone.frames(1);
        // The bar starts a quarter of the width in; at full energy its red reaches x + 48 and x +
        // 50 is black.
        assertEquals(0xFF0000, Phone.pixel(x + 48, 5));
        assertEquals(0x000000, Phone.pixel(x + 50, 5));

        GameCanvas.energy = 50;
        Phone.frames(1);
        assertEquals(0xFF0000, Phone.pixel(x + 23, 5));
        // At energy 50 the red stops between x + 23 and x + 30, where white shows.
        assertEquals(0xFFFFFF, Phone.pixel(x + 30, 5));
        assertEquals(0x000000, Phone.pixel(x + 50, 5));
    }

    @Test
    public void theRightSoftKeyOrTheBackCornerResetsTheLevelForTheMenus() throws Exception {
        int[][] map = Phone.map(5);
        map[2][2] = 12;
        for (int i = 0; i < 2; i++) {
            Phone.play(map, 1);
            Phone.frames(70);
            Phone.key(Phone.FIRE);
            // Energy is set away from 100 so that the reset back to 100 shows below.
            GameCanvas.energy = 40;
            assertNotNull(Phone.get("boss"));

            if (i == 0) {
                Phone.key(Phone.RIGHT_SOFT);
            } else {
                Phone.tap(Phone.game.getWidth() - 1, Phone.game.getHeight() - 1);
            }
            Phone.frames(1);
            // State 8 is the level menu, with each per-level counter, pool and the boss reset.
            assertEquals(8, Phone.state());
            assertEquals(100, GameCanvas.energy);
            assertEquals(0, ((Integer) Phone.get("currentColumn")).intValue());
            assertEquals(100, ((Integer) Phone.get("bossHealth")).intValue());
            assertNull(Phone.get("boss"));
            assertNull(Phone.first("jeeps"));
            assertNull(Phone.first("playerShots"));
            assertTrue(Phone.game.spawning);
        }
    }
}
