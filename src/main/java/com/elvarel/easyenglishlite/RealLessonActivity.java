/*
 * Lists class titles, taken from the keys under RealClass/title, in a RecyclerView with
 * pull-to-refresh. setUpView binds RealClassAdapter to titleList and wires refresh to fetchLesson.
 * fetchLesson swaps in a persistent listener, whose callback refills titleList, stops the spinner
 * and notifies the adapter. A toast appears when no title has been seen.
 */
package com.elvarel.easyenglishlite;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvarel.easyenglishlite.adapters.RealClassAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class RealLessonActivity extends AppCompatActivity {

    RealClassAdapter adapter;
    private ArrayList<String> titleList = new ArrayList<>();
    RecyclerView recycler;
    SwipeRefreshLayout swipe;
    /**
     * Becomes true at the first child read and stays true for the activity's life, so the
     * closed-class toast shows only until some load has returned a title.
     */
    boolean hasTitles = false;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);

        setUpView();
        // Each call, including every pull-to-refresh, replaces the persistent listener on the
        // node; onDestroy removes it.
        fetchLesson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fetchLesson has already set listener in onCreate, so it refers to the listener currently
        // attached.
        FirebaseDatabase.getInstance().getReference().child("RealClass").child("title").removeEventListener(listener);
    }

    private void setUpView() {
        recycler = findViewById(R.id.recycler);
        swipe = findViewById(R.id.swipe_1);
        // The spinner shows from the start until the first callback or a cancellation turns it
        // off.
        swipe.setRefreshing(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());

        adapter = new RealClassAdapter(this, titleList);
        recycler.setAdapter(adapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLesson();
            }
        });
    }

    private void fetchLesson() {
        // Removing the previous listener first keeps only one on the node; otherwise each refresh
        // would add another, and every change would run the callback once per refresh.
        if (listener != null) {
            FirebaseDatabase.getInstance().getReference().child("RealClass").child("title").removeEventListener(listener);
        }
        listener = FirebaseDatabase.getInstance().getReference().child("RealClass").child("title")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        titleList.clear();

                        for (DataSnapshot ds : snapshot.getChildren()) {
                            // Only the keys are used and values under each title are ignored; the
                            // children come in the database's default key order.
                            String title = ds.getKey();
                            titleList.add(title);
                            hasTitles = true;
                        }

                        swipe.setRefreshing(false);
                        adapter.notifyDataSetChanged();

                        if (!hasTitles) {
                            Toast.makeText(getApplicationContext(), "Class is Temporarily closed", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On failure only the spinner stops, and the list keeps what it had.
                        swipe.setRefreshing(false);
                    }
                });
    }

}
