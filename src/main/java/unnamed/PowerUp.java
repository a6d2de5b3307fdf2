package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Falling pickup; type 0 is an animated two-frame capsule and type 1 a still image.
 */
public final class PowerUp {
    
    
    
    private Sprite[] sprites;
	
    private Image[] images;
	
    private int frame; // the power up animation frame for type 0
	
    private int frameTimer; // animation timer for type 0
	
    /**
     * Indexes images and sprites directly, so it must be 0 or 1.
     */
    private int type;

    private int x; 
    /**
     * Starts at 0 and grows by 2 px per draw.
     */
    private int y;
	
    private String[] imagePaths;

	// constructs an object of powerup with its type and x position
    public PowerUp(int capsuleType, int entryXPos) {
        
        imagePaths = new String[2];
        
		imagePaths[0] = "/res/game/power.png";
		
        imagePaths[1] = "/res/game/power2.png";
		
        type = capsuleType;
        
        x = entryXPos;
        
        try {            
            images = new Image[2];
            sprites = new Sprite[2];

            for (int i = 0; i < 2; i++) {
                images[i] = Image.createImage(imagePaths[i]);
                if (i == 0) {
                    // Two frames, each half the image width.
                    sprites[0] = new Sprite(images[0], images[0].getWidth() / 2, images[0].getHeight());
                } else {
                    sprites[1] = new Sprite(images[1]);
                }
            }
        } catch (Exception e) {
            // Loading stops at the first failure, leaving the later sprites null.
            e.printStackTrace();
        }
    }

    /// < Draws the power on the screen every frame
    public final void draw(Graphics g) {     
        sprites[type].setRefPixelPosition(x, y);

		if(type == 0) {
			sprites[0].setFrame(frame);
			
			frameTimer++; // to control the animation speed
			
			// Frames alternate every 10 draws.
			if(frameTimer == 10) {
				frameTimer = 0;
				
				if(frame <= 0) {
					frame++;
				}
				else {
					frame = 0;
				}
			}
		}

        sprites[type].paint(g);
        y += 2;      
    }

    
    public final Sprite getSprite() {
        return sprites[type];
    }
}
