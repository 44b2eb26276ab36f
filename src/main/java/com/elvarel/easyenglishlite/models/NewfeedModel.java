package com.elvarel.easyenglishlite.models;

/**
 * One post of the blog feed: its title, HTML content and published date, with an image address and
 * a type that the feed leaves empty.
 */
public class NewfeedModel {
    /**
     * published is kept as the feed's text, not parsed into a date.
     */
    public final String title, content, published, image;
    public final int type;

    public NewfeedModel(String title, String content, String published, String image, int type) {
        this.title = title;
        this.content = content;
        this.published = published;
        this.image = image;
        this.type = type;
    }
}
