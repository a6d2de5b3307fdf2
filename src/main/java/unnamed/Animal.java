package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy that either crosses the screen leftwards (direction 1) or stops at three quarters of the
 * width and bounces vertically, firing EnemyMissile shots in both modes.
 */
public final class Animal {
    private Image image;
	private EnemyMissile[] shots;
    private int maxShots = 10;  /// < Max number of bullets on screen
	private byte shotTimer;
    private byte verticalDirection; // 0:up  1:down

    private int x; /// < The Animal's X position on screen
    private int y; /// < The Animal's Y position on screen
    private int direction; // 1: passes by to the left, otherwise: stops and moves up and down

    private int screenHeight;
    private int screenWidth;
    
    Sprite sprite;

    /// < Constructs an object of the Animal on a screen
    /// sizeX: The size (X) of the screen in pixels 
    /// sizeY: The size (Y) of the screen in pixels 
    /// x: animals X position
    /// y: animals Y position
    /// direction: the animals direction
    public Animal(int sizeX, int sizeY, int x, int y, int direction) {
        screenWidth = sizeX;
        screenHeight = sizeY;
		
        // load the animal image
        try {
            String filePath = "/res/game/animi.png";
			
            image = Image.createImage(filePath);
            
            int sx = ScaleUtil.scale(screenWidth, 21);
            int sy = ScaleUtil.scale(screenWidth, 13);
            
            if (screenHeight > screenWidth) {
                image = ScaleUtil.scale(image, sx, sy);
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenHeight, 21), ScaleUtil.scale(screenHeight, 13));      
            }
            sprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception ignored) {}
        
        // init the Animal state and position
        this.x = x;
        this.y = y;
        this.direction = direction;
		shots = new EnemyMissile[maxShots];
    }
	
    /// < Draws the Animal on the screen every frame
    public final void draw(Graphics g) {
        // Painted at the position from the previous frame; the movement below shows on the next
        // paint.
        sprite.setRefPixelPosition(this.x, y);
        sprite.paint(g);
        
        // Move the Animal to the left
        if (direction == 1) {
            x -= 4;
            // fire shots in every 20 frames
			if(shotTimer == 20) {
				shotTimer = 0;
				spawnShot(x, y + image.getHeight() / 2);
			}
        } else { 
            // move the Animal to the left until it reaches three quarters of the screen width
			if(x > (screenWidth / 2 + screenWidth / 4)) {
				x -= 4;
			}
            
            // move the Animal up and down
            // up
			if(verticalDirection == 0) {
				if(y > 0) {
					y -= 3;
				}
				else {
					verticalDirection = 1;
				}
			}
            
            // down
			if(verticalDirection == 1) {
				if(y < screenHeight) {
					y += 3;
				}
				else {
					verticalDirection = 0;
				}
			}
            
			// In this mode a shot is fired every 5 frames.
			if(shotTimer == 5) {
				shotTimer = 0;
				spawnShot(x, y + image.getHeight() / 2);
			}
        }        

        ++shotTimer;

        
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] != null) {
				// draw/Move all the animal shots on screen
				shots[b].draw(g);

				// if the shot is going out of screen, remove it from the screen
				if (shots[b].getY() + shots[b].getHeight() < 0
						|| shots[b].getX() < 0
						|| shots[b].getY() + shots[b].getHeight() > screenHeight) {
					// Freed once the shot is fully above the top, its x passes the left edge, or
					// its bottom passes the screen height.
					shots[b] = null;
				}
			}
		}
        
        
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] != null) {
				// Each hit frees the slot and costs 10 energy, twice a jeep or tank hit.
				if (GameCanvas.player != null && shots[b].getSprite()
						.collidesWith(GameCanvas.player.getSprite(), true)) {
					// if the animal shots are collide with the player,remove the shot
					shots[b] = null;
					// then reduce the player energy
					GameCanvas.energy -= 10;
				}
			}

		}
        
    }
	
	/**
	 * Takes the first empty slot of the ten; when all are busy the shot is dropped.
	 */
	private void spawnShot(int x, int y) { 
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] == null) {
				shots[b] = new EnemyMissile(x, y, 5, 2); // shoot to left
				break;
			}
		}
	}

    public final int getY() {
        return y;
    }

    public final int getX() {
        return x;
    }
}
