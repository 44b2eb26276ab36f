/*
 * Shows a cover image, two buttons that open lesson screens and a three-column grid of six fixed
 * vocabulary section titles through MainListAdapter. onCreateView reads the vocabWeb address and
 * the coverOne image URL from the GeneralData preferences, using the same cover key as
 * FragmentFour, then builds the views and fills categoryList.
 */
package com.elvarel.easyenglishlite.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.LessonActivity;
import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.RealLessonActivity;
import com.elvarel.easyenglishlite.adapters.MainListAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentTwo extends Fragment {
    View v;
    RecyclerView recycler;
    private ArrayList<String> categoryList = new ArrayList<>();
    private String[] labels = {"Speaking","Tips and Slang","Words on Topics","Proverbs","General Notes","Guideline"};
    SharedPreferences share;
    String address,coverUrl;
    Button bt,bt2;
    ImageView iv;
    ProgressBar pb;
    Boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v =  inflater.inflate(R.layout.fragment_two,container,false);
        share = Objects.requireNonNull(getActivity()).getSharedPreferences("GeneralData", Context.MODE_PRIVATE);
        address = share.getString("vocabWeb",null);
        coverUrl = share.getString("coverOne",null);
        setUpView();
        // categoryList is filled after setUpView has handed it to MainListAdapter, but still
        // inside onCreateView, before the grid is first laid out.
        setlabel();
        return v;
    }

    private void setUpView() {
        recycler = v.findViewById(R.id.recycler_frag_two);
        pb = v.findViewById(R.id.pb_coverOne);
        iv = v.findViewById(R.id.iv_wd);
        bt = v.findViewById(R.id.bt_wd);
        bt2 = v.findViewById(R.id.bt_wd2);
        // Three columns, so the six labels fill two rows.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(),3);

        recycler.setLayoutManager(manager);
        MainListAdapter ma =new MainListAdapter(getActivity(), categoryList);
        recycler.setAdapter(ma);




        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RealLessonActivity with no extras.
                Intent start = new Intent(getActivity(),RealLessonActivity.class);
                startActivity(start);
            }
        });


        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent start = new Intent(getActivity(),LessonActivity.class);
                // LessonActivity receives the extra "kaung" with the value "GameTwo".
                start.putExtra("kaung","GameTwo");
                startActivity(start);
            }
        });


        // The cover loads the same way as in FragmentFour: the progress bar hides on success or
        // failure, and ic_feather stands in when the image fails.
        Picasso.get().load(coverUrl)
                .centerInside()
                .fit()
                .error(R.drawable.ic_feather)
                .into(iv, new Callback() {
                    @Override
                    public void onSuccess() {
                        pb.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                });
    }
    private void setlabel(){
        // Cleared first, as the view can be created again on the same instance.
        categoryList.clear();
        for (String label : labels) {
            categoryList.add(label);
        }

    }

}
