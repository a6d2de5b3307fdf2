package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy tank that enters at the right edge, moves left 4 px per frame and fires a PlayerShot every
 * 50 frames.
 */
public final class Tank2 {
    Sprite sprite;
    /// < Max number of shells the tank can shoot at a given moment in time.
    private int maxShells = 10;  
	private PlayerShot[] shells;
	
	/// < The tanks X position on screen
    private int x; 
	
	/// < The tanks Y position on screen
    private int y; 
	
	/// < state 1: active
    private int state; 
	
	/// <Tank shot timings
    private int shotTimer; 
    private Image image;

    // screen.x
    private int screenWidth; 

    // screen.y
    private int screenHeight;

    /// < Constructs an object of the tank type car on a screen
    /// sizeX: The size (X) of the screen in pixels 
    /// sizeY: The size (Y) of the screen in pixels 
    public Tank2(int sizeX, int sizeY, int unused) {
          
        screenWidth = sizeX;  
        screenHeight = sizeY;

        // load the tank image
        try {
			String path = "/res/game/tank1.png";
            image = Image.createImage(path);

            // Sized from the shorter screen side, width in portrait and height in landscape.
            int sx = ScaleUtil.scale(screenWidth, 20);
			
			int sy = ScaleUtil.scale(screenWidth, 14);

            if (screenHeight > screenWidth) {
                image = ScaleUtil.scale(image, sx, sy);
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 14));      
            }
            sprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception ignored) {}

        // init the tank state and position
        x = screenWidth;
        // Same start row as the jeep: a 320 px tall screen gives 160 + 45 = 205.
        y = screenHeight / 2 + screenHeight / 7;
        state = 1;

        shells = new PlayerShot[maxShells];
    }

    /// < Draws the tank on the screen every frame
    public final void draw(Graphics g) {
        if (state == 1) {
            // Painted before the 4 px step, so on screen it lags its x by one frame.
            sprite.setRefPixelPosition(this.x, y);
			this.x -= 4;
			sprite.paint(g);
			
            shotTimer++;
			
			// Fire shells every 50 frames
			if(shotTimer == 50) {
				shotTimer = 0;
				
				int spawnY = y;
				// Spawns at the reference x after this frame's step; when all slots are busy the
				// shell is dropped.
				int spawnX = x;
				
				for(byte b = 0; b < maxShells; b++) {
					if(shells[b] == null) {
						shells[b] = new PlayerShot(spawnX, spawnY, 5, 4);
						break;
					}
				}
				
			}
			
			for(byte b = 0; b < maxShells; b++) {
				if(shells[b] != null) {
					shells[b].draw(g);
					
					// If a shot is going out of the screen, remove it.
					if(shells[b].getX() + shells[b].getWidth() < 0) {
						shells[b] = null;
					}
				}
			}
			
			// Collisions are tested after the shells move; each hit frees the slot and costs 5
			// energy.
			for(byte b = 0;b < maxShells; b++) {
				if(shells[b] != null) {
					if(GameCanvas.player != null) {
						// if the tank shot is collide with the player, then
						// first delete the shot from the screen.........
						if(shells[b].getSprite().collidesWith(GameCanvas.player.getSprite(), true)) {
							shells[b] = null;
							
							// then reduce the health.
							GameCanvas.energy = GameCanvas.energy - 5;
						}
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
