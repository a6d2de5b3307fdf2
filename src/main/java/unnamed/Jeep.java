package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy jeep that enters at the right screen edge, moves left 4 px per frame while state is 1, and
 * fires into a fixed pool of maxBullets slots.
 */
public final class Jeep {
    
    private Image image;
    private PlayerShot[] bullets;
    private byte maxBullets = 10;  /// < Max number of bullets on screen
    private byte shotCounter;

    /// < The jeep's X position on screen 
    private int x;

    /// < The jeep's Y position on screen 
    private int y; 
    private int state; // 1: active
    Sprite sprite; 
    
    private int screenHeight;
    private int screenWidth;
    
    /// < Constructs an object of the jeep type car on a screen
    /// sizeX: The size (X) of the screen in pixels
    /// sizeY: The size (Y) of the screen in pixels
    public Jeep(int sizeX, int sizeY, int unused) {        
        screenWidth = sizeX; 
        screenHeight = sizeY;

        // load the jeep image
        try {
            String filePath = "/res/game/jeep.png";
            image = Image.createImage(filePath);    
            
            // Sizes come from the shorter screen side, width in portrait and height in landscape,
            // so the jeep keeps its proportions in both.
            int sx = ScaleUtil.scale(screenWidth, 20);
            int sy = ScaleUtil.scale(screenWidth, 14);
            
            if (screenHeight > screenWidth) {
                image = ScaleUtil.scale(image, sx, sy);
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 14));      
            }
            sprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception ignored) {}
        
        // init the jeep state and positios
        x = screenWidth;
        // Integer maths: a 320 px tall screen gives 160 + 45 = 205.
        y = sizeY / 2 + sizeY / 7;
        state = 1;

        bullets = new PlayerShot[maxBullets];
    }

    /// < Draws the jeep on the screen every frame
    public final void draw(Graphics g) {
        if (state == 1) { 
            // The position is set before the 4 px step, so the sprite is painted where it stood
            // last frame.
            sprite.setRefPixelPosition(x, y);
            x -= 4;
            sprite.paint(g);
            shotCounter++;

            // fire a bullet with every 50 frames 
            if (shotCounter == 50) {
                shotCounter = 0;
                
                int spawnY = y;
                // Fired from the horizontal middle of the image, using x after this frame's step.
                int spawnX = x + image.getWidth() / 2;
				
				// Takes the first empty slot; when all ten are busy the shot is dropped.
				for (int i = 0; i < maxBullets; i++) {
					if (bullets[i] == null) {
						bullets[i] = new PlayerShot(spawnX, spawnY, 5, 4);
						break;
					}
				}
            }

            // check if bullets and player have collided
            for (int i = 0; i < maxBullets; ++i) {
                // Hits are tested before the bullets move this frame; each one costs 5 energy and
                // frees its slot.
                if (bullets[i] != null && GameCanvas.player != null) {
                    if (bullets[i].getSprite().collidesWith(GameCanvas.player.getSprite(), true)) {
                        bullets[i] = null;
                        GameCanvas.energy = GameCanvas.energy - 5;
                    }
                }
            }

            // draw and move the bullets
			for (int i = 0; i < maxBullets; i++) {
				if (bullets[i] != null) {
					bullets[i].draw(g);

					// if bullets are going out of screen, remove bullets
					if (bullets[i].getX() + bullets[i].getWidth() < 0
							|| bullets[i].getY() + bullets[i].getHeight() < 0) {
						bullets[i] = null;
					}
				}
			}
        }

    }

    
    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
