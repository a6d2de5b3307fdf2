package com.sensiblemobiles.MissionCorba;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.GameListener;

/**
 * The level menu: the levels listed top to bottom, the selected one marked, the locked ones
 * greyed. Level 1 is open from the start; the game opens the next one each time a level is won,
 * for as long as the MIDlet runs.
 */
public final class LevelSelector {

    /// < The highest level that can be played
    private static int unlockedLevel = 1;

    private int screenWidth;
    private int rows;
    private int columns;
    private int levelCount;
    private int selectedIndex;
    private int rowHeight;

    public LevelSelector(int screenWidth, int screenHeight, int rows, int columns, int levelCount) {
        this.screenWidth = screenWidth;
        this.rows = rows;
        this.columns = columns;
        this.levelCount = levelCount;
        rowHeight = screenHeight / levelCount;
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < levelCount; i++) {
            int y = i * rowHeight;
            if (i == selectedIndex) {
                g.setColor(0xFF0000);
                g.fillRect(0, y, screenWidth, rowHeight);
            }
            g.setColor(i < unlockedLevel ? 0x000000 : 0x999999);
            String label = new StringBuffer().append("Level ").append(i + 1).append(i < unlockedLevel ? "" : " (locked)").toString();
            g.drawString(label, screenWidth / 2, y + rowHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    /**
     * Up and down move the selection; fire starts the selected level if it is unlocked.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == -1 && selectedIndex > 0) {
            selectedIndex--;
        } else if (keyCode == -2 && selectedIndex < levelCount - 1) {
            selectedIndex++;
        } else if (keyCode == -5) {
            startSelected();
        }
    }

    /// < A tap on a level's row selects it and starts it as fire would
    public final void pointerPressed(int x, int y) {
        if (y >= 0 && y < levelCount * rowHeight) {
            selectedIndex = y / rowHeight;
            startSelected();
        }
    }

    private void startSelected() {
        int level = selectedIndex + 1;
        if (level <= unlockedLevel) {
            GameListener game = GameCanvas.instance;
            game.startLevel(new LevelLoader().load(new StringBuffer().append("/res/level/level_").append(level).append(".txt").toString(), columns, rows), level);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public static void unlockLevel(int level) {
        if (level > unlockedLevel) {
            unlockedLevel = level;
        }
    }
}
