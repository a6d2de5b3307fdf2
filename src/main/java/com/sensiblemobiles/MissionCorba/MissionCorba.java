package com.sensiblemobiles.MissionCorba;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet: builds the one game canvas and the main menu, and switches between them.
 */
public final class MissionCorba extends MIDlet {

    public static MissionCorba midlet;
    /// < Handed to the ad manager when it is created
    public static boolean isRFWP;
    /// < 1 while the main menu is on screen, 2 while the game canvas is
    public int activeScreen;
    private MainCanvas mainCanvas;

    /**
     * The first start builds the screens and shows the main menu; a resume leaves the screen as
     * it was. The game canvas reads midlet while it is built, so midlet is set first. Level 1 is
     * started behind the menus, so the game has a level view before its level menu can be left.
     */
    protected final void startApp() {
        if (mainCanvas == null) {
            midlet = this;
            GameCanvas game = new GameCanvas();
            game.startLevel(new LevelLoader().load("/res/level/level_1.txt", 200, 6), 1);
            mainCanvas = new MainCanvas();
            callMainCanvas();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /// < Shows the main menu
    public final void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    /// < True only on the phone whose BACK command replaces the on-screen back corner
    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.indexOf("Nokia501") != -1;
    }
}
