package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Ground enemy that crosses the screen 3 px per frame: direction 1 is a tank that enters at the
 * left edge and moves right, direction 2 a turret that enters at the right edge and moves left.
 */
public final class Tank {
    private Image image;
    private Sprite sprite;
    private int x; /// < The tank's X position on screen
    private int y; /// < The tank's Y position on screen
    private int direction; // 1: moves right, 2: moves left

    /// < Constructs an object of the tank on a screen
    /// sizeX: The size (X) of the screen in pixels
    /// sizeY: The size (Y) of the screen in pixels
    /// x, y: where it enters
    /// direction: 1 tank, 2 turret
    public Tank(int sizeX, int sizeY, int x, int y, int direction) {

        // load the tank or the turret image
        try {
            image = Image.createImage(direction == 1 ? "/res/game/tank.png" : "/res/game/turret.png");

            // Sized from the shorter screen side, width in portrait and height in landscape.
            if (sizeY > sizeX) {
                image = ScaleUtil.scale(image, ScaleUtil.scale(sizeX, 20), ScaleUtil.scale(sizeX, 14));
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(sizeY, 20), ScaleUtil.scale(sizeY, 14));
            }
            sprite = new Sprite(image);
        } catch (Exception ignored) {}

        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    /// < Draws the tank on the screen every frame
    public final void draw(Graphics g) {
        // Painted at the position from the previous frame, then moved.
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);

        if (direction == 1) {
            x += 3;
        } else {
            x -= 3;
        }
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
