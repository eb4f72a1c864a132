/*
 * Picks the first URI rewrite rule that recognises the address, checking PrimaryImageUriRule
 * before SecondaryImageUriRule. An address that both rules accept gets only the primary rewrite,
 * and every argument is passed to that rule unchanged.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

/**
 * 图片URL地址转换, 按匹配到的规则转换地址, 均不匹配时原样返回
 *
 */
public class ImageUriTransformer {

    public static Uri transform(Uri source, int scaleType,
                                int width, int height,
                                int resizeMode,
                                boolean ignoreAspectRatio, int quality) {
        Uri target = source;
        if (PrimaryImageUriRule.matches(source)) {
            target = PrimaryImageUriRule.transform(source, scaleType, width, height, resizeMode, ignoreAspectRatio, quality);
        } else if (SecondaryImageUriRule.matches(source)) {
            target = SecondaryImageUriRule.transform(source, scaleType, width, height, resizeMode, ignoreAspectRatio, quality);
        }
        return target;
    }

}
