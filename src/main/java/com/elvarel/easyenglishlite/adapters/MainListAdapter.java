package com.elvarel.easyenglishlite.adapters;

import android.content.Context;
import android.content.Intent;

import com.elvarel.easyenglishlite.SpeakingActivity;
import com.elvarel.easyenglishlite.WebSiteActivity;

import java.util.ArrayList;

/**
 * The vocabulary tiles: Speaking opens its levels, Guideline the bundled page, Words on Topics the
 * stored vocab site, and the rest the lessons under their label.
 */
public class MainListAdapter extends MainAdapter {
    public MainListAdapter(Context context, ArrayList<String> labels) {
        super(context, labels);
    }

    @Override
    Intent target(String label) {
        // Labels must match exactly; any other label, such as Tips and Slang, opens its lessons.
        switch (label) {
            case "Speaking":
                return new Intent(context, SpeakingActivity.class);
            case "Guideline":
                return new Intent(context, WebSiteActivity.class).putExtra("link", "file:///android_asset/guideline.html");
            case "Words on Topics":
                return new Intent(context, WebSiteActivity.class).putExtra("link",
                        context.getSharedPreferences("GeneralData", Context.MODE_PRIVATE).getString("vocabWeb", null));
            default:
                return super.target(label);
        }
    }
}
