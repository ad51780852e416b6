/* Replacement for the dcproxy framework's file helper: reads drawables from the app's assets. */
package com.dcproxy.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /** The drawable of the asset, or null when it can't be opened. */
    public static Drawable getDrawableFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }
}
