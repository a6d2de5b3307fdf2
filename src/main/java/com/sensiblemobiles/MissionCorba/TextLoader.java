package com.sensiblemobiles.MissionCorba;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the level stories, one a line, from /res/text/stories.txt into LevelTexts.stories.
 */
public final class TextLoader {

    public TextLoader() {
        String[] lines = readLines("/res/text/stories.txt");
        for (int i = 0; i < lines.length && i < LevelTexts.stories.length; i++) {
            LevelTexts.stories[i] = lines[i];
        }
    }

    /**
     * Returns the lines of a UTF-8 resource text, without their line ends; a missing resource
     * gives no lines.
     */
    static String[] readLines(String path) {
        String text = "";
        try {
            InputStream in = TextLoader.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            text = new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counts the lines first, then cuts them out; a last line without a line end counts too.
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n' || i == text.length() - 1) {
                count++;
            }
        }
        String[] lines = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            lines[i] = text.substring(start, end).trim();
            start = end + 1;
        }
        return lines;
    }
}
