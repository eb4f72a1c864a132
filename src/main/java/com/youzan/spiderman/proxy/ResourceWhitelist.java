/*
 * Decides whether a request may be served from the cache. The host, the scheme and the non-empty
 * type must all be in the lists from WhitelistConstants.
 */
package com.youzan.spiderman.proxy;

import android.text.TextUtils;

import com.youzan.spiderman.util.WhitelistConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ResourceWhitelist {

    private static Set<String> hostWhitelist = null;
    private static Set<String> schemeWhitelist = null;
    private static Set<String> typeWhitelist = null;

    /**
     * Each set is built from its constant array on first use and then reused.
     */
    private static Set<String> getHostWhitelist() {
        if (hostWhitelist == null) {
            hostWhitelist = new HashSet<String>(Arrays.asList(WhitelistConstants.HOSTS));
        }
        return hostWhitelist;
    }

    private static Set<String> getSchemeWhitelist() {
        if (schemeWhitelist == null) {
            schemeWhitelist = new HashSet<String>(Arrays.asList(WhitelistConstants.SCHEMES));
        }
        return schemeWhitelist;
    }

    private static Set<String> getTypeWhitelist() {
        if (typeWhitelist == null) {
            typeWhitelist = new HashSet<String>(Arrays.asList(WhitelistConstants.TYPES));
        }
        return typeWhitelist;
    }

    public static boolean isCacheable(ResourceRequest request) {
        // An empty type stops the check before any set lookup. Host and scheme must match a set
        // entry exactly, and a null host or scheme fails unless the set holds null.
        return !TextUtils.isEmpty(request.getType()) &&
                getHostWhitelist().contains(request.getUri().getHost()) &&
                getSchemeWhitelist().contains(request.getUri().getScheme()) &&
                getTypeWhitelist().contains(request.getType());
    }
}
