package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's sprite; it moves 4 px per frame in the held direction and alternates two animation
 * frames.
 */
public final class Player {
    
    
    public Image image; // public so enemies can read its size

    private int screenWidth; 
    private int screenHeight;

    private byte frame = 0;
    
    private Sprite sprite; 
   
    private int x;  /// < Player position on x axis
    private int y;  /// < Player position on y axis



    // controls the players direction; 0:none, 1:left, 2:right, 3:up, 4:down
    private int moveState; 

    // constructs an object of the player on a screen giving away its sizeX and sizeY
    public Player(GameCanvas screen, int bottomHeight) {

        screenWidth = screen.getWidth();  
        screenHeight = screen.getHeight();

        // loading player image
        try {
			String imagePath = "/res/game/user.png";
            image = Image.createImage(imagePath);

			{
				// Width is four block sizes (shift by 2) and height is one row's height; a block size
				// of 16 gives 64 px. levelView must exist before the player is built.
				final int w = GameCanvas.instance.levelView.getBlockSize() << 2;
				final int h = GameCanvas.instance.levelView.getRowHeight();
				
				image = ScaleUtil.scale(image, w, h);
			}

            // The image is split into two frames of half its width.
            sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());

            // initial values for player x,y position
            x = screenWidth / 4;
            y = screenHeight / 2;

            
        } catch (Exception ignored) {}
    }
    
    // draws the player
    public final void draw(Graphics g) {
		/// The following each if statement controls the 4 directions movements
        /// that goes up, down, left and right, staying inside the playing zone.
		
		
        // key left
        if (moveState == 1) {
            // Each bound is tested before the 4 px step, so the player may pass it by up to 3 px.
            if(x > 0) {
                x -= 4;
            }
            
        } else if (moveState == 2) { // right arrow
            // The right bound uses half the image width, which is one frame.
            if(x < screenWidth - image.getWidth() / 2) {
                x += 4;
            }
        } else if (moveState == 3) {
            if(y > GameCanvas.instance.adManager.getTopY()) {
                y -= 4;
            }
        } else if (moveState == 4) { // Down key
            // The floor is three quarters of the screen minus the image height: 240 - h on a 320
            // px screen.
            if(y < screenHeight / 2 + screenHeight / 4 - image.getHeight()) {
                y += 4;
            }
        }        
       
        sprite.setFrame(frame);
		
		// Toggles between 0 and 1 on every draw.
		if(frame <= 0) {
			frame = (byte)(frame + 1);
		}
		else {
			frame = 0;
		}
		
        sprite.setRefPixelPosition(x, y);     
		sprite.paint(g);
        
    }

    
    // sets the current key pressed, resembling a pre-set direction 
    public final void setDirection(int key) {       
        // taking the direction
        // left
        if(key == -3) { 
            moveState = 1;
        } else if(key == -4) { // right
            moveState = 2;
        } else if(key == -1) { // key up
            moveState = 3;
        } else if (key == -2) { // Down key
            moveState = 4;
        }
    }

    // stops/resets the player's movements
    protected final void stop() {
        moveState = 0;
    }
    
    /// < get the players position on the x,y axis
    public final int getX() {
        return x;
    }
    
    public final int getY() {
        return y;
    }
    
    /// < gets the player as a sprite instead of it simple .png state
    public final Sprite getSprite() {
        return sprite;
    }
}
