package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;

import java.util.regex.Pattern;

/**
 * The shop's older image hosts (img.youzan.com and *.koudaitong.com) resize a picture by a style
 * after "!" on its path: !&lt;width&gt;x&lt;height&gt;[c]q&lt;quality&gt;.&lt;format&gt;, where c
 * crops to the box. A size that is not set (0) is written as 0.
 */
public class SecondaryImageUriRule {

    /**
     * img.youzan.com exactly, or any host ending in ".koudaitong.com" with at least one character
     * before it.
     */
    private static final Pattern HOST = Pattern.compile("img\\.youzan\\.com|.+\\.koudaitong\\.com");
    /**
     * The path must end in a picture extension, optionally followed by a "!" style; case is
     * ignored.
     */
    private static final Pattern PICTURE = Pattern.compile(".+\\.(jpe?g|png|gif|webp)(!.*)?", Pattern.CASE_INSENSITIVE);

    public static boolean matches(Uri uri) {
        return uri.getHost() != null && HOST.matcher(uri.getHost()).matches()
                && uri.getPath() != null && PICTURE.matcher(uri.getPath()).matches();
    }

    /**
     * Any style the path already has is replaced. The mode is resizeMode when set, else crop for
     * CENTER_CROP; keeping the aspect ratio writes the height as 0.
     */
    public static Uri transform(Uri uri, int scaleType, int width, int height,
                                int resizeMode, boolean ignoreAspectRatio, int quality) {
        // Drops any style already there: "/a/b.jpg!100x100.jpg" becomes "/a/b.jpg".
        String path = uri.getPath().split("!")[0];
        // The extension as written, e.g. "png", becomes the style's format.
        String format = path.substring(path.lastIndexOf('.') + 1);
        // A set resizeMode crops only when it is 1; with 0, CENTER_CROP decides.
        boolean crop = resizeMode > 0 ? resizeMode == 1 : scaleType == ScaleType.CENTER_CROP;
        // Width 300, height 200, ratio kept, crop, quality 75, jpg gives "!300x0cq75.jpg";
        // negative sizes become 0.
        String style = "!" + Math.max(width, 0) + "x" + (ignoreAspectRatio ? Math.max(height, 0) : 0)
                + (crop ? "c" : "") + "q" + quality + "." + format;
        // Only the path is replaced; the query is kept.
        return uri.buildUpon().path(path + style).build();
    }
}
