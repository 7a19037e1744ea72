package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;

/**
 * Lists the videos of one folder (media store bucket), newest first, as video rows.
 */
public class VideoScanner {

    public void scanVideos(Context context, ArrayList<VideoItem> videoList, String bucketName) {
        ArrayList<VideoItem> allVideos = new ArrayList<>();
        new VideoScanner2().loadVideos(context, allVideos);
        for (VideoItem videoItem : allVideos) {
            if (TextUtils.equals(bucketName, videoItem.getBucketName())) {
                videoItem.setViewType(1);
                videoList.add(videoItem);
            }
        }
    }
}
