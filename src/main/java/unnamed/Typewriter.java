package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Types the intro story: draws the first n characters of a text in the current font and colour.
 */
public final class Typewriter {

    /**
     * The game asks for 4 | 1, LEFT and HCENTER at once, which drawString refuses; the text is
     * typed from its left edge, so x, y is always its top left.
     */
    public final void draw(Graphics g, String text, int x, int y, int anchor, int n) {
        g.drawSubstring(text, 0, n, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
