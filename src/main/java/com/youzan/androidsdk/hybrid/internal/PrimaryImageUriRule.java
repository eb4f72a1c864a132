package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;

import java.util.regex.Pattern;

/**
 * The shop's image CDN (img.yzcdn.cn, imgNN.yzcdn.cn) resizes a picture by a query of the form
 * imageView2/&lt;mode&gt;/w/&lt;width&gt;/h/&lt;height&gt;/q/&lt;quality&gt;: mode 1 crops to the box,
 * mode 2 fits inside it. A size that is not set (0) is left out.
 */
public class PrimaryImageUriRule {

    /**
     * "img" followed by any digits or none, e.g. img, img2, img02; the whole host must match.
     */
    private static final Pattern HOST = Pattern.compile("img\\d*\\.yzcdn\\.cn");

    public static boolean matches(Uri uri) {
        return uri.getHost() != null && HOST.matcher(uri.getHost()).matches();
    }

    /**
     * The mode is resizeMode when set, else crop for CENTER_CROP and fit otherwise. Keeping the
     * aspect ratio sends the width alone.
     */
    public static Uri transform(Uri uri, int scaleType, int width, int height,
                                int resizeMode, boolean ignoreAspectRatio, int quality) {
        // A set resizeMode wins; with 0, CENTER_CROP gives mode 1 and any other type gives 2.
        int mode = resizeMode > 0 ? resizeMode : scaleType == ScaleType.CENTER_CROP ? 1 : 2;
        StringBuilder query = new StringBuilder("imageView2/").append(mode);
        if (width > 0) {
            query.append("/w/").append(width);
        }
        // The height goes out only when ignoring the aspect ratio, so the CDN derives it from the
        // width.
        if (height > 0 && ignoreAspectRatio) {
            query.append("/h/").append(height);
        }
        query.append("/q/").append(quality);
        // The whole query is replaced: width 300, height 200, ignored ratio, crop, quality 75
        // gives "imageView2/1/w/300/h/200/q/75".
        return uri.buildUpon().encodedQuery(query.toString()).build();
    }
}
