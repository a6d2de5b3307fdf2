package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every bullet in the game, the player's and the enemies'. It moves speed px per frame on each
 * axis its type names.
 */
public final class PlayerShot {
    private Image image;
    private Sprite sprite;
    private int x;
    private int y;
    private int speed;
    private int type; // 1: right, 2: left, 4: up and left, 5: up and right, 6: straight up

    /// < Constructs a bullet
    /// x, y: where it is fired from
    /// speed: pixels per frame
    /// type: its direction
    public PlayerShot(int x, int y, int speed, int type) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.type = type;

        try {
            image = Image.createImage("/res/game/bullet.png");

            // Sized from the shorter screen side, width in portrait and height in landscape.
            int side = Math.min(GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight());
            image = ScaleUtil.scale(image, ScaleUtil.scale(side, 4), ScaleUtil.scale(side, 2));

            sprite = new Sprite(image);
        } catch (Exception ignored) {}
    }

    /// < Draws the bullet on the screen every frame
    public final void draw(Graphics g) {
        // Painted before moving, so the sprite trails x and y by one frame.
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);

        if (type == 1) {
            x += speed;
        } else if (type == 2) {
            x -= speed;
        } else if (type == 4) {
            x -= speed;
            y -= speed;
        } else if (type == 5) {
            x += speed;
            y -= speed;
        } else if (type == 6) {
            y -= speed;
        }
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
