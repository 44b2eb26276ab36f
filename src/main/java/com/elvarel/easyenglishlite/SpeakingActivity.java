/*
 * Shows fixed speaking categories in three three-column grids for beginner, intermediate and
 * advanced levels. Each grid has its own SpeakingAdapter and backing list. setUpView builds the
 * grids over empty lists, and setLabel then fills those same lists from the string arrays. The
 * labels show without any notify call because both steps run inside onCreate, before the grids are
 * first laid out.
 */
package com.elvarel.easyenglishlite;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.adapters.SpeakingAdapter;
import com.elvarel.easyenglishlite.utils.SpacingItemDecoration;
import com.elvarel.easyenglishlite.utils.XUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class SpeakingActivity extends AppCompatActivity {

    RecyclerView b_recycler, m_recycler, a_recycler;
    private ArrayList<String> b_List = new ArrayList<>();
    private ArrayList<String> m_List = new ArrayList<>();
    private ArrayList<String> a_List = new ArrayList<>();
    /**
     * Labels in display order. Beginner has four entries, so its grid wraps one item onto a second
     * row, while the other two fit in one row of three.
     */
    String[] beginner = {"Level 1", "Level 2", "Pronounce", "General"};
    String[] intermediate = {"Short", "Movie", "Inter. Grammar"};
    String[] advanced = {"Adv. Grammar", "Words", "Teach"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_speaking);
        super.onCreate(savedInstanceState);

        setUpView();
        setLabel();

    }

    private void setUpView() {
        b_recycler = findViewById(R.id.b_recycler);
        m_recycler = findViewById(R.id.m_recycler);
        a_recycler = findViewById(R.id.a_recycler);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Each grid needs its own layout manager, because a LayoutManager can be attached to only
        // one RecyclerView. Returning false from canScrollVertically keeps each grid from
        // scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        b_recycler.setLayoutManager(layoutManager);
        // The span count given to SpacingItemDecoration matches the grid's three columns, and the
        // 2 dp gap is converted to pixels first.
        b_recycler.addItemDecoration(new SpacingItemDecoration(3, XUtils.toPx(this, 2), true));
        b_recycler.setItemAnimator(new DefaultItemAnimator());
        m_recycler.setLayoutManager(layoutManager2);
        m_recycler.addItemDecoration(new SpacingItemDecoration(3, XUtils.toPx(this, 2), true));
        m_recycler.setItemAnimator(new DefaultItemAnimator());
        a_recycler.setLayoutManager(layoutManager3);
        a_recycler.addItemDecoration(new SpacingItemDecoration(3, XUtils.toPx(this, 2), true));
        a_recycler.setItemAnimator(new DefaultItemAnimator());

        SpeakingAdapter b_adapter = new SpeakingAdapter(this, b_List);
        b_recycler.setAdapter(b_adapter);

        SpeakingAdapter m_adapter = new SpeakingAdapter(this, m_List);
        m_recycler.setAdapter(m_adapter);

        SpeakingAdapter a_adapter = new SpeakingAdapter(this, a_List);
        a_recycler.setAdapter(a_adapter);
    }

    private void setLabel() {
        // Adds to the lists the adapters already hold, so setLabel must run after setUpView and
        // only once; a second call would duplicate every label.
        b_List.addAll(Arrays.asList(beginner));
        m_List.addAll(Arrays.asList(intermediate));
        a_List.addAll(Arrays.asList(advanced));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
