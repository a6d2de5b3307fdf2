package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The frame of the energy bar, which the game fills with the energy left.
 */
public final class Hud {

    private int x;
    private int y;
    private int width;

    public Hud(int screenHeight, int screenWidth) {
        x = screenWidth / 4;
        y = GameCanvas.instance.adManager.getTopHeight() + 2;
        // Screens 176 px wide or less show the energy at half scale.
        width = screenWidth <= 176 ? 50 : 100;
    }

    public final void draw(Graphics g) {
        g.setColor(0x000000);
        g.drawRect(x, y, width, 10);
    }
}
