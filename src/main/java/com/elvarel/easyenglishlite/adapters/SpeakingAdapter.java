package com.elvarel.easyenglishlite.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * A tile per speaking level; a tap opens that level's lessons.
 */
public class SpeakingAdapter extends MainAdapter {
    /**
     * Keeps the default target, so the level becomes the lesson category.
     */
    public SpeakingAdapter(Context context, ArrayList<String> levels) {
        super(context, levels);
    }
}
