/*
 * A runnable harness rather than a check: it asserts nothing and reports through standard output
 * and a PNG file. The splash screen gets up to five seconds to ask for its next screen, and the
 * intent it asks with then builds MainFragActivity. That screen gets about one more second before
 * its visible texts are printed and its window is drawn. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.elvarel.easyenglishlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import feedserver.FeedServer;

/**
 * Starts the app as Android would, under Robolectric: runs the feed stand-in on port 8089 (the
 * sample database's MyWeb), launches SplashScreenActivity, follows it into MainFragActivity, prints
 * the texts the main screen shows and writes a picture of its window to target/main-screen.png.
 * Run: mvn -q clean test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer.start(8089);
        // Registered by hand so that Picasso, which takes its context from this provider, can load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // Each round runs 50 ms of looper time so that posted work, such as the database stub's
        // snapshot, can run, then sleeps 50 ms of real time for work on other threads. The loop
        // stops at the first started intent or after five seconds, leaving next null.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash opened " + next + ", finishing: " + splash.isFinishing());
        MainFragActivity main = Robolectric.buildActivity(MainFragActivity.class, next).setup().get();
        // Twenty rounds of the same kind, about one second of looper time and of real time, let
        // work the main screen posted or started on other threads finish before the screen is
        // read.
        for (int i = 0; i < 20; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View window = main.getWindow().getDecorView();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        printTexts(window);
        // The bitmap takes the window's laid-out size. createBitmap rejects a zero width or
        // height, so setup must already have measured the window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    /**
     * Prints the text of each non-empty TextView, Buttons included, depth-first in child order. A
     * view that is not VISIBLE ends the walk for its whole subtree, so texts inside hidden parents
     * are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
