// Stand-in for MDetect (not served), which tells whether the device shows Unicode Myanmar: this one
// stands for a device that does, so getText returns the text as it is.
package me.myatminsoe.mdetect;

import android.content.Context;

public class MDetect {
    public static final MDetect INSTANCE = new MDetect();

    public void init(Context context) {
    }

    public String getText(String text) {
        return text;
    }
}
