package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One enemy, chosen by avatar from ten image slots; several paths repeat, so avatars share art.
 */
public final class Enemies {
    /// < paths of the enemy images, one per enemy type
    private String[] imagePaths;
    private Image[] images;

    private Sprite[] sprites;

    /// < The current enemies index 
    private int index;


    private int direction = 0;  // 0:right, 1:left
    private int x; 
    private int y; 

    private byte frame;
    private byte frameTimer;

    private int shotTimer;
    private int maxShots = 10; // max maximum shots on screen

    private PlayerShot[] shots;

    /// < constructs an object of enemy on a playing screen
    /// xPos: The enemy's x position on screen
    /// yPos: The enemy's y position on screen
    /// avatar: The type of enemy, starting at 1
    public Enemies(int xPos, int yPos, int avatar) {
        
        // paths to the enemy images 
        imagePaths = new String[10];
		
		imagePaths[0] = "/res/game/guns.png";

		imagePaths[1] = "/res/game/truk1.png";
        
        imagePaths[2] = "/res/game/tank-2.png";
        
        imagePaths[3] = "/res/game/Object_4.png";
        
        imagePaths[4] = "/res/game/object_5.png";

		imagePaths[5] = "/res/game/tank-2.png";
	
		imagePaths[6] = "/res/game/guns.png";
		
		
		imagePaths[7] = "/res/game/truk1.png";
		
		imagePaths[8] = "/res/game/Object_4.png";
		
		
		imagePaths[9] = "/res/game/object_5.png";
		
		
        x = xPos;
        y = yPos;
		
        // avatar is 1-based; anything outside 1 to 10 makes draw and getSprite index past the
        // arrays.
        index = avatar - 1;

        images = new Image[10];
		
        sprites = new Sprite[10];

        try {
            // All ten images are loaded whatever the avatar, but the sprite layout is chosen from
            // avatar, not i, so every slot is built the same way.
            for (int i = 0; i < 10; i++) {

                images[i] = Image.createImage(imagePaths[i]);
                // initiate the sprites for special image types 
                if (avatar == 4 || avatar == 5 || avatar == 9 || avatar == 10 ) { 
                    // enemies with more than one sprite 
                    if (avatar == 4 || avatar == 9) {
                        // Animated sheets are left unscaled: avatars 4 and 9 split the image into
                        // four frames of a quarter width each, 5 and 10 into two halves.
                        sprites[i] = new Sprite(images[i], images[i].getWidth() / 4, images[i].getHeight());
                    } else {
                        sprites[i] = new Sprite(images[i], images[i].getWidth() / 2, images[i].getHeight());
                    }
					
                } else {

                    // Other avatars are scaled from the shorter screen side and get a single-frame
                    // sprite.
                    int sx = ScaleUtil.scale(GameCanvas.instance.getWidth(), 20);

                    int sy = ScaleUtil.scale(GameCanvas.instance.getWidth(), 14);

                    if (GameCanvas.instance.getHeight() > GameCanvas.instance.getWidth()) {
                        images[i] = ScaleUtil.scale(images[i], sx, sy);
                    } else {
                        images[i] = ScaleUtil.scale(images[i], ScaleUtil.scale(GameCanvas.instance.getHeight(), 20), ScaleUtil.scale(GameCanvas.instance.getHeight(), 14));      
                    }

                    sprites[i] = new Sprite(images[i]);
                }
            }
        } catch (Exception ignored) {}

        shots = new PlayerShot[maxShots];
    }

    /// < draws enemies based on each type, every frame of the game
    public final void draw(Graphics g) {
        sprites[index].setRefPixelPosition(x, y);

        // animation for enemy type 
        if (index == 3 || index == 8) {
            sprites[index].setFrame(frame);

            frameTimer++;

            // wait for 5 cycles 
            if (frameTimer == 5) {
                frameTimer = 0;
                if (frame < 3) {
                    frame++;
                } else {
                    frame = 0;
                }
            }
        }

        // animation for enemy type 
        if (index == 4 || index == 9) {
            sprites[index].setFrame(frame);

            frameTimer++;

            if (frameTimer == 5) {
                frameTimer = 0;
                if (frame <= 0) frame++; else frame = 0;
            }
        }

        sprites[index].paint(g);

        // only the enemies at index 2 and 5 move and shoot

        if (index == 2 || index == 5) {
            // Bounces between 0 and the screen width minus the sprite width, 3 px per frame; after
            // a flip the second test runs in the same frame, so the turn costs no step.
            if (direction == 0) {
                if (x < GameCanvas.screenWidth - sprites[index].getWidth()) {
                    x += 3;
                } else {
                    direction = 1;
                }
            }

            if (direction == 1) {
                if (x > 0) {
                    x -= 3;
                } else {
                    direction = 0;
                }
            }

            ++shotTimer;

            // Every 15 frames three shots leave from the left edge, the middle and the right edge
            // with types 4, 6 and 5; each needs a free slot, and extras are dropped.
            if (shotTimer == 15) {
                shotTimer = 0;
                spawnShot(x, y, 4);
				spawnShot(x + sprites[index].getWidth() / 2, y, 6);
				spawnShot(x + sprites[index].getWidth(), y, 5);
            } 
			
            //Draw the shots and remove them when they go off screen
            for (byte b = 0; b < maxShots; b++) {
                if (shots[b] != null) {
                    shots[b].draw(g);
                    // Freed when past the left edge, above the top, or when its right end passes
                    // the screen width.
                    if(shots[b].getX() + shots[b].getWidth() < 0 
							|| shots[b].getY() < 0 
							|| shots[b].getX() + shots[b].getWidth() > GameCanvas.screenWidth) {
                        shots[b] = null;
                    }
                }
            }

		    //Detect collision between shots & player
            // Each hit costs 5 energy and frees the slot.
            for (byte b = 0; b < maxShots; b++) {
                if (shots[b] != null) {
                    if (GameCanvas.player != null) {
                        if (shots[b].getSprite().collidesWith(GameCanvas.player.getSprite(), true)) {
                            shots[b] = null;
                            GameCanvas.energy -= 5;
                        }
                    }
                }

            }
        }
    }


	
	private void spawnShot(int spawnX, int spawnY, int type) {
		for (byte b = 0; b < maxShots; b++) {
			if (shots[b] == null) {
				shots[b] = new PlayerShot(spawnX, spawnY, 5, type);
				break;
			}
		}
	}

    /// < Returns the current enemy as a sprite
    public final Sprite getSprite() {
        return sprites[index];
    }


    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
