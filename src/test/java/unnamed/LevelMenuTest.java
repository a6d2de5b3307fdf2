package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.MissionCorba.LevelLoader;
import com.sensiblemobiles.MissionCorba.LevelSelector;

/**
 * The level menu, the level maps and the level intro.
 */
public class LevelMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static int[][] levelMap(int level) {
        return new LevelLoader().load("/res/level/level_" + level + ".txt", 200, 6);
    }

    @Test
    public void fireOnTheFirstLevelLoadsItsMapAndStartsItsIntro() throws Exception {
        Phone.levelMenuFromTheTop();
        Phone.key(Phone.FIRE);

        assertEquals(7, Phone.state());
        assertEquals(1, Phone.number("levelNumber"));
        assertTrue(Arrays.deepEquals(levelMap(1), (int[][]) Phone.get("levelMap")));
    }

    @Test
    public void aLockedLevelStaysShutUntilTheOneBeforeIsWon() throws Exception {
        Phone.levelMenuFromTheTop();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(8, Phone.state());

        // A tap on level 3's row, away from the screen's middle, selects it and starts it as fire
        // would, once the game has opened it.
        int row = Phone.game.getHeight() / 10;
        Phone.tap(5, 2 * row + row / 2);
        assertEquals(8, Phone.state());
        LevelSelector.unlockLevel(3);
        Phone.tap(5, 2 * row + row / 2);
        assertEquals(7, Phone.state());
        assertEquals(3, Phone.number("levelNumber"));
    }

    /**
     * Only a 12 stops spawning, and the game reads past its last column otherwise; column 0 is
     * never read. Cells that a line of the file doesn't reach load as 0.
     */
    @Test
    public void everyLevelMapUsesEachEnemyAndEndsInTheBoss() throws Exception {
        for (int level = 1; level <= 10; level++) {
            int[][] map = levelMap(level);
            boolean[] used = new boolean[13];
            int lastColumn = 0;
            for (int row = 0; row < 6; row++) {
                assertEquals(0, map[row][0]);
                for (int column = 0; column < 200; column++) {
                    used[map[row][column]] = true;
                    if (map[row][column] != 0) {
                        lastColumn = Math.max(lastColumn, column);
                    }
                }
            }
            boolean bossLast = false;
            for (int row = 0; row < 6; row++) {
                bossLast |= map[row][lastColumn] == 12;
            }
            assertTrue("level " + level, bossLast && lastColumn < 60);
            for (int code = 1; code <= 8; code++) {
                assertTrue("level " + level + " code " + code, used[code]);
            }
        }
    }

    @Test
    public void theIntroTypesTheStoryACharacterAFrameUntilTheRightSoftKey() throws Exception {
        Phone.levelMenuFromTheTop();
        int typed = Phone.get("textBuffer").toString().length();
        Phone.key(Phone.FIRE);
        Phone.frames(12);

        String[] story = (String[]) Phone.get("levelStory");
        assertEquals(story[0].substring(0, 12), Phone.get("textBuffer").toString().substring(typed));
        assertEquals(0xFF0000, Phone.pixel(2, Phone.game.getHeight() - 25));

        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(0, Phone.state());
    }

    @Test
    public void aTapOnTheSkipCornerStartsPlay() throws Exception {
        Phone.levelMenuFromTheTop();
        Phone.key(Phone.FIRE);
        Phone.frames(1);
        Phone.tap(Phone.game.getWidth() - 1, Phone.game.getHeight() - 1);
        assertEquals(0, Phone.state());
    }

    /**
     * The typing loop ends on the last wrapped line and overruns it when that line has a single
     * character or there are more than nine; each character steps 7 px from x = 30 (21 on the
     * first line), so a line must fit the screen at that pace.
     */
    @Test
    public void everyStoryIsTypedToItsEndWithinTheScreen() throws Exception {
        for (int level = 1; level <= 10; level++) {
            Phone.toLevelMenu();
            GameListener game = Phone.game;
            game.startLevel(levelMap(level), level);
            for (int i = 0; i < 300 && !((Boolean) Phone.get("storyTyped")).booleanValue(); i++) {
                Phone.frames(1);
            }
            assertTrue("level " + level, ((Boolean) Phone.get("storyTyped")).booleanValue());
            String[] story = (String[]) Phone.get("levelStory");
            for (int i = 0; i < story.length; i++) {
                assertTrue("level " + level + ": " + story[i], 30 + 7 * story[i].length() <= Phone.game.getWidth());
            }
        }
    }
}
