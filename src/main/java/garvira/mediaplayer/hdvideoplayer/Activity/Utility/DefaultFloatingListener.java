package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.util.Log;

/**
 * The floating-window listener used before playback starts: nothing plays yet, so there is
 * nothing to float.
 */
public class DefaultFloatingListener implements FloatingWindowListener {
    @Override
    public void startFloatingWindow() {
        Log.d("FloatingWindow", "startFloatingWindow: nothing is playing yet");
    }
}
