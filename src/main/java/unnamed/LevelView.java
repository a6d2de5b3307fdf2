package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scrolling ground of a level: one tile laid across the screen, shifted left 3 px a frame
 * while scrolling is on (the speed posts scroll at), wrapping round.
 */
public final class LevelView {

    /// < The one mode the game uses
    public static int defaultMode = 0;

    private int screenWidth;
    private int screenHeight;
    private int rows;
    private int blocksAcross;
    private Image tile;
    private int offset;
    private boolean scrolling;
    private int mode;
    private int[][] levelMap;

    /// < screenWidth, screenHeight: the screen in pixels; columns, rows: the map's size;
    /// < tile: the ground image; blocksAcross: how many blocks span the screen width
    public LevelView(int screenWidth, int screenHeight, int columns, int rows, int unused, GameCanvas canvas, Image tile, int blocksAcross) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.rows = rows;
        this.blocksAcross = blocksAcross;

        // One tile covers one block of the map.
        this.tile = ScaleUtil.scale(tile, getBlockSize(), getRowHeight());
    }

    public final void draw(Graphics g) {
        for (int y = 0; y < screenHeight; y += tile.getHeight()) {
            for (int x = -offset; x < screenWidth; x += tile.getWidth()) {
                g.drawImage(tile, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (scrolling) {
            offset = (offset + 3) % tile.getWidth();
        }
    }

    public final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public final void setLevelMap(int[][] levelMap) {
        this.levelMap = levelMap;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /// < Frames between two map columns
    public final int getColumnInterval() {
        return 30;
    }

    /// < The width of one block in pixels
    public final int getBlockSize() {
        return screenWidth / blocksAcross;
    }

    /// < The height in pixels of one map row
    public final int getRowHeight() {
        return screenHeight / rows;
    }
}
