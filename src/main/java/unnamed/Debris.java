package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Wreckage that falls 3 px per frame from where an explosion ended.
 */
public final class Debris {
    private Image image;
    private Sprite sprite;
    private int x;
    private int y;

    public Debris(int x, int y) {
        this.x = x;
        this.y = y;

        try {
            image = Image.createImage("/res/game/debris.png");

            // Sized from the shorter screen side, width in portrait and height in landscape.
            int side = Math.min(GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight());
            image = ScaleUtil.scale(image, ScaleUtil.scale(side, 6), ScaleUtil.scale(side, 6));

            sprite = new Sprite(image);
        } catch (Exception ignored) {}
    }

    /// < Draws the debris on the screen every frame
    public final void draw(Graphics g) {
        // Painted at the position from the previous frame, then moved.
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);
        y += 3;
    }

    public final int getY() {
        return y;
    }
}
