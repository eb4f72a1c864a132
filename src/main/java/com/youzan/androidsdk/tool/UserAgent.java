package com.youzan.androidsdk.tool;

/**
 * clientId starts empty and is a plain public static that any code may overwrite.
 */
public class UserAgent {

    /**
     * The host app's client id, which it sets at start.
     */
    public static String clientId = "";
}
