// Part of the stand-in for the phone's media scanner and decoder (Robolectric has neither): reads an
// MP4's duration and picture size from its movie and track headers with isoparser.
package garvira.mediaplayer.hdvideoplayer.host;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

final class Mp4Info {

    /** Returns {duration in ms, width, height} of a player's file, or null for one it can't read. */
    static long[] read(DataSource dataSource) {
        return read(new File(ReflectionHelpers.<String>getField(dataSource, "dataSource")));
    }

    /** Returns {duration in ms, width, height}, or null for a file it can't read. */
    static long[] read(File file) {
        try (IsoFile isoFile = new IsoFile(file)) {
            MovieBox movie = isoFile.getMovieBox();
            MovieHeaderBox header = movie.getMovieHeaderBox();
            long[] info = {header.getDuration() * 1000 / header.getTimescale(), 0, 0};
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                if (trackHeader.getWidth() > 0) {
                    info[1] = (long) trackHeader.getWidth();
                    info[2] = (long) trackHeader.getHeight();
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
