/*
 * Shows the lessons of one class, whose title comes in the launching intent's "title" extra, as a
 * list whose rows have a thumbnail and play, browser and share buttons. onCreate reads the title,
 * starts a realtime query over RealClass/content and binds MyAdapter to lessonArrayList. The query
 * callback refills that same list in place and then notifies the adapter. A banner ad loads only
 * when the isVIP flag stored in GeneralData is false.
 */
package com.elvarel.easyenglishlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.myatminsoe.mdetect.MDetect;

public class RealDetailActivity extends AppCompatActivity {

    /**
     * Shared with the adapter: onDataChange clears and refills this list in place, and the adapter
     * shows the new rows once notifyDataSetChanged runs.
     */
    ArrayList<Lesson> lessonArrayList = new ArrayList<>();
    MyAdapter adapter;
    TextView tv;
    ProgressBar pb;
    ListView lv;
    String title;
    SharedPreferences share1;
    boolean isVIP;
    /**
     * Kept so that onDestroy can detach the query listener.
     */
    ValueEventListener listener;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_realdetail);
        // MDetect must be initialised here, before setMyanmar is called from getView.
        MDetect.INSTANCE.init(RealDetailActivity.this);

        lv = findViewById(R.id.class_lv);
        tv = findViewById(R.id.tv);
        pb = findViewById(R.id.pb);
        AdView mAdView = findViewById(R.id.web_adview);

        // The extras must carry "title"; getExtras returns null when the intent has no extras, and
        // the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        tv.setText(title);

        // onDataChange uses adapter, which is assigned just below; this works because the callback
        // arrives only after onCreate has returned.
        getLesson(title);

        adapter = new MyAdapter(this, R.layout.item_realclass, lessonArrayList);
        lv.setAdapter(adapter);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Your Class Room");
        getSupportActionBar().setHomeButtonEnabled(true);

        // isVIP defaults to false when no value has been stored, so the banner shows unless true
        // was saved.
        share1 = getSharedPreferences("GeneralData", Context.MODE_PRIVATE);
        isVIP = share1.getBoolean("isVIP", false);
        if (!isVIP) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the query listener so that later server changes no longer update this
        // activity's views.
        FirebaseDatabase.getInstance().getReference().child("RealClass").child("content").removeEventListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes a lesson name through MDetect before getView displays it.
     */
    public String setMyanmar(String text) {
        return MDetect.INSTANCE.getText(text);
    }

    /**
     * Loads every entry under RealClass/content whose "t" child equals the title. The listener
     * stays attached until onDestroy, so any later change on the server rebuilds the list.
     */
    private void getLesson(String title) {
        listener = FirebaseDatabase.getInstance().getReference().child("RealClass").child("content")
                .orderByChild("t").equalTo(title).addValueEventListener(new ValueEventListener() {
            @SuppressLint("NewApi")
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first keeps rows from doubling each time the listener fires again after
                // a change.
                lessonArrayList.clear();

                for (DataSnapshot ds : snapshot.getChildren()) {
                    // A child without "v" or "short" gives null for that field, and the null is
                    // stored as it is.
                    String videoId = ds.child("v").getValue(String.class);
                    String name = ds.child("short").getValue(String.class);
                    lessonArrayList.add(new Lesson(name, videoId));
                }
                pb.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
                // Scrolls to the last lesson.
                lv.setSelection(lessonArrayList.size() - 1);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // If the read fails or is denied, only the spinner is hidden and the list keeps
                // its rows.
                pb.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The objects argument is not used; the super call binds directly to lessonArrayList, so
     * getCount follows that list's size.
     */
    public class MyAdapter extends ArrayAdapter<Lesson> {
        public MyAdapter(@NonNull Context context, int resource, @NonNull List<Lesson> objects) {
            super(context, resource, lessonArrayList);
        }

        @Override
        public int getCount() {
            return super.getCount();

        }

        @SuppressLint("SetTextI18n")
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated at every position and convertView is not reused, so each call
            // builds new views and listeners and restarts the shimmer.
            convertView = getLayoutInflater().inflate(R.layout.item_realclass, null);
            final ImageView iv = convertView.findViewById(R.id.lessonItemIv1);
            final TextView tv = convertView.findViewById(R.id.lessonItemTv21);
            TextView tv1 = convertView.findViewById(R.id.lessonItemTv11);
            ImageButton ib = convertView.findViewById(R.id.ib_play);
            final ShimmerFrameLayout container = convertView.findViewById(R.id.shimmer_view_container);
            ImageButton browser_play = convertView.findViewById(R.id.ib_browser);
            ImageButton share_id = convertView.findViewById(R.id.ib_share);

            // Rows are numbered from one: position 0 shows "Part (1)" and position 4 shows "Part
            // (5)".
            int part = position + 1;
            tv1.setText("Part (" + part + ")");
            final String videoId = lessonArrayList.get(position).id;
            tv.setText(setMyanmar(lessonArrayList.get(position).name));
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The in-app player gets the part label, the video id and an empty "time"
                    // extra.
                    Intent i = new Intent(RealDetailActivity.this, MyYoutubeVideoActivity.class);
                    i.putExtra("videoTitle", "Part -" + part);
                    i.putExtra("videoId", videoId);
                    i.putExtra("time", "");
                    startActivity(i);
                }
            });

            browser_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                    startActivity(browserIntent);
                }
            });

            share_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share puts the store page link for this package in the subject and the
                    // video's watch link in the text, and it opens through a chooser.
                    String app_link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    String video_link = "https://www.youtube.com/watch?v=" + videoId;

                    String content = "This is a lesson from Easy English Online Free Course App. Try the best free course app from below\n" + app_link;

                    share.putExtra(Intent.EXTRA_SUBJECT, content);
                    share.putExtra(Intent.EXTRA_TEXT, video_link);
                    startActivity(Intent.createChooser(share, "Share via"));

                }
            });


            // Loads the video's 0.jpg thumbnail by id. On success the shimmer placeholder stops
            // and hides. On error the fallback drawable shows and the shimmer keeps running.
            Picasso.get()
                    .load("https://img.youtube.com/vi/" + lessonArrayList.get(position).id + "/0.jpg")
                    .centerInside()
                    .fit()
                    .error(R.drawable.ic_feather)
                    .into(iv, new Callback() {
                        @Override
                        public void onSuccess() {
                            container.stopShimmer();
                            container.hideShimmer();
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });


            return convertView;
        }
    }


    /**
     * One row of the list: id is the video id and name is the short text; note that the
     * constructor takes name first.
     */
    class Lesson {
        String id;
        String name;

        public Lesson(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
