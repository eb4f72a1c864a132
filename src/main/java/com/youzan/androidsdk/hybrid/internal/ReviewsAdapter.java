/*
 * Adapter for plain-text review rows. createView makes a padded dark-gray TextView, and bindView
 * writes the nickname, a colon and the content into it. appendData adds a page of reviews through
 * the base adapter.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.widget.TextView;

import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

/**
 * Review rows: the buyer's name and what they wrote.
 */
final class ReviewsAdapter extends BaseModelAdapter<ReviewItemModel, TextView> {

    public void appendData(List<ReviewItemModel> items) {
        addItems(items);
    }

    @Override
    public TextView createView(Context context) {
        TextView row = new TextView(context);
        row.setTextColor(UiHelper.Colors.DARK_GRAY);
        row.setPadding(UiHelper.Dimens.FIFTEEN_DP, UiHelper.Dimens.EIGHT_DP, UiHelper.Dimens.FIFTEEN_DP, UiHelper.Dimens.EIGHT_DP);
        return row;
    }

    @Override
    public void bindView(Context context, TextView row, int position, ReviewItemModel item) {
        // String concatenation shows a null nickname or content as the text null.
        row.setText(item.getNickname() + ": " + item.getContent());
    }
}
