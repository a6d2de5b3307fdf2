package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scenery post that scrolls left 3 px per frame from its given start.
 */
public final class Post {
    private Image image;
    private Sprite sprite;
    private int x; // post pic x
    private int y; // post pic y

    private int screenHeight; // screen.y
    private int screenWidth; // screen.x


    /// < Constructs an object of the post on a screen
    /// sizeX: The size (X) of the screen in pixels 
    /// sizeY: The size (Y) of the screen in pixels 
    public Post(int screenW, int screenH, int postX, int postY) {   

        screenWidth = screenW;  
        screenHeight = screenH;

        // load the post image
        try {
            String imagePath = "/res/game/post.png";
			
            image = Image.createImage(imagePath);        
            // Sized from the shorter screen side, larger than the vehicles.
            int sx = ScaleUtil.scale(screenWidth, 30);

            int sy = ScaleUtil.scale(screenWidth, 20);

            if (screenHeight > screenWidth) {
                image = ScaleUtil.scale(image, sx, sy);
            } else {
                image = ScaleUtil.scale(image, ScaleUtil.scale(screenHeight, 30), ScaleUtil.scale(screenHeight, 20));      
            }
			
            sprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (Exception ignored) {}

        // init the post position      
        x = postX;
        y = postY;
    }

    /// < Draws the post on the screen every frame
    public final void draw(Graphics g) {     
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);

        // Moved after painting, so getX gives where the next frame will draw it.
        x -= 3;
    }

    public final Sprite getSprite() {
        return sprite;
    }

    public final int getY() {
        return y;
    }

    public final int getX() {
        return x;
    }
}
