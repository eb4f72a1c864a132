package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

/**
 * A form row whose input is an uploaded picture; while the picture isn't uploaded it is not
 * valid.
 */
abstract class ImageUploadFormItemView extends FormItemView<View> {

    /**
     * Subclasses supply the picture input; this only passes the context up.
     */
    public ImageUploadFormItemView(Context context) {
        super(context);
    }
}
