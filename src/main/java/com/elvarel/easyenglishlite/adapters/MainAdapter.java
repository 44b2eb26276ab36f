/*
 * Shows each string of labels as a tile, and a tap on a tile starts the screen that target
 * returns. Subclasses override only target to send some labels elsewhere, so binding and clicks
 * stay here. The caller's list is kept by reference, not copied.
 */
package com.elvarel.easyenglishlite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.LessonActivity;
import com.elvarel.easyenglishlite.R;

import java.util.ArrayList;

/**
 * A tile per label; a tap opens the lessons filed under that label.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.Holder> {
    final Context context;
    private final ArrayList<String> labels;

    public MainAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * The screen that a tap on label opens.
     */
    Intent target(String label) {
        // The default destination is the lesson list, with the label passed as the "kaung" node
        // name.
        return new Intent(context, LessonActivity.class).putExtra("kaung", label);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Captured by this bind's listener; each bind sets a new listener, so a reused holder
        // opens its current label.
        final String label = labels.get(position);
        ((TextView) holder.itemView).setText(label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(target(label));
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
