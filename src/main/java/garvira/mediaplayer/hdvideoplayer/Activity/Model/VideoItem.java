/*
 * Mutable holder for one list row, with no logic beyond getters and setters.
 * VideoScanner.loadVideos fills the media fields straight from media store columns as strings.
 * VideoScanner.scanVideos then sets viewType. folderName and videoCount are not touched by
 * VideoScanner; they belong to folder rows.
 */
package garvira.mediaplayer.hdvideoplayer.Activity.Model;

/**
 * One row of the app's lists: a video from the media store, a folder with its video count, or an
 * ad slot. View type 1 is a video or folder row and view type 2 an ad slot.
 */
public class VideoItem {
    private String id;
    private String name;
    private String path;
    private String bucketName;
    /**
     * Holds the DATE_TAKEN column text as read, which is milliseconds since the epoch, or null
     * when the store has none.
     */
    private String dateTaken;
    /**
     * Milliseconds as a decimal string. VideoScanner sets "000" when the store has no duration and
     * the file cannot be read.
     */
    private String duration;
    private String resolution;
    /**
     * Holds the SIZE column in bytes, kept as the string the cursor returned.
     */
    private String size;
    private String folderName;
    /**
     * Stays 0 until set, which is also the value for video rows.
     */
    private int videoCount;
    /**
     * Defaults to 0. loadVideos leaves it at 0, and scanVideos sets 1 on each video it keeps.
     */
    private int viewType;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
