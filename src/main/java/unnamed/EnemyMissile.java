package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/// < Class that handles the behaviour of missiles, aka the enemy missiles
public final class EnemyMissile {
    private Image image;
	private int height;
    private int y;
    private int x; 

    // Speed of the missile
    private int speed; 
	
    private int mode; //  motion types:  1:straight up,  2:diagonal towards the player,  3:left,  4:up and left
    private Sprite sprite; 
	
    private byte direction = 0;

    /// < Constructs an object of enemy missile on a playing screen
    /// x: The position on the x axis where the missile is first to be placed
    /// y: The position on the y axis where the missile is first to be placed
    public EnemyMissile(int x, int y, int airHeight, int missileHeight) {
        this.y = y;
        this.x = x;

        speed = 5;
        // mode is private and only ever 2, so draw always takes the diagonal branch.
        mode = 2; 

        try {
            image = Image.createImage("/res/game/missile2.png");

			int scaleSize;
            // Sized from the shorter screen side, width in portrait and height in landscape.
            if (GameCanvas.instance.getWidth() < GameCanvas.instance.getHeight()) {
                // if phone screen is in portrait
                scaleSize = ScaleUtil.scale(GameCanvas.instance.getWidth(), 7);
                image = ScaleUtil.scale(image, ScaleUtil.scale(GameCanvas.instance.getWidth(), 11), scaleSize);
            } else {
                // phone screen in landscape mode
                scaleSize = ScaleUtil.scale(GameCanvas.instance.getHeight(), 7);
                image = ScaleUtil.scale(image, ScaleUtil.scale(GameCanvas.instance.getHeight(), 11), scaleSize);
            }

		 // get the missile height to detect collision	
            height = image.getHeight();
            // create sprite for this missile object
            sprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception ignored) {} 

        // if the player is above the missile, then move the missile upwards to meet player
		if(GameCanvas.player.getY() + GameCanvas.player.image.getHeight() / 2 <= y) {
			direction = 1;
		} else {
			direction = 2;
		}
        
    }

    // Draws the enemy missile on the screen each frame
    public final void draw(Graphics g) {   

        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);

        if (mode == 1){
            // renders as straight
            y -= speed;
        } else if (mode == 2) { 
            // renders as following
            if(direction == 1){	
				// Both axes move by speed, a 45 degree path at 5 px per frame on each axis.
				y -= speed;
				x -= speed;	
			} else if (direction == 2) {
				y += speed;
				x -= speed;
			}
            
        } else if (mode == 3) {
            // moves straight to the left
            x -= speed;
        } else if (mode == 4) {
            x -= speed;
            y -= speed;
        }
        
    }

  
    public final int getX() {
        return x;
    }

	
    public final int getY() {
        return y;
    }

    
    public final int getHeight() {
        return height;
    }
	
    public final Sprite getSprite() { 
        return sprite;
    }
}
