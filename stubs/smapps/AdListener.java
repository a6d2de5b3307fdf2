package smapps;

/**
 * Stand-in for the ad SDK's listener: the two callbacks a screen offers its ad manager.
 */
public interface AdListener {

    /// < A key the ad manager hands back to the screen
    public void onKey(int id);

    /// < Asks the screen to paint again
    public void requestRepaint();
}
