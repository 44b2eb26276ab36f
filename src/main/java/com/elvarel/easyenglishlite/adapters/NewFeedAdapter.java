/*
 * Binds each NewfeedModel of the caller's list to a row with its title, published date and
 * content. The content is rendered from HTML to styled text. Holder looks up the three text views
 * once per row view, so binding only sets text.
 */
package com.elvarel.easyenglishlite.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.models.NewfeedModel;

import java.util.ArrayList;

/**
 * A row per feed post: its title, published date and content as text.
 */
public class NewFeedAdapter extends RecyclerView.Adapter<NewFeedAdapter.Holder> {
    private final Context context;
    private final ArrayList<NewfeedModel> posts;

    public NewFeedAdapter(Context context, ArrayList<NewfeedModel> posts) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewfeedModel post = posts.get(position);
        holder.title.setText(post.title);
        holder.date.setText(post.published);
        // Turns markup such as <p>Tip</p> into the styled text Tip instead of showing the tags.
        holder.content.setText(Html.fromHtml(post.content));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per row view; the layout must provide tv_title, tv_date and tv_content.
         */
        final TextView title, date, content;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
