package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/// < Class that handles the behaviour of the player's missiles
public final class Missile {
    public Image image;
    private int y;
    private int x; 
 

    private int speed;
    private int state; // 1: falls, then flies to the right;  2: falls
    private Sprite sprite;

    //Constructs an object of the player's missile on a playing screen
    public Missile(int x, int y, int airHeight, int missileHeight) {
        this.y = y;
        this.x = x;

        // 2 px per frame while falling; sideways flight uses speed + 2, so 4 px.
        speed = 2;
        state = 1;

        try {
            image = Image.createImage("/res/game/missile.png");

            // Sized from the shorter screen side, width in portrait and height in landscape.
            int missileSize = ScaleUtil.scale(GameCanvas.instance.getWidth(), 11);
            int imageBaseSize = ScaleUtil.scale(GameCanvas.instance.getWidth(), 4);
            if (GameCanvas.instance.getHeight() > GameCanvas.instance.getWidth()) {
                image = ScaleUtil.scale(image, missileSize, imageBaseSize);
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(GameCanvas.instance.getHeight(), 11), ScaleUtil.scale(GameCanvas.instance.getHeight(), 4));         
            }

            sprite = new Sprite(image);
        } catch (Exception ignored) {} 
    }

    //Draws the player's missile on the screen each frame
    public final void draw(Graphics g) {   
        // Painted before moving, so the sprite trails x and y by one frame.
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);

        if (state == 1) {
            // State 1 falls until y reaches ScaleUtil.scale(height, 65), then only moves right.
            if (y < ScaleUtil.scale(GameCanvas.instance.getHeight(), 65)) {
                y += speed;
            } else {
                x += speed + 2;
            }
        } else if (state == 2) {
            // Nothing in this class sets state 2.
            y += speed; 
        }
    }

   
    public final int getX() {
        return x;
    }

   
    public final Sprite getSprite() {
        return sprite;
    }
}
