/*
 * Lists allowed hosts, URL schemes and extensions; TYPES matches exactly the script and image
 * types that ResourceUtils recognizes.
 */
package com.youzan.spiderman.util;

public class WhitelistConstants {

    public static final String[] HOSTS = {"b.yzcdn.cn", "su.yzcdn.cn", "img.yzcdn.cn", "img01.yzcdn.cn"};

    public static final String[] SCHEMES = {"http", "https"};

    public static final String[] TYPES = {"js", "css", "png", "jpg", "jpeg", "gif", "webp"};
}
