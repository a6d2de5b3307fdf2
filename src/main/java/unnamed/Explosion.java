package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An explosion: the six frames of its image, each shown for 4 draws. getState() gives the frame,
 * and reaches 6 once the last one has been shown.
 */
public final class Explosion {
    private Image image;
    private Sprite sprite;
    private int x; // top left
    private int y;
    private int state;
    private int frameTimer;

    public Explosion(int x, int y) {
        this.x = x;
        this.y = y;

        try {
            image = Image.createImage("/res/game/explosion.png");

            // Each frame is sized like the vehicles, from the shorter screen side.
            int side = Math.min(GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight());
            int frameWidth = ScaleUtil.scale(side, 20);
            image = ScaleUtil.scale(image, frameWidth * 6, ScaleUtil.scale(side, 14));

            sprite = new Sprite(image, frameWidth, image.getHeight());
        } catch (Exception ignored) {}
    }

    /// < Draws the current frame and steps the animation
    public final void draw(Graphics g) {
        if (state < 6) {
            sprite.setFrame(state);
            sprite.setRefPixelPosition(x, y);
            sprite.paint(g);

            frameTimer++;
            if (frameTimer == 4) {
                frameTimer = 0;
                state++;
            }
        }
    }

    public final int getState() {
        return state;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return sprite.getWidth();
    }

    public final int getHeight() {
        return sprite.getHeight();
    }
}
