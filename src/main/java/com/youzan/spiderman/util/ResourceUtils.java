/*
 * Classifies resources by the extension of their URI path. getType extracts the extension, the two
 * predicates sort it into script or image, and getMimeType names its content type.
 */
package com.youzan.spiderman.util;

import android.net.Uri;

import java.util.Locale;

public class ResourceUtils {

    /**
     * The lowercase extension of the last path segment, or "" when there is none.
     */
    public static String getType(Uri uri) {
        String segment = uri.getLastPathSegment();
        int dot = segment == null ? -1 : segment.lastIndexOf('.');
        // For example, /a/b.min.JS gives js, and a segment with no dot or ending in a dot gives
        // ""; the query string is not part of the path.
        return dot < 0 ? "" : segment.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isScriptType(String type) {
        return "js".equals(type) || "css".equals(type);
    }

    public static boolean isImageType(String type) {
        return "png".equals(type) || "jpg".equals(type) || "jpeg".equals(type)
                || "gif".equals(type) || "webp".equals(type);
    }

    public static String getMimeType(String type) {
        if ("js".equals(type)) {
            return "application/javascript";
        } else if ("css".equals(type)) {
            return "text/css";
        } else if ("jpg".equals(type)) {
            return "image/jpeg";
        }
        // Any other type is taken as an image: png gives image/png, webp gives image/webp.
        return "image/" + type;
    }
}
