/*
 * Lists video lessons with title and date, and a tap opens the player screen with the lesson's
 * title and id. Rows come from shown, which starts as the caller's lessons list. The filter
 * switches shown to a filtered list or back to lessons. getFilter snapshots lessons when called.
 * performFiltering runs on a worker thread, and publishResults swaps shown and refreshes the rows.
 */
package com.elvarel.easyenglishlite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.MyYoutubeVideoActivity;
import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.models.VideoModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row per video lesson; a tap plays it. The filter keeps the lessons of the caller's list whose
 * title holds the query, and an empty query shows them all again.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> implements Filterable {
    private final Context context;
    private final ArrayList<VideoModel> lessons;
    /**
     * Either the lessons list itself or a list built by the filter; count and binding both read
     * it, so they agree.
     */
    private List<VideoModel> shown;

    public VideoAdapter(Context context, ArrayList<VideoModel> lessons) {
        this.context = context;
        this.lessons = lessons;
        this.shown = lessons;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final VideoModel lesson = shown.get(position);
        holder.title.setText(lesson.title);
        // time is taken as milliseconds since the epoch and shown in the default date style, so a
        // lesson stored without time, and so 0, shows the epoch's date.
        holder.date.setText(DateFormat.getDateInstance().format(new Date(lesson.time)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyYoutubeVideoActivity.class);
                i.putExtra("videoTitle", lesson.title);
                i.putExtra("videoId", lesson.videoId);
                i.putExtra("time", "");
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        // Copied when getFilter is called, so lessons added later are searched only by a filter
        // obtained after them.
        final List<VideoModel> all = new ArrayList<>(lessons);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Lower-cases both sides, so "OLD" finds "Old one"; a null query counts as empty.
                String wanted = query == null ? "" : query.toString().toLowerCase();
                List<VideoModel> found = new ArrayList<>();
                for (VideoModel lesson : all) {
                    // A lesson with no title never matches, whatever the query.
                    if (lesson.title != null && lesson.title.toLowerCase().contains(wanted)) {
                        found.add(lesson);
                    }
                }
                FilterResults results = new FilterResults();
                // null marks an empty query; publishResults then returns to the live lessons list
                // rather than the snapshot.
                results.values = wanted.isEmpty() ? null : found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence query, FilterResults results) {
                shown = results.values == null ? lessons : (List<VideoModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, date;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);
        }
    }
}
