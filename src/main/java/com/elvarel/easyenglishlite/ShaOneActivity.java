/*
 * Lists the posts of a JSON feed whose address comes in the "link" extra. onCreate sets up a
 * RecyclerView and an adapter over postList, then starts loadPosts. loadPosts downloads and parses
 * the feed in doInBackground, and onPostExecute appends the posts on the main thread and refreshes
 * the rows. Any download or parse failure is logged and keeps the posts parsed before it.
 */
package com.elvarel.easyenglishlite;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvarel.easyenglishlite.adapters.NewFeedAdapter;
import com.elvarel.easyenglishlite.models.NewfeedModel;
import com.elvarel.easyenglishlite.utils.XUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The posts of the feed that the "link" extra names.
 */
public class ShaOneActivity extends AppCompatActivity {
    /**
     * The adapter reads this same list; it only grows, once per load.
     */
    private final ArrayList<NewfeedModel> postList = new ArrayList<>();
    private NewFeedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recycler = new RecyclerView(this);
        setContentView(recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewFeedAdapter(this, postList);
        recycler.setAdapter(adapter);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        new loadPosts().execute(getIntent().getStringExtra("link"));
    }

    private class loadPosts extends AsyncTask<String, Void, ArrayList<NewfeedModel>> {
        @Override
        protected ArrayList<NewfeedModel> doInBackground(String... strings) {
            ArrayList<NewfeedModel> posts = new ArrayList<>();
            try {
                // Expects feed.entry as an array whose fields are objects with their text under
                // "$t", e.g. {"title":{"$t":"Post 10"}} gives the title Post 10.
                JSONArray entries = new JSONObject(XUtils.fetch(strings[0])).getJSONObject("feed").getJSONArray("entry");
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    // The feed gives no image or type, so they get an empty string and 0.
                    posts.add(new NewfeedModel(entry.getJSONObject("title").getString("$t"),
                            entry.getJSONObject("content").getString("$t"),
                            entry.getJSONObject("published").getString("$t"), "", 0));
                }
            } catch (Exception ex) {
                // String.valueOf turns a null message into the text "null".
                Log.e("FetchError", String.valueOf(ex.getMessage()));
            }
            // Always returns a list, possibly empty, so onPostExecute never gets null.
            return posts;
        }

        @Override
        protected void onPostExecute(ArrayList<NewfeedModel> posts) {
            postList.addAll(posts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
