package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.androidsdk.hybrid.R;

final class HtmlBuilder {

    /**
     * A plain substring test: any occurrence of "video", in a tag, an attribute or visible text,
     * counts; null or empty input gives false.
     */
    public static boolean containsVideo(String htmlData) {
        return !TextUtils.isEmpty(htmlData) && htmlData.contains("video");
    }

    public static String buildPage(Context context, String htmlData) {
        String copyright = context.getResources().getString(R.string.yzappsdk_copyright);
        String header = "<!DOCTYPE html><html lang=\"zh-cmn-Hans\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\"><style>html,iframe{width:auto;height:100%;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}img{max-width: 100% !important;width:auto !important;height:auto !important;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}ol,ul{list-style:none;padding:0}a{text-decoration:none}.fixed-body{margin:0;padding:0;width:auto;position:relative;height:100%}body{margin:0;padding:0;width:auto;position:relative;min-height:100%}.container{margin:8px 8px 0 8px;position:relative;min-height:640px;}.fixed-container{margin:8px 8px 0 8px;height:100%}.edui-faked-video{width:100%;height:255px}.foot-copyright{position:relative;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}.fixed-foot-copyright{position:absolute;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}.foot-copyright-text{margin:0;color:#ccc;text-align:center;padding:24px 0 24px}.empty-hint-text{font-size:16pt;text-align:center;color:#888;margin:0 auto;position:relative;top:40%}</style></head>\n";
        // Empty or null content switches to the fixed-height body with a placeholder message and
        // an absolutely positioned footer pinned to the bottom; otherwise the content goes into
        // the container and the footer follows it in normal flow.
        boolean isEmpty = TextUtils.isEmpty(htmlData);
        StringBuilder builder = new StringBuilder(header);
        builder.append(isEmpty ? "<body class=\"fixed-body\"><div class=\"fixed-container\"><p class=\"empty-hint-text\">店主很忙, 什么也没留下</p>" :
                "<body><div class=\"container\">");
        // The fragment is inserted as is, with no escaping.
        builder.append(isEmpty ? "" : htmlData);

        builder.append(isEmpty ? "</div><div class=\"fixed-foot-copyright\">" :
                "</div><div class=\"foot-copyright\">");
        builder.append("<p class=\"foot-copyright-text\">");
        builder.append(copyright == null ? "" : copyright);
        builder.append("</p></div></body></html>");
        return builder.toString();
    }

}
