package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Ship that sails left 2 px per frame along the bottom quarter of the screen. It neither shoots
 * nor can be hit.
 */
public final class Ship {
    private Image image;
    private Sprite sprite;
    private int x; // ship pic x
    private int y; // ship pic y

    /// < Constructs an object of the ship on a screen
    /// screenW: The size (X) of the screen in pixels
    /// screenH: The size (Y) of the screen in pixels
    /// shipX: where the ship enters
    public Ship(int screenW, int screenH, int shipX) {

        // load the ship image
        try {
            image = Image.createImage("/res/game/ship.png");
            // Sized from the shorter screen side, width in portrait and height in landscape.
            if (screenH > screenW) {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenW, 25), ScaleUtil.scale(screenW, 10));
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenH, 25), ScaleUtil.scale(screenH, 10));
            }
            sprite = new Sprite(image);
        } catch (Exception ignored) {}

        x = shipX;
        y = screenH / 2 + screenH / 4;
    }

    /// < Draws the ship on the screen every frame
    public final void draw(Graphics g) {
        // Painted at the position from the previous frame, then moved.
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);
        x -= 2;
    }

    public final int getX() {
        return x;
    }
}
