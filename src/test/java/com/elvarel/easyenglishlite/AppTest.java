/*
 * Base for Robolectric tests of the app. Before each test it starts the local feed server if no
 * port is known yet, writes the feed posts and database content to temporary JSON files, points
 * the feed.posts and firebase.data properties at them and registers Picasso's provider. The static
 * helpers let tests run the main looper until a condition holds, take the next started activity,
 * get a row's view and fire a pull to refresh.
 */
package com.elvarel.easyenglishlite;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/**
 * The host's part for the tests: the database and feed files that they read, the feed server, and
 * Picasso's provider, as Android would create it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * 0 until the server has started; the server is started only while this is 0.
     */
    static int port;
    /**
     * Two lessons keyed a then b with times 1 and 2, so newest first shows New one above Old one.
     */
    static final String LESSON = "{'a':{'title':'Old one','videoId':'v1','time':1},'b':{'title':'New one','videoId':'v2','time':2}}";
    /**
     * Written with single quotes and a PORT placeholder, which write turns into double quotes and
     * the server's port.
     */
    static final String DB = "{'GeneralData':{'a':{'MyWeb':'none'},'b':{'MyWeb':'http://localhost:PORT','MainWeb':'m',"
            + "'payWeb':'p','vocabWeb':'http://vocab/','coverOne':'http://localhost:PORT/cover.png'}},"
            + "'versionlite':{'v2':{'x':{'Valid':3}}},'Grammar':" + LESSON + ",'Level 1':" + LESSON + ","
            + "'RealClass':{'title':{'Basic':true,'Talk':true},'content':{'a':{'t':'Basic','v':'id1','short':'Hello'},"
            + "'b':{'t':'Talk','v':'id2','short':'Hi'},'c':{'t':'Basic','v':'id3','short':'Bye'}}},"
            + "'VideoLessons':{'Idioms and Proverbs':" + LESSON + ",'Translation':{'a':{'title':'Ice cream','videoId':'v3','time':5}}}}";

    @Before
    public void setUpHost() throws Exception {
        if (port == 0) {
            port = FeedServer.start(0);
        }
        JSONArray news = new JSONArray(), words = new JSONArray();
        // 25 posts, Post 10 to Post 34.
        for (int i = 10; i < 35; i++) {
            news.put(new JSONObject().put("title", "Post " + i).put("content", "<p>Tip</p>").put("published", "2026-11-" + i));
        }
        words.put(new JSONObject().put("title", "W1").put("content", "first").put("published", "2026-12-02"));
        words.put(new JSONObject().put("title", "W2").put("content", "second").put("published", "2026-12-01"));
        System.setProperty("feed.posts", write(new JSONObject().put("newfeeds", news).put("Words Of The Day", words).toString()));
        System.setProperty("firebase.data", write(DB));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static String write(String json) throws Exception {
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        // Replaces every single quote, so the data must not contain apostrophes.
        Files.write(file.toPath(), json.replace('\'', '"').replace("PORT", "" + port).getBytes());
        return file.getPath();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, advancing the looper clock and giving
        // background threads real time; ends early once done holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // One final idle runs whatever the last round posted.
        shadowOf(getMainLooper()).idle();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(RecyclerView recycler, int position) {
        shadowOf(getMainLooper()).idle();
        // Idles first so pending layout has placed the row; a position with no laid-out row makes
        // this throw a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private listener by reflection and calls it directly, as a finished pull
        // would, without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
