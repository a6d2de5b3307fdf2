package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Sizes taken as a percentage of the screen, image resampling and text wrapping.
 */
public final class ScaleUtil {

    /// < percent % of size, e.g. scale(height, 65) is 65 % of the height
    public static int scale(int size, int percent) {
        return size * percent / 100;
    }

    public static Image scale(Image image, int width, int height) {
        return scaleImage(image, width, height);
    }

    /**
     * Resamples the image to width x height by nearest pixel; transparent pixels stay
     * transparent.
     */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] target = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                target[y * width + x] = source[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(target, width, height, true);
    }

    /**
     * Breaks the text at spaces into lines no wider than width; a single word wider than that
     * stands on a line of its own.
     */
    public static String[] wrapText(String text, Font font, int width) {
        String[] lines = new String[text.length()];
        int count = 0;
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (word.length() > 0) {
                if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
                    lines[count++] = line.toString();
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines[count++] = line.toString();
        }
        String[] result = new String[count];
        System.arraycopy(lines, 0, result, 0, count);
        return result;
    }
}
