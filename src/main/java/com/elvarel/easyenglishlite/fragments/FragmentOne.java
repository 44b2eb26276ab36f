/*
 * Shows the four fixed category titles from labels as a two-column grid backed by MainAdapter.
 * onCreateView fills categoryList before setupViews hands that same list to the adapter, so the
 * grid starts populated.
 */
package com.elvarel.easyenglishlite.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.adapters.MainAdapter;
import com.elvarel.easyenglishlite.utils.SpacingItemDecoration;
import com.elvarel.easyenglishlite.utils.XUtils;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentOne extends Fragment {
    View v;
    private ArrayList<String> categoryList = new ArrayList<>();
    private String[] labels = {"Grammar","Sentence Construction",
            "Writing Exercise","Reading"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_one,container,false);
        setlabel();
        setupViews();
        return v;
    }

    private void setupViews() {
        RecyclerView recyclerOne = v.findViewById(R.id.recycler_frag_one);
        // Vertical scrolling is switched off for this grid, so it never scrolls on its own and
        // lays out all four cells.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(),2)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerOne.setLayoutManager(manager);
        // Spacing of 2 dp is converted to pixels for the current screen, and the column count of 2
        // matches the grid.
        recyclerOne.addItemDecoration(new SpacingItemDecoration(2,
                XUtils.toPx(Objects.requireNonNull(getActivity()),2),true));
        recyclerOne.setItemAnimator(new DefaultItemAnimator());
        MainAdapter ma = new MainAdapter(getActivity(), categoryList);
        recyclerOne.setAdapter(ma);


    }
    private void setlabel(){
        // Runs once per onCreateView, so the list is cleared first for a view created again on
        // the same instance.
        categoryList.clear();
        for (String label : labels) {
            categoryList.add(label);
        }

    }

}
