/*
 * A frame that fills itself with a RestrictedWebView and loads HTML fragments into it through
 * setData.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HtmlContainerView extends FrameLayout implements View.OnClickListener {

    private ImageView placeholderImage;
    private RestrictedWebView htmlView;

    public HtmlContainerView(Context context) {
        super(context);
        initLayouts(context);
    }

    public HtmlContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }


    private void initLayouts(Context context) {
        placeholderImage = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        htmlView = new RestrictedWebView(context);
        // Only the web view is added, stretched to match the frame in both directions.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(htmlView, lp);
    }

    /**
     * RestrictedWebView wraps the fragment into a full page and switches to hardware rendering if
     * it mentions video.
     */
    public void setData(String data) {
        htmlView.loadHtmlContent(data);
    }

    @Override
    public void onClick(View v) {
        return;
    }
}
