package com.sensiblemobiles.MissionCorba;

/**
 * Reads a level map: one text line per map row, cells separated by commas.
 */
public final class LevelLoader {

    /**
     * Returns the map as int[rows][columns]. Cells a line doesn't reach, and rows past the last
     * line, stay 0.
     */
    public final int[][] load(String path, int columns, int rows) {
        int[][] map = new int[rows][columns];
        String[] lines = TextLoader.readLines(path);
        for (int row = 0; row < rows && row < lines.length; row++) {
            String line = lines[row];
            int start = 0;
            for (int column = 0; column < columns && start < line.length(); column++) {
                int end = line.indexOf(',', start);
                if (end == -1) {
                    end = line.length();
                }
                String cell = line.substring(start, end).trim();
                if (cell.length() > 0) {
                    map[row][column] = Integer.parseInt(cell);
                }
                start = end + 1;
            }
        }
        return map;
    }
}
