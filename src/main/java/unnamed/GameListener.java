package unnamed;

/**
 * The calls the menus make on the game.
 */
public interface GameListener {

    /// < Loads a level's map and starts its intro
    public void startLevel(int[][] map, int level);

    /// < Shows the level menu
    public void openLevelMenu();
}
