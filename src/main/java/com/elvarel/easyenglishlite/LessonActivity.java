/*
 * Shows the lessons stored under the database node that "kaung" names, in a list the user can pull
 * to refresh. onCreate wires the list, adapter and swipe layout, then calls fetchLessons.
 * fetchLessons subscribes a value listener to that node ordered by its "time" child, and every
 * change rebuilds lessonList in place and refreshes the adapter. The listener field is shared by
 * fetchLessons and onDestroy, which both unsubscribe it from a query built the same way.
 */
package com.elvarel.easyenglishlite;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvarel.easyenglishlite.adapters.VideoAdapter;
import com.elvarel.easyenglishlite.models.VideoModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The lessons under the database node that the "kaung" extra names, newest first.
 */
public class LessonActivity extends AppCompatActivity {
    /**
     * The adapter holds this same object, so it is cleared and refilled, never reassigned.
     */
    private final ArrayList<VideoModel> lessonList = new ArrayList<>();
    private VideoAdapter adapter;
    private SwipeRefreshLayout swipe;
    String kaung;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // Used as the node name for every query and as the category stored in each lesson, so it
        // is read before the first fetch.
        kaung = getIntent().getStringExtra("kaung");
        setTitle(kaung);

        RecyclerView recycler = findViewById(R.id.recycler);
        swipe = findViewById(R.id.swipe_1);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this, lessonList);
        recycler.setAdapter(adapter);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLessons();
            }
        });
        fetchLessons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes from a query built like the one in fetchLessons, so database changes stop
        // reaching this screen once it is gone.
        FirebaseDatabase.getInstance().getReference().child(kaung).orderByChild("time").removeEventListener(listener);
    }

    /**
     * Each call, a pull to refresh too, replaces the persistent listener; onDestroy removes it.
     */
    private void fetchLessons() {
        swipe.setRefreshing(true);
        // Drops the previous subscription first; without this each pull would add another
        // listener, and every change would rebuild the list once per listener.
        if (listener != null) {
            FirebaseDatabase.getInstance().getReference().child(kaung).orderByChild("time").removeEventListener(listener);
        }
        listener = FirebaseDatabase.getInstance().getReference().child(kaung).orderByChild("time")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Cleared on each change so only the latest snapshot decides the contents.
                        lessonList.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // A child with no time gets 0.
                            Long time = snapshot.child("time").getValue(Long.class);
                            lessonList.add(new VideoModel(snapshot.child("title").getValue(String.class),
                                    snapshot.child("videoId").getValue(String.class), time == null ? 0 : time, kaung));
                        }
                        // newest lessons first
                        Collections.reverse(lessonList);
                        // Keys arrive in ascending time order, so after the reverse, times 1 and 2
                        // are listed as 2 then 1.
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        swipe.setRefreshing(false);
                    }
                });
    }
}
