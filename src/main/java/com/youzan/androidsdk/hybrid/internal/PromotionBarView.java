/*
 * Fills a hint row from a PromotionParser. It clears the row, adds one red-orange outlined tag for
 * each string from getTags, then adds at most one single-line description, taken from the first
 * promotion whose hasRule is set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The goods' promotion row: a tag for each kind of promotion, then the first rule's description.
 */
final class PromotionBarView extends HintItemLayout {

    public PromotionBarView(Context context) {
        super(context);
    }

    public void setData(PromotionParser parser) {
        clearContent();
        // With no tag list, the row holds only the description, or nothing.
        if (parser.getTags() != null) {
            for (String tag : parser.getTags()) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag);
                tagView.setTextColor(UiHelper.Colors.RED_ORANGE);
                tagView.setBackgroundDrawable(UiHelper.Drawables.createStrokedRect(2, UiHelper.Colors.RED_ORANGE));
                addContentView(tagView);
            }
        }
        for (PromotionInfo promotion : parser.getPromotions()) {
            if (promotion.hasRule) {
                TextView descView = new TextView(getContext());
                descView.setText(promotion.desc);
                descView.setTextColor(UiHelper.Colors.DARK_GRAY);
                descView.setSingleLine();
                descView.setEllipsize(TextUtils.TruncateAt.END);
                addContentView(descView);
                // Stops at the first promotion with a rule, so later rules never show; a long
                // description is cut with an ellipsis at its end.
                break;
            }
        }
    }
}
