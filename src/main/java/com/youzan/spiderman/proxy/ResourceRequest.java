/*
 * Describes one requested resource: its Uri, its type from ResourceUtils, and an md5 cache key.
 * The key is built from the path, query and fragment only, so the same path on another host or
 * scheme gives the same key. For css and js files whose names end in a hash, the query and
 * fragment are left out too, so version parameters do not split the cache.
 */
package com.youzan.spiderman.proxy;

import android.net.Uri;

import com.youzan.spiderman.util.HashUtils;
import com.youzan.spiderman.util.ResourceUtils;

public class ResourceRequest {
    private Uri uri;
    private String type;
    private String cacheKey;

    public ResourceRequest(Uri uri) {
        this.uri = uri;
        // The type must be set before buildCacheKey runs, because buildCacheKey reads it.
        this.type = ResourceUtils.getType(uri);
        this.cacheKey = buildCacheKey(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Example: for "/static/app_1a2b3c4d5e.js?v=2" the hash part "1a2b3c4d5e" has 10 characters,
     * so the key is the md5 of "/static/app_1a2b3c4d5e.js" only.
     */
    private String buildCacheKey(Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        builder.path(uri.getPath());
        if(type.equals("css")) {
            if(!hasHashSuffix(uri.getLastPathSegment(), 32)) {
                builder.query(uri.getQuery()).fragment(uri.getFragment());
            }
        } else if(type.equals("js")) {
            if(!hasHashSuffix(uri.getLastPathSegment(), 10)) {
                builder.query(uri.getQuery()).fragment(uri.getFragment());
            }
        } else {
            builder.query(uri.getQuery()).fragment(uri.getFragment());
        }
        return HashUtils.md5(builder.toString());
    }

    public boolean isScript() {
        return ResourceUtils.isScriptType(type);
    }

    public boolean isImage() {
        return ResourceUtils.isImageType(type);
    }

    /**
     * Takes the text after the last underscore, up to the extension; a name with no underscore is
     * checked as a whole.
     */
    private boolean hasHashSuffix(String filename, int hashLength) {
        // "_" has no special meaning in a regex, but the dot below must be escaped because split
        // takes a regex.
        String[] parts = filename.split("_");
        String hashPart = parts[parts.length - 1].split("\\.")[0];
        return hashPart.length() == hashLength;
    }
}
