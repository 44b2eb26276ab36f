/*
 * Builds a home tab that shows today's date, a cover image, a word-of-the-day HTML snippet in a
 * WebView and a paged list of news posts, with links out to a Facebook page and a messenger chat.
 * onCreateView reads the base feed address and the cover URL from the GeneralData preferences
 * before setupViews runs, since every feed URL is built from address. Two AsyncTasks fetch feed
 * JSON off the main thread: loadNewFeed appends pages to lessonList, which NewFeedAdapter shows,
 * and loadWordOfDay fills the WebView. startIndex and maxResults are shared by the refresh and
 * scroll listeners and track which 1-based post range comes next.
 */
package com.elvarel.easyenglishlite.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvarel.easyenglishlite.R;
import com.elvarel.easyenglishlite.ShaOneActivity;
import com.elvarel.easyenglishlite.adapters.NewFeedAdapter;
import com.elvarel.easyenglishlite.models.NewfeedModel;
import com.elvarel.easyenglishlite.utils.SpacingItemDecoration;
import com.elvarel.easyenglishlite.utils.XUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import me.myatminsoe.mdetect.MDetect;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFour extends Fragment {
    View v;
    SwipeRefreshLayout swipe;
    RecyclerView recycler;
    NewFeedAdapter adapter;
    JSONArray itemsArray;
    ArrayList<NewfeedModel> lessonList = new ArrayList<>();
    SharedPreferences share;
    String address,coverUrl;
    /**
     * Current page bounds, 1-based and inclusive; the first load covers posts 1 to 10.
     */
    int startIndex = 1, maxResults = 10;
    /**
     * Abbreviated month, day, comma, year, then 24-hour time; used only for the date label.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMMdd,yyyy HH:mm");
    WebView wv;
    Button bt;
    TextView tv;
    LinearLayout ly1,ly2;
    ImageView iv;
    ProgressBar pb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_four,container,false);
        // MDetect is set up here, before setupViews starts loadWordOfDay, whose result passes
        // through setMyanmar.
        MDetect.INSTANCE.init(Objects.requireNonNull(getActivity()));

        share = getActivity().getSharedPreferences("GeneralData",Context.MODE_PRIVATE);
        // Read before setupViews, because the feed requests, the button's link and the Picasso
        // load all use these values.
        address = share.getString("MyWeb",null);
        coverUrl = share.getString("coverOne",null);

        setupViews();
        // First page: posts 1 to 10.
        kaung_loading(startIndex,maxResults);

        return v;
    }

    /**
     * Feed HTML goes through MDetect.getText before the WebView shows it.
     */
    private String setMyanmar(String text){
        return MDetect.INSTANCE.getText(text);
    }


    private void setupViews() {
        recycler = v.findViewById(R.id.recycler_nf);
        wv= v.findViewById(R.id.wv_frag_two);
        swipe = v.findViewById(R.id.swipe_nf);
        bt = v.findViewById(R.id.bt_wd);
        ly1 = v.findViewById(R.id.like_fb);
        ly2 = v.findViewById(R.id.ask);
        tv = v.findViewById(R.id.today);
        iv = v.findViewById(R.id.cover_iv);
        pb = v.findViewById(R.id.pb_coverOne);

        Date now = new Date(System.currentTimeMillis());
        String today = sdf.format(now);
        tv.setText("Date - "+today);


        final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(lm);
        recycler.addItemDecoration(new SpacingItemDecoration(2,
                XUtils.toPx(Objects.requireNonNull(getActivity()),2),true));
        recycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewFeedAdapter(getActivity(),lessonList);
        recycler.setAdapter(adapter);

        // The spinner shows from the start; loadNewFeed.onPostExecute turns it off once the first
        // page arrives.
        swipe.setRefreshing(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops every loaded post and restarts at posts 1 to 10; the new page is
                // appended to the emptied list.
                lessonList.clear();
                startIndex =1;
                maxResults = 10;
                kaung_loading(startIndex,maxResults);

            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false only when the list is at its bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // Stops a second load for the same bottom: with startIndex 1 and last visible
                    // position 9, 1 < 7 loads the next page and moves startIndex to 11, after
                    // which the test passes only once the last visible position exceeds 13, that
                    // is after the new page is appended.
                    if (startIndex < lm.findLastVisibleItemPosition() - 2) {

                        // Pages are 1-based and inclusive: maxResults 10 gives startIndex 11 and
                        // maxResults 20, so the next request asks for posts 11 to 20.
                        startIndex = maxResults + 1;
                        maxResults +=10;
                        kaung_loading(startIndex,maxResults);

                    }
                }

            }
        });


        ly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage("examplepage");
            }
        });

        ly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The messenger link opens only when a network is active or connecting; otherwise
                // a toast explains why nothing happened.
                if (isOnline()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/examplepage"));
                    startActivity(browserIntent);
                }else {
                    Toast.makeText( getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT ).show();
                }
            }
        });

        // Separate drawables so each layout keeps its own pressed state; each is grey only while
        // pressed and has no drawable for the other states.
        StateListDrawable sd = new StateListDrawable();
        StateListDrawable sd2 = new StateListDrawable();

        sd.addState(new int[] {android.R.attr.state_pressed}, // pressed
                new ColorDrawable(Color.GRAY));
        sd2.addState(new int[] {android.R.attr.state_pressed}, // pressed
                new ColorDrawable(Color.GRAY));

        ly1.setBackground(sd);
        ly2.setBackground(sd2);


        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent start = new Intent(getActivity(),ShaOneActivity.class);
                // Same Words Of The Day feed URL that loadWordOfDay reads, passed under the extra
                // key "link".
                start.putExtra("link",address+"/feeds/posts/default/-/Words Of The Day?alt=json");
                startActivity(start);
            }
        });


        // Setting a plain WebViewClient makes link navigation load inside this WebView instead of
        // being handed to another app.
        wv.setWebViewClient(new WebViewClient());
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.setBackgroundColor(Color.TRANSPARENT);

        // Uses the same base address as the news feed requests.
        new loadWordOfDay().execute(address+"/feeds/posts/default/-/Words Of The Day?alt=json");


        // Both callbacks hide the progress bar; on failure Picasso shows ic_feather instead of the
        // cover.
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

    /**
     * Fetches one feed page and appends its entries to lessonList. The entries are read on the
     * background thread; lessonList is changed and the adapter told only in onPostExecute.
     */
    private class loadNewFeed extends AsyncTask<String,Void,String> {
        /**
         * Each execute call creates a new loadNewFeed, so page starts empty and holds only this
         * request's entries.
         */
        ArrayList<NewfeedModel> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String data;
            try {
                data = XUtils.fetch(strings[0]);
                JSONObject json = new JSONObject(data);
                // itemsArray is overwritten by each page. A response without feed.entry throws
                // here and leaves page empty.
                itemsArray = json.getJSONObject("feed").getJSONArray("entry");

                // Each entry needs published, title and content objects with a $t value; the first
                // entry missing one stops the loop, keeping only the entries read before it.
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject jsonObject = itemsArray.getJSONObject(i);
                    String postTime = jsonObject.getJSONObject("published").getString("$t");
                    String postTitle = jsonObject.getJSONObject("title").getString("$t");
                    String postContent = jsonObject.getJSONObject("content").getString("$t");
                    // The last two constructor arguments are an empty string and 0 for every post.
                    NewfeedModel nm = new NewfeedModel(postTitle,postContent,postTime,"",0);

                    page.add(nm);
                }

            }catch (Exception ex){
                Log.e("FetchError", String.valueOf(ex.getMessage()));
            }
            // The returned string is not used; page carries the data to onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the main thread, so the list and the adapter change together there; after a
            // failed fetch it still stops the spinner and appends whatever page holds.
            lessonList.addAll(page);
            swipe.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
    }

    private class loadWordOfDay extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String data;

            try {
                data = XUtils.fetch(strings[0]);
                JSONObject json = new JSONObject(data);

                // Reads the second entry (index 1), not the first; a feed with fewer than two
                // entries throws, and an empty string is returned.
                return json.getJSONObject("feed").getJSONArray("entry")
                        .getJSONObject(1).getJSONObject("content").getString("$t");

            }catch (Exception ex){
                Log.e("FetchError", String.valueOf(ex.getMessage()));

            }
            return "";
        }

        @Override
        protected void onPostExecute(String data) {
            // The button is shown whether or not the fetch worked, so a failed fetch leaves it
            // visible beside an empty WebView.
            bt.setVisibility(View.VISIBLE);
            // With address as the base URL, relative links and images in the post resolve against
            // that site.
            wv.loadDataWithBaseURL(address, setMyanmar(data), "text/html", "UTF-8", null);

        }

    }

    /**
     * Loads the posts from start to max, both counted from 1; the feed takes max-results as a count.
     */
    private void kaung_loading(int start,int max){
        // Example: start 11 and max 20 request start-index=11 and max-results=10.
        new loadNewFeed().execute(address+
                "/feeds/posts/default/-/newfeeds?alt=json&start-index=" + start + "&max-results=" + (max - start + 1));

    }

    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * id is used only for older Facebook app builds; newer builds and the browser fallback use the
     * fixed link.
     */
    private void openFacebookPage(String id) {
        String link = "https://www.facebook.com/examplepage/";
        try {
            // getApplicationInfo throws when the app is not installed, and a disabled app is
            // turned into an exception here, so both cases reach the browser fallback.
            if (!Objects.requireNonNull(getActivity()).getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                throw new Exception("Facebook is disabled");
            }
            String appLink;
            // Builds at or above this versionCode get the facewebmodal form wrapping the web link;
            // lower ones get the page-by-id form.
            if (getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850){
                appLink = "fb://facewebmodal/f?href=" + link;
            } else{
                appLink = "fb://page/" + id;
            }

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        } catch (Exception e) {
            // Any failure, including an app link that no installed app accepts, opens the web page
            // in the browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }


}
