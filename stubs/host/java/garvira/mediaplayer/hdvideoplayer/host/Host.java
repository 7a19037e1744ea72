// Sets up the stand-ins for the phone around the app under Robolectric, for the start and the
// tests: the media store (MediaStoreProvider), the decoder (a ShadowMediaPlayer.MediaInfoProvider
// that answers each readable video file with its real duration; HostMediaPlayer gives its picture
// size) and the videos on the device.
package garvira.mediaplayer.hdvideoplayer.host;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public final class Host {

    /** Registers the media store and the decoder, and copies videos (subfolders become buckets). */
    public static void install(File videos) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            long[] info = Mp4Info.read(dataSource);
            return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info[0], 0);
        });
        Path from = videos.toPath();
        Path to = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }
}
