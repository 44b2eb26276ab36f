package com.elvarel.easyenglishlite.models;

/**
 * One video lesson: its title, YouTube id, the time it was added and its category.
 */
public class VideoModel {
    public final String title, videoId, category;
    /**
     * VideoAdapter reads time as milliseconds since the epoch; LessonActivity stores 0 when it is
     * missing.
     */
    public final long time;

    public VideoModel(String title, String videoId, long time, String category) {
        this.title = title;
        this.videoId = videoId;
        this.time = time;
        this.category = category;
    }
}
