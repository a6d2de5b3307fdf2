package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for an outside ad SDK: it shows no ads. The banners take no room, nothing is painted,
 * and a full-screen ad is never shown, which the caller treats as skipped.
 */
public final class AdManager {

    /// < The key id that reports a skipped full-screen ad
    public static int skipKey = -7;

    private AdManager() {
    }

    public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, boolean isRFWP) {
        return new AdManager();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public int getTopY() {
        return 0;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    /**
     * Answers false: there is no full-screen ad to show.
     */
    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void selectBanner(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
