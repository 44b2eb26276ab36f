package com.elvarel.easyenglishlite.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class XUtils {

    public static int toPx(Context context, int dp) {
        // At density 1.5, 3 dp is 4.5 px and rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The body of an HTTP GET of url. Spaces, as in the feeds' labels, are sent as %20.
     */
    public static String fetch(String url) throws IOException {
        // Only spaces are escaped; the stream is closed both on return and on failure.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the server declares.
            return out.toString("UTF-8");
        }
    }
}
