/*
 * Robolectric tests that open each content screen with the intent extras it reads, let the main
 * looper run, and check what it lists, which intent a tap starts, what its web view loads and
 * whether its ad bar shows. Database screens are steered by rewriting the JSON file that the
 * "firebase.data" property names. The Query stub reads that file on each listen, and again after
 * each second of looper time while a listener stays attached. A test can therefore refresh a
 * screen by pulling it, or destroy the screen and advance the clock to see that no update arrives.
 */
package com.elvarel.easyenglishlite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ScreensTest extends AppTest {

    /**
     * Builds the screen with a single extra and runs it through create, start and resume. Idling
     * the main looper then delivers what the database stub posted, so lists are filled when this
     * returns. Callers pass the key "none" with a null value when they want no real extra.
     */
    static <T extends Activity> T start(Class<T> screen, String key, String value) {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the view the screen set as its content, the first child of the android.R.id.content
     * frame, for screens whose content is one WebView or RecyclerView. It gives null if nothing
     * was set.
     */
    static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Taps the action bar's home item; the check passes only if the screen answers by finishing
     * itself.
     */
    static void assertUpCloses(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakingLevelsOpenTheirLessons() {
        SpeakingActivity speaking = start(SpeakingActivity.class, "none", null);
        RecyclerView beginner = speaking.findViewById(R.id.b_recycler);
        // Beginner levels sit in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) beginner.getLayoutManager()).getSpanCount());
        // The counts of the b, m and a lists are joined into one string, so a failure shows all
        // three at once.
        assertEquals("4 3 3", beginner.getAdapter().getItemCount() + " "
                + ((RecyclerView) speaking.findViewById(R.id.m_recycler)).getAdapter().getItemCount() + " "
                + ((RecyclerView) speaking.findViewById(R.id.a_recycler)).getAdapter().getItemCount());
        row(beginner, 0).performClick();
        // Tapping the first beginner cell must pass its name, "Level 1", under the extra "kaung".
        assertEquals("Level 1", next().getStringExtra("kaung"));
        assertUpCloses(speaking);
    }

    @Test
    public void lessonListNewestFirstRefreshesAndPlays() throws Exception {
        // Built through a controller rather than start, so the test can later take this same
        // screen through pause, stop and destroy.
        ActivityController<LessonActivity> screen = Robolectric.buildActivity(LessonActivity.class,
                new Intent().putExtra("kaung", "Grammar")).setup();
        shadowOf(getMainLooper()).idle();
        LessonActivity lessons = screen.get();
        RecyclerView list = lessons.findViewById(R.id.recycler);
        // The sample database holds two lessons under "Grammar", and the newest is listed first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New one", MainScreenTest.title(list, 0));
        // Renames the older lesson in the database file, then pulls the list so the screen fetches
        // again; the renamed lesson must then sit second.
        System.setProperty("firebase.data", write(DB.replace("Old one", "Older")));
        pull(lessons.findViewById(R.id.swipe_1));
        assertEquals("Older", MainScreenTest.title(list, 1));
        // The second row opens the video player with that lesson's title and its video id, v1.
        row(list, 1).performClick();
        Intent play = next();
        assertEquals(MyYoutubeVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Older v1", play.getStringExtra("videoTitle") + " " + play.getStringExtra("videoId"));
        // After destroy, the database is emptied and two seconds of looper time pass, longer than
        // the stub's one-second re-read. The list keeping both lessons shows the destroyed screen
        // no longer acts on updates.
        screen.pause().stop().destroy();
        System.setProperty("firebase.data", write("{}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void videoPlaysOnTheEmbedPageUnderItsTitle() {
        MyYoutubeVideoActivity video = Robolectric.buildActivity(MyYoutubeVideoActivity.class,
                new Intent().putExtra("videoTitle", "Idioms").putExtra("videoId", "abc").putExtra("time", "")).setup().get();
        // The action bar shows the videoTitle extra.
        assertEquals("Idioms", video.getSupportActionBar().getTitle());
        assertEquals("https://www.youtube.com/embed/abc", shadowOf((WebView) content(video)).getLastLoadedUrl());
        assertUpCloses(video);
    }

    @Test
    public void realClassListOpensAClassOrSaysItIsClosed() throws Exception {
        // Opened without extras; the class list comes from the database file.
        ActivityController<RealLessonActivity> screen = Robolectric.buildActivity(RealLessonActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // No toast is shown while the database holds classes.
        assertNull(ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        // The second row, "Talk", opens the detail screen with its title as the "title" extra.
        Intent detail = next();
        assertEquals(RealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Talk", detail.getStringExtra("title"));

        // Pulls to refresh, then checks, as in the lesson list, that the destroyed screen ignores
        // the emptied database.
        pull(screen.get().findViewById(R.id.swipe_1));
        screen.pause().stop().destroy();
        System.setProperty("firebase.data", write("{}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, list.getAdapter().getItemCount());
        // Opened afresh while the file holds {}, the screen shows the closed toast.
        start(RealLessonActivity.class, "none", null);
        assertEquals("Class is Temporarily closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realClassDetailListsThePartsOfItsClass() throws Exception {
        // The "title" extra, Basic, picks the class whose parts are listed.
        ActivityController<RealDetailActivity> screen = Robolectric.buildActivity(RealDetailActivity.class,
                new Intent().putExtra("title", "Basic")).setup();
        shadowOf(getMainLooper()).idle();
        RealDetailActivity detail = screen.get();
        ListView parts = detail.findViewById(R.id.class_lv);
        assertEquals(2, parts.getAdapter().getCount());
        // getView builds the second row straight from the adapter, so its buttons can be tapped
        // without the list being laid out.
        View part = parts.getAdapter().getView(1, null, parts);
        // The row labels read "Part (2)" and "Bye", while the play button below passes the title
        // in another form, "Part -2".
        assertEquals("Part (2) Bye", ((TextView) part.findViewById(R.id.lessonItemTv11)).getText() + " "
                + ((TextView) part.findViewById(R.id.lessonItemTv21)).getText());
        part.findViewById(R.id.ib_play).performClick();
        Intent play = next();
        assertEquals("Part -2 id3", play.getStringExtra("videoTitle") + " " + play.getStringExtra("videoId"));
        part.findViewById(R.id.ib_browser).performClick();
        // The browser button opens the watch page for the same id, id3, as the intent's data URI.
        assertEquals("https://www.youtube.com/watch?v=id3", next().getDataString());
        part.findViewById(R.id.ib_share).performClick();
        // Sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        // The AdView stub shows "Ad" once loadAd runs, so this text shows that an ad was
        // requested.
        assertEquals("Ad", ((TextView) detail.findViewById(R.id.web_adview)).getText());
        screen.pause().stop().destroy();
        System.setProperty("firebase.data", write("{}"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, parts.getAdapter().getCount());

        // commit writes synchronously, so the restarted screen reads isVIP as true and hides its
        // ad bar.
        detail.getSharedPreferences("GeneralData", 0).edit().putBoolean("isVIP", true).commit();
        detail = start(RealDetailActivity.class, "title", "Basic");
        assertFalse(detail.findViewById(R.id.web_adview).isShown());
    }

    @Test
    public void feedPostsListed() throws Exception {
        // The link points at the local FeedServer on AppTest's port. Its label holds spaces, and
        // the server takes the label from the decoded path.
        ShaOneActivity feed = start(ShaOneActivity.class, "link",
                "http://localhost:" + port + "/feeds/posts/default/-/Words Of The Day?alt=json");
        RecyclerView posts = (RecyclerView) content(feed);
        // The posts arrive over a real HTTP connection, so the test waits until the adapter has
        // any rows.
        waitFor(() -> posts.getAdapter().getItemCount() > 0);
        assertEquals(2, posts.getAdapter().getItemCount());
        // FeedServer returns newest first, so W1 heads the list.
        assertEquals("W1", MainScreenTest.title(posts, 0));
        assertUpCloses(feed);
    }

    @Test
    public void webPageReloadsAndGoesBackButClosesOnTheVocabSite() throws Exception {
        WebSiteActivity site = start(WebSiteActivity.class, "link", "http://site/a");
        WebView web = site.findViewById(R.id.go_web);
        assertEquals("http://site/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("Ad", ((TextView) site.findViewById(R.id.web_adview)).getText());
        // Calls the screen's WebViewClient as if a link to page b were followed, then pulls to
        // refresh. The reload must show page b, the page last asked for.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://site/b");
        pull(site.findViewById(R.id.swipe_go_web));
        assertEquals("http://site/b", shadowOf(web).getLastLoadedUrl());
        // With history, back steps the WebView back once and keeps the screen open.
        shadowOf(web).setCanGoBack(true);
        site.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(site.isFinishing());

        // On the bundled guideline page the ad bar stays empty, because no ad is loaded there.
        site = start(WebSiteActivity.class, "link", "file:///android_asset/guideline.html");
        assertEquals("", ((TextView) site.findViewById(R.id.web_adview)).getText().toString());

        // When the link equals the stored vocabWeb address, up closes the screen even though the
        // WebView could go back, and goBack is never called.
        site.getSharedPreferences("GeneralData", 0).edit().putString("vocabWeb", "http://vocab/").commit();
        site = start(WebSiteActivity.class, "link", "http://vocab/");
        web = site.findViewById(R.id.go_web);
        shadowOf(web).setCanGoBack(true);
        assertUpCloses(site);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
    }
}
