package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

/**
 * What the player's floating-window button calls.
 */
public interface FloatingWindowListener {
    void startFloatingWindow();
}
