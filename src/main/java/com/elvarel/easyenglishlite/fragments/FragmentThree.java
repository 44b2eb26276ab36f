/*
 * Lists video lessons from Firebase Realtime Database for one of three categories, which three
 * buttons choose, and filters them from a search box in the toolbar. fetchLessons keeps one live
 * listener on VideoLessons/<category> ordered by time, and each change rebuilds lessonList newest
 * first and refreshes VideoAdapter. categoryIndex remembers the current category so
 * swipe-to-refresh reloads it. setUpView runs before the first fetchLessons call because
 * fetchLessons uses swipe and the adapter.
 */
package com.elvarel.easyenglishlite.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvarel.easyenglishlite.MainFragActivity;
import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.adapters.VideoAdapter;
import com.elvarel.easyenglishlite.models.VideoModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class FragmentThree extends Fragment {
    View v;
    MenuItem item;
    private SwipeRefreshLayout swipe;
    private VideoAdapter adapter;
    private ArrayList<VideoModel> lessonList = new ArrayList<>();
    Button bt1,bt2,bt3;
    /**
     * Indexes 0 to 2 match buttons bt1 to bt3 and the values of categoryIndex.
     */
    final String[] category = {"Idioms and Proverbs","Translation","General"};
    int categoryIndex = 0;
    /**
     * The current query and its listener are kept so the next fetchLessons call can detach the old
     * listener.
     */
    Query query;
    ValueEventListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v =inflater.inflate(R.layout.fragment_three, container, false);
        setUpView();
        fetchLessons(category[categoryIndex]);
        setHasOptionsMenu(true);
        return v;
    }

    private void setUpView() {
        RecyclerView recycler = v.findViewById(R.id.recycler);
        swipe = v.findViewById(R.id.swipe_1);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        bt1 = v.findViewById(R.id.frg_three_bt1);
        bt2 = v.findViewById(R.id.frg_three_bt2);
        bt3 = v.findViewById(R.id.frg_three_bt3);

        // Local ArrayAdapter over the category names; position 0 acts as a hint row, disabled and
        // grey in the drop-down, while the others are black and selectable. It shadows the field
        // adapter, so the setDropDownViewResource call below also goes to this local.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                Objects.requireNonNull(getActivity()),
                R.layout.spinner_item,
                category) {

            @Override
            public boolean isEnabled(int position){
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        Collections.reverse(lessonList);
        // The adapter shares lessonList, so the listener in fetchLessons changes it in place and
        // then only calls notifyDataSetChanged.
        this.adapter = new VideoAdapter(getActivity(),lessonList);
        recycler.setAdapter(this.adapter);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryIndex=0;
                fetchLessons(category[categoryIndex]);
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryIndex=1;
                fetchLessons(category[categoryIndex]);
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryIndex=2;
                fetchLessons(category[categoryIndex]);
            }
        });

        adapter.setDropDownViewResource(R.layout.spinner_item);

        // Refresh re-registers a listener for the current category, which delivers that category's
        // current data again.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLessons(category[categoryIndex]);

            }
        });
    }

    /**
     * Each call replaces the persistent listener, so only the chosen category refills lessonList
     * when its data changes.
     */
    private void fetchLessons(final String category){
        swipe.setRefreshing(true);
        // listener is null only before the first call; after that, query still points at the
        // previous category, so the old listener is removed from the query it was added to.
        if (listener != null) {
            query.removeEventListener(listener);
        }
        query = FirebaseDatabase.getInstance().getReference().child("VideoLessons").child(category)
                .orderByChild("time");
        // addValueEventListener returns the listener it was given, stored for the next removal;
        // onDataChange fires with the current data right away and again on every later change.
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                lessonList.clear();

                // orderByChild returns children in ascending time order: with times 100, 200 and
                // 300 the list is built as 100, 200, 300 and then reversed.
                for(DataSnapshot snapshot: dataSnapshot.getChildren()){
                    String title = (String) snapshot.child("title").getValue();
                    String videoId = (String) snapshot.child("videoId").getValue();
                    // Firebase returns whole-number values as Long, which this cast unboxes to
                    // long.
                    long time = (long) snapshot.child("time").getValue();
                    VideoModel vm = new VideoModel(title, videoId,time,category);

                    lessonList.add(vm);
                }
                // newest lessons first
                Collections.reverse(lessonList);

                adapter.notifyDataSetChanged();
                swipe.setRefreshing(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                swipe.setRefreshing(false);
            }
        });

    }

    //here we set toolbar edittext which we can search
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items added to this menu earlier are cleared first, so tool_menu's items are not added
        // twice.
        menu.clear();
        inflater.inflate(R.menu.tool_menu, menu);
        item = menu.findItem(R.id.action_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The host activity must be MainFragActivity with a support action bar; its themed context
        // styles the SearchView to match the toolbar.
        SearchView mSearchView = new SearchView(((MainFragActivity) (Objects.requireNonNull(getActivity()))).getSupportActionBar().getThemedContext());
        item.setActionView(mSearchView);

        mSearchView.setQueryHint("Search");
        mSearchView.setIconifiedByDefault(false);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit collapses the search view and filters once more with the final text;
                // typing already filters on every change through VideoAdapter's filter.
                item.collapseActionView();
                if (query != null)
                    adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);

                return true;
            }


        });
    }
}
