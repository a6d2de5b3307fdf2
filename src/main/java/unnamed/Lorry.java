package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy lorry with two images; frame selects both the image and the sprite, and shots fire in
 * bursts of three.
 */
public final class Lorry {
	private String[] imagePaths = { "/res/game/lorry2.png", "/res/game/lorry.png" };
	
    private Image[] images;
	private Sprite[] sprites;
	/// < Maximum number of shots lorry can shoot at a once
    private int maxShots = 10;
	private PlayerShot[] shots;
	
    /// < Lorry's position on the x axis 
    private int x;

    /// < Lorry's position on the y axis 
    private int y; 
	
    private int screenWidth;

    // screen.y
    private int screenHeight;
	
    /// < The shot firing time variables      
    private int shotTimer;
	
    private int reverse;
    private int frame;
    private int direction;
	private int animTimer;

    /// < Constructs an object of the truck type car on a screen
    /// sizeX: The size (X) of the screen in pixels 
    /// sizeY: The size (Y) of the screen in pixels 
    public Lorry(int sizeX, int sizeY, int width, int posY, int height, int moveback) {
       
        screenWidth = sizeX;  
        screenHeight = sizeY;

        // load the truck images
        images = new Image[2];
		sprites = new Sprite[2];
        try {
            for (int i = 0; i < 2; i++) {
                images[i] = Image.createImage(imagePaths[i]);
                
                int sx = ScaleUtil.scale(screenWidth, 20);
                int sy = ScaleUtil.scale(screenWidth, 14);
                
                if (screenHeight > screenWidth) {
                    images[i] = ScaleUtil.scale(images[i], sx, sy);
                } else {
                    images[i] = ScaleUtil.scale(images[i], ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 14));      
                }
				
				sprites[i] = new Sprite(images[i], images[i].getWidth(), images[i].getHeight());
            }
        } catch (Exception ignored) {}

        // init the truck state and positios
        x = 0;
        y = posY;
		frame = 0;
		reverse = 0;

		shots = new PlayerShot[maxShots];
    }

    /// < Draws the truck on the screen every frame
    public final void draw(Graphics g) {
		sprites[frame].setRefPixelPosition(x, y);
		// Each sprite was built with one frame the size of its image, so frame 0 is the only one.
		sprites[frame].setFrame(0);
		
        animTimer++;

        // reverse is 0 from the constructor and nothing here changes it, so the lorry moves right
        // 3 px per frame.
        if (reverse == 0) {
            x += 3;
        } else {
            // move the lorry to right
            if (direction == 0) {
                if (x > screenWidth - images[frame].getWidth()) {
                    x += 3;
                } else {
                    direction = 1;
                    frame = 1;
                }
            } 

            // move the lorry to left
            if (direction == 1) {
                if (x < 0) {
                    x -= 3;
                } else {
                    direction = 0;
                    frame = 0;
                }
            }
        }

		sprites[frame].paint(g);

        ++shotTimer;
        
        // A burst of three shots, 3 frames apart, at one quarter, one half and three quarters
        // across the lorry; a 40 px image gives offsets 10, 20 and 30. The counter resets at 26,
        // so bursts repeat every 26 frames.
        if (shotTimer == 20) {
			spawnShot(x + (images[frame].getWidth() / 4), y);
        } else if (shotTimer == 23) {
			spawnShot(x + (images[frame].getWidth() / 2), y);
        } else if (shotTimer == 26) {
			spawnShot(x + (images[frame].getWidth() / 2) + (images[frame].getWidth() / 4), y);
            shotTimer = 0;
        }

		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] != null) {
				// Move, Draw all the truck shots on the screen
				shots[b].draw(g);

				// If shot are going out of the screen, then remove them
				if (shots[b].getX() + shots[b].getWidth() < 0) {
					// Only shots past the left edge free their slot.
					shots[b] = null;
				}
			}
		}
		
		// Hits are tested after the shots move; each frees the slot and costs 5 energy.
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] != null) {
				if (GameCanvas.player != null) {
					// Check if the truck's shot collides with the player
					if (shots[b].getSprite()
							.collidesWith(GameCanvas.player.getSprite(), true)) {
						// next, remove the shot from screen
						shots[b] = null;
						
						// then reduce the player's health 
						GameCanvas.energy -= 5;
					}
				}
			}
		}
    }
	
	/**
	 * Takes the first empty slot of ten; a shot is dropped when all are busy.
	 */
	private void spawnShot(int spawnX, int spawnY) {
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] == null) {
				shots[b] = new PlayerShot(spawnX, spawnY, 5, 2);
				break;
			}
		}
	}

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

	/**
	 * Returns the sprite of the image now shown, so collision tests follow frame.
	 */
	public final Sprite getSprite() {
		return sprites[frame];
	}
}
