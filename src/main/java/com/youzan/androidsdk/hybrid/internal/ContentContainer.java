package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The SKU panel's scrolling body between its header and its buttons.
 */
final class ContentContainer extends ScrollView {

    public ContentContainer(Context context) {
        super(context);
    }
}
