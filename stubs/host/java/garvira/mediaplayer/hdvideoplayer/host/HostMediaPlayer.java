// Part of the stand-in for the phone's decoder (Robolectric's MediaPlayer knows no picture size):
// after prepare() the player answers the file's picture size, read with Mp4Info, and calls its
// OnVideoSizeChangedListener with it, as a phone's decoder does. A call in a state that a phone's
// player refuses throws IllegalStateException, as there. Declared in robolectric.properties.
package garvira.mediaplayer.hdvideoplayer.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private int width;
    private int height;

    {
        setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        long[] info = Mp4Info.read(getDataSource());
        width = info == null ? 0 : (int) info[1];
        height = info == null ? 0 : (int) info[2];
        if (sizeListener != null) {
            postEvent((player, shadow) -> sizeListener.onVideoSizeChanged(player, width, height));
        }
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return height;
    }
}
