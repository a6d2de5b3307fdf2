/*
 * Runs a side-scrolling shooter on one full-screen MIDP canvas whose paint method both draws each
 * frame and advances the game; a Timer schedules a RepaintTask with this canvas every timerPeriod
 * milliseconds. The integer gameState picks the screen: 7 types the level story, 8 shows the level
 * menu, 0 plays, 4 shows a timed message, 5 shows a full-screen ad and has its transitions applied
 * in onKey, 3 is game over and 6 is the final win. During play each frame steps a column counter
 * through a 6-row level map, fills fixed-size enemy pools from the map codes, and draws
 * everything. It then resolves bullet, missile and contact collisions and updates energy, lives
 * and score. Key presses, touches and the back command feed keyPressed, and touch releases feed
 * keyReleased; both change gameState, and onKey performs the resets and level loading when state 5
 * is left.
 */
package unnamed;

import com.sensiblemobiles.MissionCorba.LevelLoader;
import com.sensiblemobiles.MissionCorba.LevelSelector;
import com.sensiblemobiles.MissionCorba.LevelTexts;
import com.sensiblemobiles.MissionCorba.MainCanvas;
import com.sensiblemobiles.MissionCorba.MissionCorba;
import com.sensiblemobiles.MissionCorba.TextLoader;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

/**
 * The constructor publishes the single canvas through the static instance field, and the same
 * object is passed to AdManager, LevelView and Player as their callback target.
 */
public final class GameCanvas extends Canvas implements CommandListener, AdListener, GameListener {

    /**
     * Started once in the constructor with a RepaintTask at timerPeriod; nothing in this class
     * cancels it.
     */
    private Timer gameTimer;
    /**
     * Rebuilt by every startLevel call; it owns scrolling and the column interval that the play
     * frame compares columnTimer against.
     */
    public LevelView levelView;
    /**
     * Level maps hold rowCount rows of columnCount columns, and spawnEnemies reads them as
     * levelMap[row][currentColumn].
     */
    private int columnCount = 200;
    private int rowCount = 6;
    /**
     * Set in the constructor before anything else uses it, so entities built later can reach the
     * canvas through it.
     */
    public static GameCanvas instance;
    private LevelLoader levelLoader;
    private Image levelImage;
    private Image gameOverImage;
    private Image backImage;
    private Image mainMenuImage;
    private Image lifeDownImage;
    private Image pausedImage;
    private Image resumeImage;
    private Image winImage;
    private Image skipImage;
    private Image leftImage;
    private Image rightArrowImage;
    private Image rightArrowAltImage;
    private Image leftArrowImage;
    private Image missileIcon;
    private Image bulletIcon;
    private Image msgImage;
    public static int screenWidth;
    private static int screenHeight;
    public AdManager adManager;
    /**
     * Screen selector read by paint, keyPressed, pointerPressed and onKey: 0 play, 3 game over, 4
     * timed message, 5 ad hand-off, 6 final win, 7 story intro, 8 level menu. It starts at 7, and
     * startLevel sets 7 again for every level.
     */
    private int gameState = 7;
    /**
     * Levels are numbered from 1, while levelPaths and LevelTexts.stories are indexed with
     * levelNumber - 1, so level 1 reads entry 0.
     */
    private int levelNumber = 1;
    /**
     * Lives drop by one each time energy reaches 0, and a type 0 bonus adds one. At 0 or below the
     * play frame jumps to state 5, and onKey then restores 3 and shows game over.
     */
    private int lives = 3;
    private int score = 0;
    private LevelSelector levelSelector;
    /**
     * Static so other classes can read the energy level. It is refilled to 100 on a new life, a
     * new level, a menu return, or a type 1 bonus.
     */
    public static int energy = 100;
    /**
     * Set by kills and contacts that should leave debris. paintExplosions consumes it when the
     * next explosion finishes, spawning at most one Debris, and then clears it.
     */
    private boolean dropPending;
    /**
     * Ten map resources, one per level. onKey loads levelPaths[levelNumber - 1] right after
     * advancing the level, so the array length bounds the levels reachable by winning.
     */
    private String levelPaths[] = {"/res/level/level_1.txt",
                                   "/res/level/level_2.txt",
                                   "/res/level/level_3.txt",
                                   "/res/level/level_4.txt",
                                   "/res/level/level_5.txt",
                                   "/res/level/level_6.txt",
                                   "/res/level/level_7.txt",
                                   "/res/level/level_8.txt",
                                   "/res/level/level_9.txt",
                                   "/res/level/level_10.txt"};
    /**
     * levelWon and lifeLost give the reason for a state 4 message. paint picks the level image or
     * the life-lost image from them, and onKey reads them in state 5 to load the next level or to
     * resume play.
     */
    private boolean levelWon;
    private boolean lifeLost;
    /**
     * Set true on every intro frame and whenever onKey resumes play. keyPressed(-6) clears it to
     * mark a pause, which makes state 4 show the resume image and lets fire, or a tap on that
     * image, resume play.
     */
    public boolean introShown = false;
    private boolean running;
    /**
     * Top banner height, read from adManager once at construction.
     */
    private int menuTop;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int[][] levelMap;
    /**
     * Period in milliseconds handed to Timer.schedule, so the RepaintTask runs every 20 ms, up to
     * 50 times a second.
     */
    private int timerPeriod = 20;
    private Image blankImage;
    private Hud hud;
    public static Player player;
    /**
     * Remaining bullet hits, indexed by enemy kind (row) and pool slot (column). checkShotHits
     * documents which row belongs to which kind.
     */
    private int hitCounts[][];
    /**
     * Bullet pool with maxShots slots. A null entry is free; a -5 press takes the first free one,
     * and paintPlayerShots or a hit frees it.
     */
    private PlayerShot[] playerShots;
    /**
     * columnTimer counts play frames. When it equals the column interval of levelView it resets,
     * currentColumn advances by one, and spawnEnemies reads that column.
     */
    private int currentColumn;
    private int columnTimer;
    /**
     * Missile pool with maxShots slots, filled by key 50 and emptied by the right edge or a hit.
     */
    private Missile[] playerMissiles;
    /**
     * Size of the bullet, missile, explosion and debris pools.
     */
    private int maxShots = 10;
    /**
     * Enemy pools indexed by slot. Each null slot can be refilled by spawnEnemies, so an index
     * refers to different enemies over time.
     */
    private Tank2[] shellTanks;
    private Ship[] ships;
    private Tank[] tanks;
    private Tank[] turrets;
    private Post[] posts;
    private Jeep[] jeeps;
    private Animal[] animals;
    /**
     * At most one power-up exists at a time, and bonusType holds its kind: 0 for an extra life, 1
     * for an energy refill.
     */
    private PowerUp bonus;
    private Lorry[] lorries;
    private Explosion[] explosions;
    private Debris[] debris;
    /**
     * Becomes true once the last story line is reached. Until then, every intro frame types one
     * more character.
     */
    private boolean storyTyped;
    private boolean redrawBackground = true;
    /**
     * textLine and charIndex point at the next character of levelStory to type, and textLength
     * caches the length of the current line.
     */
    private int textLine = 0;
    private int charIndex;
    private int textLength;
    /**
     * Counts intro frames between typed characters. It is reset as soon as it reaches 1, so one
     * character is typed per frame.
     */
    private int frameCount;
    /**
     * Pixel position for the next typed character. It starts at scaled offsets, and onKey restores
     * the same offsets before each intro.
     */
    private int textX;
    private int textY;
    private String[] levelStory;
    /**
     * Collects the typed characters, with '@' marking the end of each line.
     */
    private StringBuffer textBuffer;
    private Typewriter typewriter;
    /**
     * Created by map code 12. It is nulled when bossHealth runs out, when levelWon is set during
     * play, or on the menu reset.
     */
    private Enemies boss;
    /**
     * While true, play frames advance columns and spawn enemies. Map code 12 turns it off, and the
     * onKey resets turn it back on.
     */
    public boolean spawning = true;
    /**
     * Lasts for the whole boss fight: a bullet takes 1 and a missile takes 5. Only onKey resets it
     * to 100, so after a kill it stays at or below 0 until the next level, and paintExplosions
     * uses that to detect completion.
     */
    private int bossHealth = 100;
    private Command backCommand;
    /**
     * Counts frames spent in state 4. At 100 the message gives way to state 5.
     */
    private int messageTicks;
    private int bonusType;
    /**
     * Position of a removed enemy, saved before its slot is nulled so the explosion can be placed
     * where the enemy was.
     */
    private int hitX;
    private int hitY;
    /**
     * Set to 1 when any explosion finishes in paintExplosions, and cleared again before that call
     * returns.
     */
    private int hitFlag;
    /**
     * Set to 1 by key -7 in any state other than the intro. onKey then returns to the level menu
     * and sets it back to 0.
     */
    private int menuRequested = 0;

    /**
     * Screen size is read first because the text positions, the ad layout, the level selector and
     * every image size derive from it. Everything runs inside one try, so a failing resource load
     * skips the rest of the setup, including pool allocation and the timer start, and the
     * exception is only printed.
     */
    public GameCanvas() {
        try {

            setFullScreenMode(true);
            instance = this;

            screenWidth = getWidth();
            screenHeight = getHeight();


            // Starting point of the typed intro text; onKey restores these values before every
            // later intro.
            textX = (ScaleUtil.scale(screenWidth, 12));
            textY = (ScaleUtil.scale(screenHeight, 21));
            new TextLoader();
            // instance was set to this just above, so both canvas arguments are this canvas.
            adManager = AdManager.create(MissionCorba.midlet, screenWidth, screenHeight, instance, this, MissionCorba.isRFWP);

            menuTop = adManager.getTopHeight();
            
            adManager.getBottomHeight();

            levelSelector = new LevelSelector(screenWidth, screenHeight, rowCount, columnCount, 10);

            levelLoader = new LevelLoader();


            hud = new Hud(screenHeight, screenWidth);

            levelImage = Image.createImage("/res/game/LEVEL.png");
            gameOverImage = Image.createImage("/res/game/gameover.png");





            backImage = Image.createImage("/res/game/back.png");
            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            lifeDownImage = Image.createImage("/res/game/OpplifeDown.png");
            pausedImage = Image.createImage("/res/game/paused.png");
            resumeImage = Image.createImage("/res/game/resume.png");
            winImage = Image.createImage("/res/game/win.png");
            skipImage = Image.createImage("/res/game/skip.png");

            blankImage = Image.createImage("/res/game/blank.png");
            leftImage = Image.createImage("/res/game/left.png");

            leftArrowImage = Image.createImage("/res/game/leftarrow.png");
            rightArrowImage = Image.createImage("/res/game/rightarrow.png");
            rightArrowAltImage = Image.createImage("/res/game/righta.png");

            missileIcon = Image.createImage("/res/game/missileicon.png");
            bulletIcon = Image.createImage("/res/game/bulleticon.png");

            msgImage = Image.createImage("/res/game/msg.png");

            // Portrait screens size each image from width and height separately, and winImage uses
            // the width for both sides. Landscape screens size almost everything from the height,
            // and msgImage is stretched to the full screen width.
            if (screenWidth < screenHeight) {
                levelImage = ScaleUtil.scaleImage(levelImage, ScaleUtil.scale(screenWidth, 70), ScaleUtil.scale(screenHeight, 20));
                gameOverImage = ScaleUtil.scaleImage(gameOverImage, ScaleUtil.scale(screenWidth, 60), ScaleUtil.scale(screenHeight, 17));
                backImage = ScaleUtil.scaleImage(backImage, ScaleUtil.scale(screenWidth, 20), ScaleUtil.scale(screenHeight, 10));
                mainMenuImage = ScaleUtil.scaleImage(mainMenuImage, ScaleUtil.scale(screenWidth, 20), ScaleUtil.scale(screenHeight, 10));
                lifeDownImage = ScaleUtil.scaleImage(lifeDownImage, ScaleUtil.scale(screenWidth, 83), ScaleUtil.scale(screenHeight, 18));
                pausedImage = ScaleUtil.scaleImage(pausedImage, ScaleUtil.scale(screenWidth, 20), ScaleUtil.scale(screenHeight, 10));
                resumeImage = ScaleUtil.scaleImage(resumeImage, ScaleUtil.scale(screenWidth, 33), ScaleUtil.scale(screenHeight, 12));
                winImage = ScaleUtil.scaleImage(winImage, ScaleUtil.scale(screenWidth, 50), ScaleUtil.scale(screenWidth, 50));
                skipImage = ScaleUtil.scaleImage(skipImage, ScaleUtil.scale(screenWidth, 20), ScaleUtil.scale(screenHeight, 10));


                leftImage = ScaleUtil.scaleImage(leftImage, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));


                rightArrowImage = ScaleUtil.scaleImage(rightArrowImage, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));


                rightArrowAltImage = ScaleUtil.scaleImage(rightArrowAltImage, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));

                leftArrowImage = ScaleUtil.scaleImage(leftArrowImage, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));

                missileIcon = ScaleUtil.scaleImage(missileIcon, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));
                bulletIcon = ScaleUtil.scaleImage(bulletIcon, ScaleUtil.scale(screenWidth, 21), ScaleUtil.scale(screenHeight, 14));
                msgImage = ScaleUtil.scaleImage(msgImage, ScaleUtil.scale(screenWidth, 98), ScaleUtil.scale(screenHeight, 87));


            } else {
                levelImage = ScaleUtil.scaleImage(levelImage, ScaleUtil.scale(screenHeight, 83), ScaleUtil.scale(screenHeight, 25));
                gameOverImage = ScaleUtil.scaleImage(gameOverImage, ScaleUtil.scale(screenHeight, 60), ScaleUtil.scale(screenHeight, 23));
                backImage = ScaleUtil.scaleImage(backImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));
                mainMenuImage = ScaleUtil.scaleImage(mainMenuImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));
                lifeDownImage = ScaleUtil.scaleImage(lifeDownImage, ScaleUtil.scale(screenHeight, 83), ScaleUtil.scale(screenHeight, 25));

                pausedImage = ScaleUtil.scaleImage(pausedImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));
                resumeImage = ScaleUtil.scaleImage(resumeImage, ScaleUtil.scale(screenHeight, 33), ScaleUtil.scale(screenHeight, 33));
                winImage = ScaleUtil.scaleImage(winImage, ScaleUtil.scale(screenHeight, 83), ScaleUtil.scale(screenHeight, 25));
                skipImage = ScaleUtil.scaleImage(skipImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));


                leftImage = ScaleUtil.scaleImage(leftImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));


                rightArrowImage = ScaleUtil.scaleImage(rightArrowImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));


                rightArrowAltImage = ScaleUtil.scaleImage(rightArrowAltImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));

                leftArrowImage = ScaleUtil.scaleImage(leftArrowImage, ScaleUtil.scale(screenHeight, 20), ScaleUtil.scale(screenHeight, 20));

                missileIcon = ScaleUtil.scaleImage(missileIcon, ScaleUtil.scale(screenHeight, 21), ScaleUtil.scale(screenHeight, 21));
                bulletIcon = ScaleUtil.scaleImage(bulletIcon, ScaleUtil.scale(screenHeight, 21), ScaleUtil.scale(screenHeight, 21));
                msgImage = ScaleUtil.scaleImage(msgImage, screenWidth, ScaleUtil.scale(screenHeight, 117));

            }


            hitCounts = new int[10][5];		// remaining hits per enemy kind and slot

            // Bullets, missiles, explosions and debris each get maxShots slots. Every spawn takes
            // the first null slot and is dropped when none is free.
            playerShots = new PlayerShot[maxShots];
            playerMissiles = new Missile[maxShots];
            explosions = new Explosion[maxShots];

            // Posts, lorries, ships, tanks and turrets get 5 slots; shell tanks, jeeps and animals
            // get 3. The paint and collision loops use these same literal sizes.
            posts = new Post[5];
            lorries = new Lorry[5];


            shellTanks = new Tank2[3];
            ships = new Ship[5];
            tanks = new Tank[5];
            animals = new Animal[3];
            turrets = new Tank[5];


            jeeps = new Jeep[3];
            debris = new Debris[maxShots];



            typewriter = new Typewriter();
            textBuffer = new StringBuffer();


            // Every hit counter starts at 5 bullets, the same value spawnEnemies writes for each
            // new enemy.
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 5; j++) {
                    hitCounts[i][j] = 5;
                }
            }

            System.gc();

            // Frames are driven by the timer rather than a game thread, and RepaintTask is given
            // this canvas.
            if (gameTimer == null) {
                gameTimer = new Timer();
                gameTimer.schedule(new RepaintTask(instance), 0, timerPeriod);
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the device check passes, a BACK command is added, and paint leaves out the drawn
        // back button. commandAction treats the command like key -7.
        if (MissionCorba.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

    /**
     * Changes only the state; the next paint draws the level selector.
     */
    public final void openLevelMenu() {

        gameState = 8;
    }

    /**
     * Takes a loaded map and its level number, builds a fresh LevelView, a fresh Player and the
     * wrapped story, and enters state 7 so the story is typed before play. Score, lives and energy
     * keep their values. onKey empties the entity pools before its own call.
     */
    public final void startLevel(int[][] map, int level) {


        try {
            levelMap = map;

            // LevelView receives the map size, this canvas and blankImage, and is then switched to
            // its default mode with scrolling on.
            levelView = new LevelView(getWidth(), getHeight(), columnCount, rowCount, 6, instance, blankImage, 12);

            levelView.setMode(LevelView.defaultMode);

            levelView.setScrolling(true);

            levelView.setLevelMap(levelMap);

            gameState = 7;

            levelNumber = level;

            // A new Player replaces any previous one, and it is given the bottom banner height.
            player = new Player(instance, adManager.getBottomHeight());
            // The level's story is wrapped, measured in hudFont, to lines that fit the screen
            // width minus a scaled margin.
            levelStory = ScaleUtil.wrapText(LevelTexts.stories[levelNumber - 1], hudFont, screenWidth - ScaleUtil.scale(screenWidth, 38));

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Draws and advances the game in one pass, branching on gameState, and most branches also
     * paint the ad banner. The play branch changes state, so its order matters. Entities are drawn
     * first, then bullet and missile hits, then the bonus pickup and contacts. Only after that are
     * energy and lives checked, so a death caused by this frame's contact takes effect on the same
     * frame.
     */
    protected final void paint(Graphics graphics) {

       

        System.gc();

         // activeScreen 2 tells onKey that this canvas is the one on screen. 1 would forward keys to
         // the main canvas.
         MissionCorba.midlet.activeScreen = 2;
        // Every screen except the intro starts from a white fill. The intro skips it so that each
        // frame adds only the next character, relying on the earlier drawing staying on screen.
        if (gameState != 7) {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }

        graphics.setFont(hudFont);

        // The level menu draws only the selector and the banner, then returns.
        if (gameState == 8) {
            levelSelector.draw(graphics);            
            adManager.setFullScreen(false);
            adManager.paint(graphics, 0, 0);
            return;
        }
        if (gameState == 7) {
            introShown = true;


            char c = 'w';

            // The red fill and the message panel are drawn once per intro, below the top banner.
            // onKey sets redrawBackground again before the next intro.
            if (redrawBackground) {


                graphics.setColor(0xFF0000);
                graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                graphics.drawImage(msgImage, 0, adManager.getTopHeight(), 0);

                redrawBackground = false;
            }
            if (!storyTyped) {

                textLength = levelStory[textLine].length();
                ++frameCount;
                // Example: a 20-character line takes 20 frames and moves textX 140 px to the
                // right. At its end textX returns to a fixed 30 and textY moves down 15 px.
                if (frameCount == 1) {


                    graphics.setColor(0);
                     if (charIndex < levelStory[textLine].length()) {
                        c = levelStory[textLine].charAt(charIndex);
                    }
                  
                  
                    typewriter.draw(graphics, new StringBuffer().append(c).toString(), textX, textY, 4 | 1, 1);

                    textBuffer.append(c);
                    textX += 7;
                    if (charIndex < textLength) {
                        charIndex++;
                    }
                    // Lines advance only while textLine is below 8, so the typing moves through at
                    // most nine lines.
                    if ((textLine < 8) && (charIndex == textLength)) {
                        textLine++;
                        textBuffer.append('@');
                        charIndex = 0;

                        textX = 30;
                        textY += 15;
                    }
                    frameCount = 0;


                    // storyTyped becomes true once charIndex equals textLength - 1 on the last
                    // wrapped line; no further characters are drawn after that.
                    if (textLine == (levelStory.length - 1) && charIndex == (textLength - 1)) {
                        storyTyped = true;
                    }
                }
            }
            adManager.setFullScreen(false);
            adManager.paint(graphics, 0, 0);
            // Skip button in the bottom-right corner. pointerPressed turns a tap there into key
            // -7, which starts play while in the intro.
            graphics.drawImage(skipImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

            return;
        }

        if (gameState == 0) {

            running = true;
            if (running == true) {
                levelView.draw(graphics);
                if (spawning) {
                    // Example: with a column interval of 3 and columnTimer starting at 0, spawns
                    // happen on frames 4, 7 and 10. currentColumn is increased before spawnEnemies
                    // runs, so the first column read is 1.
                    if (levelView.getColumnInterval() == columnTimer) {
                        columnTimer = 0;
                        ++currentColumn;

                        spawnEnemies();
                    }
                    ++columnTimer;
                }

                // Draw order sets the layering: HUD, then enemies, bonus, explosions, debris and
                // shots, with the player on top.
                hud.draw(graphics);
                paintShips(graphics);
                paintPosts(graphics);
                paintShellTanks(graphics);
                paintLorries(graphics);
                paintJeeps(graphics);
                paintTanks(graphics);
                paintAnimals(graphics);


                if (bonus != null) {
                    bonus.draw(graphics);
                    // A power-up that falls past the bottom is freed, so a later code 7 drops another.
                    if (bonus.getSprite().getY() > screenHeight) {
                        bonus = null;
                    }
                }
                paintExplosions(graphics);
                paintDebris(graphics);
                paintPlayerShots(graphics);
                paintPlayerMissiles(graphics);
                player.draw(graphics);
                // Hits are checked after drawing, so an entity removed here has already been drawn
                // once on this frame.
                checkShotHits();
                checkMissileHits();

                if (player != null && bonus != null) {
                    if (player.getSprite().collidesWith(bonus.getSprite(), true)) {
                        // bonusType 0 grants an extra life and 1 refills energy to 100. The
                        // power-up is consumed on first contact.
                        if (bonusType == 0) {
                            lives++;
                        } else {
                            energy = 100;

                        }
                        bonus = null;

                    }
                }


                // Contacts come after the bonus pickup, so a refill picked up on this frame is
                // applied before contact damage. Touching the boss can also move gameState to 4 or
                // 6 here.
                checkPlayerHits();

                // This frame still finishes drawing, but gameState is now 4, so the next frame
                // shows the life-lost message instead of play. Energy keeps its value until onKey
                // refills it.
                if (energy <= 0) {
                    gameState = 4;
                    lifeLost = true;
                    running = false;

                    --lives;
                }

                if (gameState != 5) {
                    adManager.setFullScreen(false);
                    adManager.paint(graphics, 0, 0);
                }

                graphics.setColor(0xFF0000);
                // Pause button at the bottom left and back button at the bottom right;
                // pointerPressed maps taps on them to keys -6 and -7.
                graphics.drawImage(pausedImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                if (!MissionCorba.isNokiaAsha501()) {
                    graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                } else if (!MissionCorba.isNokiaAsha501()) {
                    graphics.drawString("Back", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
                // On losing the last life this replaces the state 4 set above on the same frame,
                // so the life-lost message is skipped and the ad hand-off leads to game over.
                if (lives <= 0) {
                    gameState = 5;
                }
                if (boss != null) {

                    boss.draw(graphics);
                    if (levelWon) {
                        boss = null;
                    }
                }
                // Touch controls: left and right buttons just above the pause row, arrows at
                // mid-height on each edge, and bullet and missile icons above the bottom banner.
                // pointerPressed tests taps against these same rectangles.
                if (MainCanvas.touchEnabled) {
                    graphics.drawImage(leftImage, 0, screenHeight - pausedImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(rightArrowImage, screenWidth, screenHeight - pausedImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

                    graphics.drawImage(leftArrowImage, 0, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                    graphics.drawImage(rightArrowAltImage, screenWidth, screenHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                    graphics.drawImage(bulletIcon, screenWidth / 4, screenHeight - adManager.getBottomHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(missileIcon, screenWidth / 2 + screenWidth / 4, screenHeight - adManager.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                }
                graphics.setColor(0xFF0000);

                // Narrow screens, up to 176 px wide, use short labels and a half-length energy
                // bar: energy 70 draws 35 px there and 70 px on wider screens.
                if (screenWidth <= 176) {
                    graphics.drawString(new StringBuffer().append("L").append(levelNumber).toString(), 1, adManager.getTopHeight() + 2, Graphics.TOP | Graphics.LEFT);
                    graphics.fillRect(screenWidth / 4, adManager.getTopHeight() + 2, energy / 2, 10);

                    graphics.drawString(new StringBuffer().append("L").append(lives).toString(), 1, adManager.getTopHeight() + 2 + hudFont.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append("Score").append(score).toString(), screenWidth, adManager.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
                } else {
                    graphics.drawString(new StringBuffer().append("Level ").append(levelNumber).toString(), 1, adManager.getTopHeight() + 2, Graphics.TOP | Graphics.LEFT);
                    graphics.fillRect(screenWidth / 4, adManager.getTopHeight() + 2, energy, 10);

                    graphics.drawString(new StringBuffer().append("Life ").append(lives).toString(), 1, adManager.getTopHeight() + 2 + hudFont.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append("Score ").append(score).toString(), screenWidth, adManager.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
                }


            }

        } else if (gameState == 5) {
            // Shows a full-screen ad. When none is painted, onKey(skipKey) is called at once, so
            // the state 5 transitions run on this same frame.
            adManager.setFullScreen(true);

            if (!adManager.paintFullScreen(graphics)) {
                onKey(AdManager.skipKey);

            }
        } else if (gameState == 4) {
            // State 4 lasts 100 frames and then moves on to state 5. The images drawn depend on
            // which flags are set, and more than one can overlap at the centre.
            if (messageTicks >= 100) {
                gameState = 5;
                messageTicks = 0;
            } else {
                if (levelWon) {
                    graphics.drawImage(levelImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (lifeLost) {
                    graphics.drawImage(lifeDownImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (!introShown) {
                    graphics.drawImage(resumeImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            ++messageTicks;
        } else if (gameState == 3) {
            // Game over screen. Exceptions while drawing are swallowed. Touch devices get the menu
            // image and other devices a text label; either way key -7 moves to state 5 with a menu
            // request.
            try {
                adManager.setFullScreen(false);
                adManager.paint(graphics, 0, 0);


                graphics.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

                if (!MainCanvas.touchEnabled) {
                    graphics.drawString("Main Menu", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                } else {
                    graphics.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }

            } catch (Exception e) {
            }
            return;
        } else if (gameState == 6) {

            // Final win screen after level 10. The win image sits above the centre because it is
            // anchored by its bottom edge.
            adManager.paint(graphics, 0, 0);
            adManager.setFullScreen(false);
            graphics.drawImage(winImage, screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
            if (MainCanvas.touchEnabled) {
                graphics.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                graphics.drawString("Main Menu", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

        }

    }

    /**
     * For every row, reads the code at currentColumn and turns it into at most one new object in
     * the first free slot of its pool, ignoring the code when the pool is full. Codes: 1 shell
     * tank, 2 ship, 3 tank or turret, 4 post, 5 jeep, 6 animal, 7 bonus, 8 lorry, 12 boss. Each
     * new enemy's hit counter is set to 5, except for ships and tanks.
     */
    private void spawnEnemies() {

        for (int row = 0; row < rowCount; ++row) {
            if (levelMap[row][currentColumn] == 1) {
                for (byte i = 0; i < 3; ++i) {
                    if (shellTanks[i] == null) {

                        shellTanks[i] = new Tank2(screenWidth, screenHeight, 1);
                        hitCounts[0][i] = 5;
                        break;
                    }
                }
            }
            if (levelMap[row][currentColumn] == 2) {
                for (byte i = 0; i < 5; ++i) {
                    if (ships[i] == null) {
                        ships[i] = new Ship(screenWidth, screenHeight, screenWidth);
                        break;
                    }
                }
            }
            // Slots are scanned in order. A free tanks slot gets a tank starting at x 0; if that
            // slot is taken and the turrets slot at the same index is free, a turret is placed
            // there, starting at x screenWidth. So with tanks[0] taken and turrets[0] free, the
            // turret goes into slot 0.
            if (levelMap[row][currentColumn] == 3) {
                for (byte i = 0; i < 5; ++i) {
                    if (tanks[i] == null) {
                        tanks[i] = new Tank(screenWidth, screenHeight, 0, screenHeight / 2 + screenHeight / 7, 1);
                        break;
                    }
                    if (turrets[i] == null) {

                        turrets[i] = new Tank(screenWidth, screenHeight, screenWidth, screenHeight / 2 + screenHeight / 7, 2);
                        hitCounts[4][i] = 5;
                        break;
                    }
                }
            }
            if (levelMap[row][currentColumn] == 4) {
                for (byte i = 0; i < 5; ++i) {
                    if (posts[i] == null) {
                        posts[i] = new Post(screenWidth, screenHeight, screenWidth, screenHeight / 2);
                        hitCounts[6][i] = 5;
                        break;
                    }
                }
            }
            if (levelMap[row][currentColumn] == 5) {
                for (byte i = 0; i < 3; ++i) {
                    if (jeeps[i] == null) {
                        jeeps[i] = new Jeep(screenWidth, screenHeight, 1);
                        hitCounts[1][i] = 5;
                        break;
                    }
                }
            }
            if (levelMap[row][currentColumn] == 6) {
                for (byte i = 0; i < 3; ++i) {
                    if (animals[i] == null) {
                        animals[i] = new Animal(screenWidth, screenHeight, screenWidth, screenHeight / 4, 1);
                        hitCounts[2][i] = 5;
                        break;
                    }
                }
            }
            // At most one bonus exists at a time. Math.abs(nextInt()) % 2 picks type 0 or 1 with
            // equal odds.
            if (levelMap[row][currentColumn] == 7) {
                for (byte i = 0; i < 3; ++i) {
                    if (bonus == null) {
                        bonusType = Math.abs(new Random().nextInt()) % 2;
                        bonus = new PowerUp(bonusType, screenWidth / 2);
                        break;
                    }
                }
            }
            if (levelMap[row][currentColumn] == 8) {
                for (byte i = 0; i < 5; ++i) {
                    if (lorries[i] == null) {
                        lorries[i] = new Lorry(screenWidth, screenHeight, 0, screenHeight / 2 + screenHeight / 7, 0, 0);
                        hitCounts[5][i] = 5;
                        break;
                    }
                }
            }


            // Stops scrolling and spawning, so no later column is read while the boss is alive.
            // Falling debris is cleared before it appears. From level 4 one extra animal joins the
            // boss, and from level 6 one extra lorry.
            if (levelMap[row][currentColumn] == 12) {
                if (boss == null) {
                    levelView.setScrolling(false);
                    spawning = false;
                    
                    for (byte i = 0; i < maxShots; ++i) {
                        debris[i] = null;
                    }
                    System.out.println(new StringBuffer().append("level").append(levelNumber).toString());
                    boss = new Enemies(screenWidth / 2, screenHeight / 2 + screenHeight / 7, levelNumber);
                    if (levelNumber >= 4) {
                        for (byte i = 0; i < 3; ++i) {
                            if (animals[i] == null) {
                                animals[i] = new Animal(screenWidth, screenHeight, screenWidth, screenHeight / 4, 2);
                                hitCounts[2][i] = 5;
                                break;
                            }
                        }
                    }
                    if (levelNumber >= 6) {
                        for (byte i = 0; i < 5; ++i) {
                            if (lorries[i] == null) {
                                lorries[i] = new Lorry(screenWidth, screenHeight, 0, screenHeight / 2 + screenHeight / 7, 0, 0);
                                hitCounts[5][i] = 5;
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shell tanks move leftwards, so they are freed once past the left edge. The pool slot then
     * becomes available to spawnEnemies again.
     */
    private void paintShellTanks(Graphics g) {


        // Same pool pattern as every paint helper: draw each live entry and null it past its exit
        // edge, which frees the slot for spawnEnemies.
        for (int i = 0; i < 3; ++i) {
            if (shellTanks[i] != null) {

                shellTanks[i].draw(g);

                if (shellTanks[i].getX() < 0) {
                    shellTanks[i] = null;

                }
            }

        }


    }

    /**
     * Shell tanks, jeeps, animals, ships, turrets and posts leave by the left edge. Lorries and tanks
     * leave by the right.
     */
    private void paintJeeps(Graphics g) {


        for (int i = 0; i < 3; ++i) {
            if (jeeps[i] != null) {
                jeeps[i].draw(g);
                if (jeeps[i].getX() < 0) {
                    jeeps[i] = null;
                }
            }
        }


    }

    /**
     * Animals leave by the left edge and are freed once their x drops below 0.
     */
    private void paintAnimals(Graphics g) {


        for (int i = 0; i < 3; ++i) {
            if (animals[i] != null) {
                animals[i].draw(g);
                if (animals[i].getX() < 0) {
                    animals[i] = null;
                }
            }
        }





    }

    /**
     * Ships start at x screenWidth and are freed once their x drops below 0.
     */
    private void paintShips(Graphics g) {


        for (int i = 0; i < 5; ++i) {

            if (ships[i] != null) {
                ships[i].draw(g);
                if (ships[i].getX() < 0) {
                    ships[i] = null;
                }
            }
        }


    }

    /**
     * Lorries start at x 0 and are freed once their x passes the screen width.
     */
    private void paintLorries(Graphics g) {



        for (byte i = 0; i < 5; ++i) {
            if (lorries[i] != null) {
                lorries[i].draw(g);
                if (lorries[i].getX() > screenWidth) {
                    lorries[i] = null;

                }
            }
        }


    }

    /**
     * Handles both pools in one loop: tanks are freed past the right edge and turrets past the
     * left.
     */
    private void paintTanks(Graphics g) {
        for (int i = 0; i < 5; ++i) {
            if (tanks[i] != null) {
                tanks[i].draw(g);
                if (tanks[i].getX() > screenWidth) {
                    tanks[i] = null;
                }
            }


            if (turrets[i] != null) {
                turrets[i].draw(g);
                if (turrets[i].getX() < 0) {
                    turrets[i] = null;
                }
            }
        }


    }

    private void paintPosts(Graphics g) {



        for (byte i = 0; i < 5; ++i) {

            if (posts[i] != null) {
                posts[i].draw(g);
                if (posts[i].getX() < 0) {
                    posts[i] = null;
                }
            }
        }





    }

    /**
     * Debris falls, so it is freed once its y passes the bottom of the screen.
     */
    private void paintDebris(Graphics g) {

        for (byte i = 0; i < maxShots; ++i) {
            if (debris[i] != null) {
                (debris[i]).draw(g);
                if ((debris[i]).getY() > screenHeight) {
                    debris[i] = null;
                }
            }
        }

    }

    /**
     * A bullet is freed as soon as its right edge passes the screen width, which frees a slot for
     * the next -5 press.
     */
    private void paintPlayerShots(Graphics g) {


        for (byte i = 0; i < maxShots; ++i) {
            if (playerShots[i] != null) {
                playerShots[i].draw(g);
                if (playerShots[i].getX() + playerShots[i].getWidth() > screenWidth) {
                    playerShots[i] = null;
                }
            }
        }





    }

    /**
     * Missiles are freed the same way as bullets, but the right edge comes from the missile image
     * width.
     */
    private void paintPlayerMissiles(Graphics g) {


        for (byte i = 0; i < maxShots; ++i) {
            if (playerMissiles[i] != null) {
                playerMissiles[i].draw(g);
                if (playerMissiles[i].getX() + (playerMissiles[i]).image.getWidth() > screenWidth) {
                    playerMissiles[i] = null;
                }
            }
        }


    }

    /**
     * Every enemy takes 5 bullet hits, tracked per kind and slot in hitCounts. Rows are 0 shell tanks,
     * 1 jeeps, 2 animals, 4 turrets, 5 lorries and 6 posts. spawnEnemies sets a slot to 5 for each
     * new enemy in it, however the last one left.
     */
    private void checkShotHits() {

        for (byte i = 0; i < maxShots; ++i) {



            // Within each slot index the else-if chain tests only the first occupied kind. A jeep
            // in slot 1 is checked only while shellTanks[1] is empty.
            for (byte j = 0; j < 3; ++j) {



                // A hit always uses up the bullet. Only the fifth hit on a slot destroys the
                // enemy, sets the counter back to 5 for the slot's next occupant and adds the
                // score, which is 200 for a shell tank, 150 for a jeep and 200 for an animal.
                if (playerShots[i] != null && shellTanks[j] != null) {
                    if (playerShots[i].getSprite().collidesWith((shellTanks[j]).sprite, true)) {
                        --hitCounts[0][j];
                        playerShots[i] = null;

                        if (hitCounts[0][j] == 0) {

                            spawnExplosion(shellTanks[j].getX(), shellTanks[j].getY());


                            shellTanks[j] = null;
                            hitCounts[0][j] = 5;
                            // dropPending asks for debris when the next explosion finishes.
                            // Shell tanks, jeeps, lorries and posts set it; animals and turrets do not.
                            dropPending = true;
                            score += 200;
                        }
                    }

                } else if (playerShots[i] != null && jeeps[j] != null) {
                    if (playerShots[i].getSprite().collidesWith((jeeps[j]).sprite, true)) {
                        --hitCounts[1][j];
                        playerShots[i] = null;

                        if (hitCounts[1][j] == 0) {

                            spawnExplosion(jeeps[j].getX(), jeeps[j].getY());

                            jeeps[j] = null;
                            hitCounts[1][j] = 5;
                            dropPending = true;
                            score += 150;
                        }
                    }

                } else if (playerShots[i] != null && animals[j] != null) {
                    if (playerShots[i].getSprite().collidesWith((animals[j]).sprite, true)) {
                        --hitCounts[2][j];
                        playerShots[i] = null;

                        if (hitCounts[2][j] == 0) {


                            spawnExplosion(animals[j].getX(), animals[j].getY());

                            animals[j] = null;
                            hitCounts[2][j] = 5;
                            score += 200;
                        }
                    }

                }
            }


            // The same pattern applies to the 5-slot pools, worth 50 for a turret, 150 for a lorry
            // and 50 for a post. Again only the first occupied kind at each index is tested.
            for (byte j = 0; j < 5; ++j) {


                if (playerShots[i] != null && (turrets[j]) != null) {


                    if (playerShots[i].getSprite().collidesWith((turrets[j]).getSprite(), true)) {
                        --hitCounts[4][j];
                        playerShots[i] = null;

                        if (hitCounts[4][j] == 0) {
                            spawnExplosion(turrets[j].getX(), turrets[j].getY());
                            turrets[j] = null;
                            hitCounts[4][j] = 5;
                            score += 50;
                        }
                    }
                } else if (playerShots[i] != null && (lorries[j]) != null) {
                    if (playerShots[i].getSprite().collidesWith((lorries[j]).getSprite(), true)) {
                        --hitCounts[5][j];
                        playerShots[i] = null;
                        if (hitCounts[5][j] == 0) {

                            spawnExplosion(lorries[j].getX(), lorries[j].getY());

                            lorries[j] = null;
                            hitCounts[5][j] = 5;
                            dropPending = true;
                            score += 150;
                        }
                    }

                } else if (playerShots[i] != null && (posts[j]) != null) {
                    if (playerShots[i].getSprite().collidesWith((posts[j]).getSprite(), true)) {
                        --hitCounts[6][j];
                        playerShots[i] = null;
                        if (hitCounts[6][j] == 0) {
                            spawnExplosion(posts[j].getX(), posts[j].getY());
                            posts[j] = null;
                            hitCounts[6][j] = 5;
                            dropPending = true;
                            score += 50;
                        }
                    }


                }
            }




            // A bullet takes 1 from bossHealth, which starts at 100, so 100 bullets are needed.
            // The boss is removed once the health is used up.
            if (playerShots[i] != null && boss != null) {
                if (playerShots[i].getSprite().collidesWith(boss.getSprite(), true)) {
                    --bossHealth;

                    playerShots[i] = null;
                }
                if (bossHealth <= 0) {
                    spawnExplosion(boss.getX(), boss.getY());
                    boss = null;
                    score += 1000;
                }
            }



        }

    }

    /**
     * Missiles destroy any enemy they touch in one hit and leave hitCounts as they are. Scores
     * match the bullet ones, and the same first-occupied-kind rule applies at each slot index. The
     * enemy position is copied to hitX and hitY before its slot is nulled, since the explosion is
     * placed after the removal.
     */
    private void checkMissileHits() {


        for (byte i = 0; i < maxShots;
                ++i) {
            for (byte j = 0; j < 3; ++j) {
                if (playerMissiles[i] != null && shellTanks[j] != null) {
                    if (playerMissiles[i].getSprite().collidesWith((shellTanks[j]).sprite, true)) {
                        playerMissiles[i] = null;
                        hitX = shellTanks[j].getX();
                        hitY = shellTanks[j].getY();
                        shellTanks[j] = null;


                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                        score += 200;
                    }
                } else if (playerMissiles[i] != null && jeeps[j] != null) {
                    if (playerMissiles[i].getSprite().collidesWith((jeeps[j]).sprite, true)) {
                        playerMissiles[i] = null;
                        hitX = jeeps[j].getX();
                        hitY = jeeps[j].getY();
                        jeeps[j] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                        score += 150;
                    }
                } else if (playerMissiles[i] != null && animals[j] != null) {
                    if (playerMissiles[i].getSprite().collidesWith((animals[j]).sprite, true)) {

                        playerMissiles[i] = null;
                        hitX = animals[j].getX();
                        hitY = animals[j].getY();
                        animals[j] = null;

                        spawnExplosion(hitX, hitY);
                        score += 200;
                    }
                }
            }

            for (int j = 0; j < 5; ++j) {

                if (playerMissiles[i] != null && turrets[j] != null) {
                    if (playerMissiles[i].getSprite().collidesWith(turrets[j].getSprite(), true)) {
                        playerMissiles[i] = null;
                        hitX = turrets[j].getX();
                        hitY = turrets[j].getY();
                        turrets[j] = null;

                        spawnExplosion(hitX, hitY);
                        score += 50;
                    }
                } else if (playerMissiles[i] != null && (lorries[j]) != null) {
                    if (playerMissiles[i].getSprite().collidesWith((lorries[j]).getSprite(), true)) {
                        playerMissiles[i] = null;
                        hitX = lorries[j].getX();
                        hitY = lorries[j].getY();
                        lorries[j] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                        score += 150;
                    }
                } else if (playerMissiles[i] != null && (posts[j]) != null) {
                    if (playerMissiles[i].getSprite().collidesWith((posts[j]).getSprite(), true)) {
                        playerMissiles[i] = null;
                        hitX = posts[j].getX();
                        hitY = posts[j].getY();
                        posts[j] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                        score += 50;
                    }

                }
            }

            // A missile takes 5 from bossHealth, so from 100 it takes 20 missiles, or a mix such
            // as 10 missiles and 50 bullets.
            if (playerMissiles[i] != null && boss != null) {
                if (playerMissiles[i].getSprite().collidesWith(boss.getSprite(), true)) {
                    bossHealth -= 5;
                    playerMissiles[i] = null;
                }
                // This runs for every missile slot, but boss is nulled on the first pass that
                // finds bossHealth at or below 0, so the 1000 points are added only once.
                if (bossHealth <= 0) {
                    spawnExplosion(boss.getX(), boss.getY());
                    boss = null;
                    score += 1000;
                }
            }
        }



    }

    /**
     * Touching any enemy costs 10 energy and removes that enemy with an explosion, so ten contacts
     * from full energy empty it and paint then takes a life. The 5-slot loop and the boss test sit
     * inside the 3-slot loop, so they run three times per frame. A touched enemy is nulled on its
     * first pass, so it costs energy only once.
     */
    private void checkPlayerHits() {
        for (byte i = 0; i < 3; ++i) {
            if (player != null && shellTanks[i] != null) {
                if (player.getSprite().collidesWith((shellTanks[i]).sprite, true)) {

                    energy -= 10;

                    hitX = shellTanks[i].getX();
                    hitY = shellTanks[i].getY();
                    shellTanks[i] = null;

                    spawnExplosion(hitX, hitY);
                    dropPending = true;
                }
            } else if (player != null && jeeps[i] != null) {
                    if (player.getSprite().collidesWith((jeeps[i]).sprite, true)) {
                        energy -= 10;
                        hitX = jeeps[i].getX();
                        hitY = jeeps[i].getY();
                        jeeps[i] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                    }
                } else if (player != null && animals[i] != null) {
                    if (player.getSprite().collidesWith((animals[i]).sprite, true)) {
                        energy -= 10;

                        hitX = animals[i].getX();
                        hitY = animals[i].getY();
                        animals[i] = null;

                        spawnExplosion(hitX, hitY);
                    }
                }






            for (int j = 0; j < 5; ++j) {

                if (player != null && turrets[j] != null) {
                    if (player.getSprite().collidesWith(turrets[j].getSprite(), true)) {

                        energy -= 10;

                        hitX = turrets[j].getX();
                        hitY = turrets[j].getY();
                        turrets[j] = null;

                        spawnExplosion(hitX, hitY);
                    }
                } else if (player != null && (lorries[j]) != null) {
                    if (player.getSprite().collidesWith((lorries[j]).getSprite(), true)) {

                        energy -= 10;

                        hitX = lorries[j].getX();
                        hitY = lorries[j].getY();
                        lorries[j] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                    }

                } else if (player != null && (posts[j]) != null) {
                    if (player.getSprite().collidesWith((posts[j]).getSprite(), true)) {

                        energy -= 10;

                        hitX = posts[j].getX();
                        hitY = posts[j].getY();
                        posts[j] = null;

                        spawnExplosion(hitX, hitY);
                        dropPending = true;
                    }

                }
            }
            // Touching the boss ends the level without killing it: on level 10 it goes to the
            // final win state 6, and on other levels it sets levelWon and shows the level image
            // through state 4.
            if (player != null && boss != null) {
                if (player.getSprite().collidesWith(boss.getSprite(), true)) {


                    if ((levelNumber == 3) && (levelNumber == 6)) {

                        energy = 0;
                    } else if (levelNumber != 10) {
                        levelWon = true;
                        gameState = 4;
                    } else {
                        gameState = 6;
                    }
                }
            }

        }





    }

    /**
     * Uses the first of the maxShots slots that is free. If all ten are busy the explosion is
     * dropped, and any pending debris waits for another explosion to finish.
     */
    private void spawnExplosion(int x, int y) {
        for (byte i = 0; i < maxShots; ++i) {
            if (explosions[i] == null) {
                explosions[i] = new Explosion(x, y);
                break;
            }

        }

    }

    /**
     * Draws every explosion and frees each one whose state reaches 6, recording its centre.
     * Example: an explosion at x 100 with width 40 and y 60 with height 20 gives the centre 120,
     * 70. If any explosion finished and dropPending is set, one Debris is spawned at the centre of
     * the last one freed.
     */
    private void paintExplosions(Graphics g) {



        int hitX1 = 0;
        int hitY1 = 0;
        for (byte i = 0; i < maxShots; ++i) {
            if (explosions[i] != null) {
                explosions[i].draw(g);
                if (explosions[i].getState() == 6) {
                    hitX1 = explosions[i].getX() + explosions[i].getWidth() / 2;
                    hitY1 = explosions[i].getY() + explosions[i].getHeight() / 2;
                    explosions[i] = null;
                    hitFlag = 1;
                    // Level completion after a boss kill waits for an explosion to finish. The win
                    // image appears only after that animation ends; on level 10 the final win
                    // screen shows instead, as when the boss is touched.
                    if (bossHealth <= 0 && levelNumber == 10) {
                        gameState = 6;
                    } else if (bossHealth <= 0) {

                        levelWon = true;
                        gameState = 4;
                    }
                }
            }
        }
        if (hitFlag == 1) {
            if (dropPending) {


                for (byte k = 0; k < maxShots; ++k) {
                    if (debris[k] == null) {
                        debris[k] = new Debris(hitX1, hitY1);
                        break;
                    }

                }

                dropPending = false;

            }
            hitFlag = 0;
        }




    }

    /**
     * Empties every entity pool, including shots, explosions and debris. The bonus, the boss and
     * hitCounts are not touched here.
     */
    private void clearEntities() {
        for (byte j = 0; j < 3; ++j) {
            shellTanks[j] = null;
            jeeps[j] = null;
            animals[j] = null;
        }
        for (byte j = 0; j < 5; ++j) {
            ships[j] = null;

            tanks[j] = null;
            turrets[j] = null;
            posts[j] = null;
            lorries[j] = null;
        }
        for (byte j = 0; j < maxShots; ++j) {
            playerShots[j] = null;

            playerMissiles[j] = null;
            explosions[j] = null;
            debris[j] = null;
        }
    }

    /**
     * Any key release during play stops the player. The code is not examined, so every release
     * call from pointerReleased has the same effect.
     */
    public final void keyReleased(int keyCode) {
        if (gameState == 0) {
            player.stop();
        }
    }

    /**
     * During play every key first goes to player.setDirection, and then the switch applies the
     * state changes. After the switch the key also reaches the level selector in state 8 and
     * adManager in every state, followed by a repaint.
     */
    protected final void keyPressed(int keyCode) {

        if (gameState == 0) {
            player.setDirection(keyCode);
        }


        switch (keyCode) {
            // In the intro this starts play. In any other state it asks for the level menu through
            // state 5, so onKey does the reset once the ad hand-off completes.
            case -7:

                if (gameState == 7) {
                    gameState = 0;
                } else {
                    gameState = 5;
                    menuRequested = 1;
                }


                break;
            // Pauses play. Clearing introShown makes state 4 show the resume image instead of a
            // result.
            case -6:

                if (gameState == 0) {
                    introShown = false;
                    gameState = 4;

                    repaint();
                } else if (gameState == 3) {
                } else if (gameState == 6) {
                }
                break;
            case -5:

                // Fires a bullet from a third of the player width in and three quarters of its
                // height down, using the first free slot; with all ten bullets in flight nothing
                // is fired.
                if (gameState == 0) {
                    for (byte i = 0; i < maxShots; ++i) {
                        if (playerShots[i] == null) {
                            playerShots[i] = new PlayerShot(player.getX() + player.image.getWidth() / 3, player.getY() + player.image.getHeight() / 2 + player.image.getHeight() / 4, 2, 1);
                            break;
                        }

                    }
                } else if (gameState == 4) {
                    // While paused, fire ends the message early and resumes play through state 5.
                    if (!introShown) {
                        gameState = 5;
                        repaint();
                    }
                }


                break;
            case -4:

                adManager.selectBanner(false, false);
                break;

            case -3:

                adManager.selectBanner(false, false);
                break;
            case -2:

                // On the level menu, down passes (false, true) to selectBanner only when the
                // selected index is above 8; otherwise both flags are false. In any other state it
                // always passes (false, true).
                if (gameState == 8) {
                    int selIndex = levelSelector.getSelectedIndex();
                    System.out.println(new StringBuffer().append(" selIndex  ").append(selIndex).toString());
                    if (selIndex > 8) {


                        adManager.selectBanner(false, true);
                    } else {
                        adManager.selectBanner(false, false);
                    }
                    break;

                }

                adManager.selectBanner(false, true);
                break;

            case -1:

                // On the level menu, up passes (true, false) only at index 0, and passes false
                // twice at any other index.
                if (gameState == 8) {
                    int selIndex = levelSelector.getSelectedIndex();
                    System.out.println(new StringBuffer().append(" selIndex  ").append(selIndex).toString());
                    if (selIndex > 0) {


                        adManager.selectBanner(false, false);

                    } else {

                        adManager.selectBanner(true, false);

                    }
                    break;

                }


                adManager.selectBanner(true, false);

                break;
            case 50:

                // Key 50 fires a missile from a quarter of the player width in and half its height
                // down, again only if a slot is free.
                if (gameState == 0) {
                    for (byte i = 0; i < maxShots; ++i) {
                        if (playerMissiles[i] == null) {
                            playerMissiles[i] = new Missile(player.getX() + player.image.getWidth() / 4, player.getY() + player.image.getHeight() / 2, 2, 1);
                            break;
                        }
                    }
                }
                break;
        }

        if (gameState == 8) {
            if (levelSelector != null) {
                levelSelector.keyPressed(keyCode);
            }
        }

        adManager.keyPressed(keyCode);
        repaint();

    }

    /**
     * Turns releases over the touch buttons during play into keyReleased calls, which stop the
     * player whichever button was released, and then forwards the point to the ad manager.
     */
    protected final void pointerReleased(int x, int y) {
        if (gameState == 0) {
            if (x < leftImage.getWidth()) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - leftImage.getHeight()) {
                    keyReleased(-3);
                }
            } else if (x > screenWidth - rightArrowImage.getWidth()) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - rightArrowImage.getHeight()) {

                    keyReleased(-4);
                }
            } else if (x > screenWidth / 4 && x < screenWidth / 4 + bulletIcon.getWidth()) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - bulletIcon.getHeight()) {
                    keyReleased(-5);
                }
            } else if (x > screenWidth / 2 + screenWidth / 4 - missileIcon.getWidth() && x < screenWidth / 2 + screenWidth / 4) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - bulletIcon.getHeight()) {
                    keyReleased(50);
                }
            }
            if (x < rightArrowAltImage.getWidth() && y > screenHeight / 2 - rightArrowAltImage.getHeight() / 2 && y < screenHeight / 2 + rightArrowAltImage.getHeight() / 2) {

                keyReleased(-3);
            } else if (x > screenWidth - rightArrowAltImage.getWidth() && y > screenHeight / 2 - rightArrowAltImage.getHeight() / 2 && y < screenHeight / 2 + rightArrowAltImage.getHeight() / 2) {
                keyReleased(-4);
            }
        }
        adManager.pointerPressed(x, y);
        repaint();
    }

    /**
     * The skip corner is tested first in every state and sends -7, so a tap there during play also
     * asks for the level menu. Next come the pause and main-menu buttons in states 0, 3 and 6,
     * then the resume image in a paused state 4, the selector in state 8, and finally the play
     * controls.
     */
    protected final void pointerPressed(int x, int y) {


        if (x > screenWidth - skipImage.getWidth() && y > screenHeight - skipImage.getHeight()) {
            keyPressed(-7);
            return;
        }



        if (gameState == 3 || gameState == 0 || gameState == 6) {
            if ((x > 0 && x < pausedImage.getWidth()) && y > screenHeight - pausedImage.getHeight()) {
                keyPressed(-6);
                return;
            }
            if (x > screenWidth - mainMenuImage.getWidth() && x < screenWidth && y > screenHeight - mainMenuImage.getHeight() && !MissionCorba.isNokiaAsha501()) {
                keyPressed(-7);
                return;
            }
        }
        if (gameState == 4 && !introShown && (x > screenWidth / 2 - resumeImage.getWidth() / 2) && (x < screenWidth / 2 + resumeImage.getWidth() / 2) && (y > screenHeight / 2 - resumeImage.getHeight() / 2) && (y < screenHeight / 2 + resumeImage.getHeight() / 2)) {



            keyPressed(-5);
        }
        adManager.pointerPressed(x, y);
        if (gameState == 8) {
            levelSelector.pointerPressed(x, y);
            repaint();
        }
        if (gameState == 0) {


            if (x < leftImage.getWidth()) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - leftImage.getHeight()) {

                    keyPressed(-1);

                }
            } else if (x > screenWidth - rightArrowImage.getWidth()) {
                if (y < screenHeight - pausedImage.getHeight() && y > screenHeight - pausedImage.getHeight() - rightArrowImage.getHeight()) {

                    keyPressed(-2);


                }
            } else if (x > screenWidth / 4 && x < screenWidth / 4 + bulletIcon.getWidth()) {
                // The fire icons are tested against the bottom banner height, the same offset at
                // which paint draws them.
                if (y < screenHeight - adManager.getBottomHeight() && y > screenHeight - adManager.getBottomHeight() - bulletIcon.getHeight()) {

                    keyPressed(-5);
                }
            } else if (x > screenWidth / 2 + screenWidth / 4 - missileIcon.getWidth() && x < screenWidth / 2 + screenWidth / 4) {
                if (y < screenHeight - adManager.getBottomHeight() && y > screenHeight - adManager.getBottomHeight() - bulletIcon.getHeight()) {

                    keyPressed(50);
                }
            }
            // A tap on the left arrow returns early, while the right arrow falls through;
            // keyPressed has already repainted in either case.
            if (x < rightArrowAltImage.getWidth() && y > screenHeight / 2 - rightArrowAltImage.getHeight() / 2 && y < screenHeight / 2 + rightArrowAltImage.getHeight() / 2) {

                keyPressed(-3);

                return;
            } else if (x > screenWidth - rightArrowAltImage.getWidth() && y > screenHeight / 2 - rightArrowAltImage.getHeight() / 2 && y < screenHeight / 2 + rightArrowAltImage.getHeight() / 2) {

                keyPressed(-4);

            }

        }

    }

    public final void onKey(int id) {


        // activeScreen 1 means the main menu canvas is active, so the key is forwarded to it.
        // paint() sets it to 2 whenever this canvas draws, which routes keys back here.
        if (MissionCorba.midlet.activeScreen == 1) {
            MainCanvas.current.onKey(id);
            return;
        }

        // All exits from state 5 happen here, in this order: level reset, next level load, life
        // resume, pause resume, game over, menu return. Later checks override earlier ones. For
        // example, the last lost life sets lifeLost with lives at 0, so the state 0 set by the
        // resume is replaced by game over.
        if (gameState == 5) {
            // Resets the per-level counters, the intro typing and the player, and refills energy
            // before the next level is loaded.
            if (levelWon) {
                clearEntities();
                messageTicks = 0;
                columnTimer = 0;
                bossHealth = 100;
                spawning = true;
                levelView.setScrolling(true);

                currentColumn = 0;

                storyTyped = false;

                frameCount = 0;
                textLine = 0;
                charIndex = 0;
                textLength = 0;
                textX = ScaleUtil.scale(screenWidth, 12);
                textY = ScaleUtil.scale(screenHeight, 21);
                redrawBackground = true;
                energy = 100;

                player = new Player(instance, adManager.getBottomHeight());
                adManager.selectBanner(false, false);
            }
            if (levelWon) {
                levelWon = false;
                clearEntities();
                bossHealth = 100;
                spawning = true;
                storyTyped = false;
                redrawBackground = true;
                frameCount = 0;
                textLine = 0;
                charIndex = 0;
                textLength = 0;

                levelView.setScrolling(true);

                textX = ScaleUtil.scale(screenWidth, 12);
                textY = ScaleUtil.scale(screenHeight, 21);

                // Example: after winning level 3, levelNumber becomes 4, level 4 is unlocked in
                // the selector and levelPaths[3] is loaded. startLevel then sets state 7 so the
                // level 4 story is typed before play.
                levelNumber++;
                LevelSelector.unlockLevel(levelNumber);
                levelMap = levelLoader.load(levelPaths[levelNumber - 1], columnCount, rowCount);
                levelStory = ScaleUtil.wrapText(LevelTexts.stories[levelNumber - 1], hudFont, screenWidth - textX);
                startLevel(levelMap, levelNumber);

            }
            // Resuming after a lost life keeps the entities and the map position as they were and
            // only refills energy.
            if (lifeLost) {
                lifeLost = false;
                gameState = 0;

                energy = 100;




                running = true;


            }

            // introShown being false here means play was paused, so this resumes it.
            if (!introShown) {
                introShown = true;

                gameState = 0;
            }


            if (lives <= 0) {

                // Lives are restored for the next game before game over is shown; the score is not
                // reset here.
                lives = 3;

                gameState = 3;
            }


            // menuRequested is set only by key -7 outside the intro. It resets every per-level
            // counter, the boss, the lives and the player, then returns to the level menu and
            // hands over to the main canvas.
            if (menuRequested == 1) {
                gameState = 8;

                this.clearEntities();
                messageTicks = 0;
                columnTimer = 0;
                frameCount = 0;
                storyTyped = false;
                bossHealth = 100;
                boss = null;
                spawning = true;
                levelView.setScrolling(true);
                textLine = 0;
                currentColumn = 0;
                energy = 100;
                storyTyped = false;
                charIndex = 0;
                textLength = 0;
                textX = ScaleUtil.scale(screenWidth, 12);
                textY = ScaleUtil.scale(screenHeight, 21);
                redrawBackground = true;
                lives = 3;
                player = new Player(instance, adManager.getBottomHeight());
                adManager.selectBanner(false, false);

                MissionCorba.midlet.callMainCanvas();

                menuRequested = 0;
            }


        }
        repaint();
    }

    /**
     * Lets other objects ask for a redraw of this canvas.
     */
    public final void requestRepaint() {
        repaint();
    }

    /**
     * The BACK command acts like key -7 and also switches to the main canvas at once, before the
     * state 5 hand-off reaches onKey.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            keyPressed(-7);
            MissionCorba.midlet.callMainCanvas();
        }
    }
}
