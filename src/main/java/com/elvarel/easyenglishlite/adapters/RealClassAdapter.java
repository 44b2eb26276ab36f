package com.elvarel.easyenglishlite.adapters;

import android.content.Context;
import android.content.Intent;

import com.elvarel.easyenglishlite.RealDetailActivity;

import java.util.ArrayList;

/**
 * A row per class title; a tap opens that class's parts.
 */
public class RealClassAdapter extends MainAdapter {
    public RealClassAdapter(Context context, ArrayList<String> titles) {
        super(context, titles);
    }

    @Override
    Intent target(String title) {
        // Opens RealDetailActivity with the class title as its "title" extra.
        return new Intent(context, RealDetailActivity.class).putExtra("title", title);
    }
}
