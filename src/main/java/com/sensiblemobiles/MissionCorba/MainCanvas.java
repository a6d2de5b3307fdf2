package com.sensiblemobiles.MissionCorba;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.GameListener;

/**
 * The main menu: Play and Exit, chosen with up/down and fire or by a tap.
 */
public final class MainCanvas extends Canvas {

    public static boolean touchEnabled;
    public static MainCanvas current;
    private String[] items = {"Play", "Exit"};
    private int selected;
    private int itemHeight;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    public MainCanvas() {
        setFullScreenMode(true);
        current = this;
        touchEnabled = hasPointerEvents();
        itemHeight = font.getHeight() * 2;
    }

    protected final void paint(Graphics g) {
        // activeScreen 1 tells the game canvas to forward ad-manager keys here.
        MissionCorba.midlet.activeScreen = 1;
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        for (int i = 0; i < items.length; i++) {
            int y = getTop() + i * itemHeight;
            if (i == selected) {
                g.setColor(0xFF0000);
                g.fillRect(0, y, getWidth(), itemHeight);
            }
            g.setColor(0xFFFFFF);
            g.drawString(items[i], getWidth() / 2, y + itemHeight / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /// < The items stand in the middle of the screen, one itemHeight each
    private int getTop() {
        return (getHeight() - items.length * itemHeight) / 2;
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == -1 && selected > 0) {
            selected--;
        } else if (keyCode == -2 && selected < items.length - 1) {
            selected++;
        } else if (keyCode == -5) {
            choose();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        int i = (y - getTop()) / itemHeight;
        if (y >= getTop() && i < items.length) {
            selected = i;
            choose();
        }
    }

    /**
     * Play shows the game canvas in its level menu; Exit ends the MIDlet.
     */
    private void choose() {
        if (selected == 0) {
            GameListener game = GameCanvas.instance;
            game.openLevelMenu();
            Display.getDisplay(MissionCorba.midlet).setCurrent(GameCanvas.instance);
        } else {
            MissionCorba.midlet.notifyDestroyed();
        }
    }

    /// < Ad-manager callback, forwarded by the game canvas while this menu is on screen
    public final void onKey(int id) {
        repaint();
    }
}
