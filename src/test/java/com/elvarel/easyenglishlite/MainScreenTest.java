/*
 * Tests the main window end to end against the database and feed written by AppTest. It covers tab
 * switching, what each tile and button opens, video search and refresh, news paging and refresh,
 * and the like and ask buttons. start launches MainFragActivity and then stores in the GeneralData
 * preferences the addresses that later screens read. Each click that starts a screen is checked
 * with next, which returns the next started intent.
 */
package com.elvarel.easyenglishlite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends AppTest {
    MainFragActivity main;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainFragActivity.class);
        // Addresses use the runtime port; commit stores them at once, before the test's first
        // click.
        main.getSharedPreferences("GeneralData", 0).edit().putString("MyWeb", "http://localhost:" + port)
                .putString("vocabWeb", "http://vocab/").putString("coverOne", "http://localhost:" + port + "/none.png").commit();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        // Runs what the click posted, such as fragment transactions and layout.
        shadowOf(getMainLooper()).idle();
    }

    static String title(RecyclerView recycler, int position) {
        return ((TextView) row(recycler, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsSwitchAndKeepTheirRows() {
        assertNotNull(main.getSupportActionBar());
        RecyclerView one = main.findViewById(R.id.recycler_frag_one);
        click(R.id.tab2);
        // Hidden, not removed, so the same list view shows again on return to tab one.
        assertFalse(one.isShown());
        assertTrue(main.findViewById(R.id.recycler_frag_two).isShown());
        click(R.id.tab1);
        assertTrue(one.isShown());
        assertEquals(4, one.getAdapter().getItemCount());
        // Detach and attach rebuild each fragment's view; the counts of 4 and 6 afterwards show
        // that no rows were added twice.
        for (int i = 0; i < 2; i++) {
            main.getSupportFragmentManager().beginTransaction().detach(main.tabs[i]).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(main.tabs[i]).commitNow();
        }
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_frag_one)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recycler_frag_two)).getAdapter().getItemCount());
    }

    @Test
    public void lessonCategoryOpensItsLessons() {
        RecyclerView one = main.findViewById(R.id.recycler_frag_one);
        // Two columns; position 3, the last of 4 tiles, is Reading.
        assertEquals(2, ((GridLayoutManager) one.getLayoutManager()).getSpanCount());
        assertEquals("Reading", ((TextView) row(one, 3)).getText());
        row(one, 0).performClick();
        Intent lesson = next();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("Grammar", lesson.getStringExtra("kaung"));
    }

    @Test
    public void vocabularyTilesAndButtonsOpenTheirScreens() throws Exception {
        click(R.id.tab2);
        RecyclerView two = main.findViewById(R.id.recycler_frag_two);
        assertEquals(6, two.getAdapter().getItemCount());
        // "screen extra" per tile in order; SpeakingActivity carries neither link nor kaung, hence
        // null.
        String[] opens = {"SpeakingActivity null", "LessonActivity Tips and Slang", "WebSiteActivity http://vocab/",
                "LessonActivity Proverbs", "LessonActivity General Notes", "WebSiteActivity file:///android_asset/guideline.html"};
        for (int i = 0; i < 6; i++) {
            row(two, i).performClick();
            Intent opened = next();
            String extra = opened.hasExtra("link") ? opened.getStringExtra("link") : opened.getStringExtra("kaung");
            // getShortClassName gives ".SpeakingActivity", and substring(1) drops the dot.
            assertEquals(opens[i], opened.getComponent().getShortClassName().substring(1) + " " + extra);
        }
        click(R.id.bt_wd);
        assertEquals(RealLessonActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.bt_wd2);
        assertEquals("GameTwo", next().getStringExtra("kaung"));
        ImageView cover = main.findViewById(R.id.iv_wd);
        // The cover loads in the background, so the test waits for a drawable and expects it to
        // come from ic_feather.
        waitFor(() -> cover.getDrawable() != null);
        assertEquals(R.drawable.ic_feather, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoLessonsByCategoryNewestFirstSearchedByTitle() throws Exception {
        click(R.id.tab3);
        RecyclerView videos = main.findViewById(R.id.recycler);
        // Times 1 and 2 put New one first.
        assertEquals("New one", title(videos, 0));
        // The second category holds only Ice cream.
        click(R.id.frg_three_bt2);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Ice cream", title(videos, 0));
        click(R.id.frg_three_bt1);

        MenuItem search = ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("OLD", false);
        // Filtering runs off the main thread, so the count is polled; "OLD" matches Old one
        // regardless of case.
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("Old one", title(videos, 0));
        ((SearchView) search.getActionView()).setQuery("", false);
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        assertEquals(2, videos.getAdapter().getItemCount());

        // Rewrites the database file so the pull reads Newer in place of New one.
        System.setProperty("firebase.data", write(DB.replace("New one", "Newer")));
        pull(main.findViewById(R.id.swipe_1));
        assertEquals("Newer", title(videos, 0));
        row(videos, 0).performClick();
        Intent play = next();
        assertEquals(MyYoutubeVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Newer v2", play.getStringExtra("videoTitle") + " " + play.getStringExtra("videoId"));

        // After switching category, a change to the first category's data must not show: two
        // seconds later the list still starts with Ice cream.
        click(R.id.frg_three_bt2);
        System.setProperty("firebase.data", write(DB.replace("New one", "Newest")));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ice cream", title(videos, 0));
    }

    @Test
    public void newsFeedPagesThroughPostsOnceAndRefreshStartsAgain() throws Exception {
        click(R.id.tab4);
        RecyclerView posts = main.findViewById(R.id.recycler_nf);
        // The first page holds 10 of the 25 posts.
        waitFor(() -> posts.getAdapter().getItemCount() > 0);
        assertEquals(10, posts.getAdapter().getItemCount());
        assertTrue(((TextView) main.findViewById(R.id.today)).getText().toString().startsWith("Date - "));
        WebView word = main.findViewById(R.id.wv_frag_two);
        waitFor(() -> shadowOf(word).getLastLoadDataWithBaseURL() != null);
        // The word view shows W2's content.
        assertEquals("second", shadowOf(word).getLastLoadDataWithBaseURL().data);
        click(R.id.bt_wd);
        // The space in the label stays in the link the button passes on.
        assertEquals("http://localhost:" + port + "/feeds/posts/default/-/Words Of The Day?alt=json", next().getStringExtra("link"));

        // Scrolling to the last row loads the next 10; the third page has only the remaining 5,
        // giving 25.
        posts.scrollToPosition(9);
        waitFor(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals(20, posts.getAdapter().getItemCount());
        posts.scrollToPosition(19);
        // Newest first, so position 19 holds Post 34 - 19 = Post 15.
        assertEquals("Post 15", title(posts, 19));
        waitFor(() -> posts.getAdapter().getItemCount() > 20);
        assertEquals(25, posts.getAdapter().getItemCount());

        // Loops until the looper has work posted by the refresh, then expects the list emptied
        // before the first page returns.
        pull(main.findViewById(R.id.swipe_nf));
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        assertEquals(0, posts.getAdapter().getItemCount());
        waitFor(() -> posts.getAdapter().getItemCount() == 10);
        // Post 34 first confirms that the refresh starts again from the newest page.
        assertEquals("Post 34", title(posts, 0));
        assertEquals(10, posts.getAdapter().getItemCount());
    }

    @Test
    public void likeOpensTheFacebookPageAndAskNeedsAConnection() {
        click(R.id.tab4);
        click(R.id.like_fb);
        // With the page's app not installed, the web address is opened.
        assertEquals("https://www.facebook.com/examplepage/", next().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.versionCode = 3002850;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        click(R.id.like_fb);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplepage/", next().getDataString());

        click(R.id.ask);
        assertEquals("https://m.me/examplepage", next().getDataString());
        // With no active network, ask starts nothing and shows a toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.ask);
        assertNull(next());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
