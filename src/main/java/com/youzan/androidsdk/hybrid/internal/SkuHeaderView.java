/*
 * Draws the top of the SKU panel: a product image in a bordered frame that overlaps a shorter
 * white strip holding the title, current price, promotion tag, struck-through original price and a
 * close button. The views are created first and laid out afterwards, because the layout rules
 * refer to the ids assigned at creation. The first price formatted by setPrice or setPriceRange is
 * kept in cachedPrice, unless setCachedPrice overrides it. reset later restores that text and
 * blanks the original price. Prices are formatted with a yuan sign and two decimals under
 * Locale.CHINA.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.hybrid.internal.UiHelper.Dimens;
import com.youzan.androidsdk.hybrid.internal.UiHelper.Drawables;
import com.youzan.androidsdk.hybrid.internal.UiHelper.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Header part of Sku Panel.
 */
/* package */ final class SkuHeaderView extends RelativeLayout {
    /**
     * Image side length and frame margin, both in dp before conversion.
     */
    private final static int IMAGE_SIZE = 80;
    private final static int MARGIN = 4;

    private RelativeLayout mContainer;
    private ImageStub imageStub;
    private TextView titleView;
    private TextView priceView;
    private ImageView closeView;
    /**
     * Price text to restore on reset. It is captured only once, by the first setPrice or
     * setPriceRange call, while it is still null.
     */
    private String cachedPrice;
    private TextView tagView;
    private TextView originalPriceView;
    private FrameLayout frame;

    public SkuHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        initState(context);
        createViews(context);
        initLayouts(context);
        initListeners(context);
    }

    private void initState(Context context) {

    }

    private void createViews(Context context) {
        int closePadding = Dimens.dpToPx(10);
        int tagPadding = Dimens.dpToPx(2);
        frame = new FrameLayout(context);
        // The image sits in a frame with a rounded, stroked white background that serves as its
        // border.
        frame.setBackgroundDrawable(Drawables.createStrokedFilledRect(5, UiHelper.Colors.GRAY_PALE, Color.WHITE));
        imageStub = new ImageStub(context);
        imageStub.setId(ViewUtils.generateViewId());
        mContainer = new RelativeLayout(context);
        mContainer.setBackgroundColor(Color.WHITE);
        closeView = new ImageView(context);
        closeView.setClickable(true);
        closeView.setId(ViewUtils.generateViewId());
        closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeView.setImageDrawable(getResources().getDrawable(R.drawable.yzappsdk_icon_close));
        closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setId(ViewUtils.generateViewId());
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(UiHelper.Colors.GRAY_DARKER);
        titleView.setTextSize(14);
        priceView = new TextView(context);
        priceView.setId(ViewUtils.generateViewId());
        priceView.setTextColor(UiHelper.Colors.ORANGE_BRIGHT);
        priceView.setSingleLine();
        priceView.setTextSize(18);
        tagView = new TextView(context);
        tagView.setId(ViewUtils.generateViewId());
        tagView.setMaxEms(5);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(12);
        tagView.setSingleLine();
        tagView.setBackgroundDrawable(Drawables.createStrokedFilledRect(1, UiHelper.Colors.RED_ORANGE, UiHelper.Colors.RED_ORANGE));
        tagView.setPadding(tagPadding, 0, tagPadding, 0);
        originalPriceView = new TextView(context);
        originalPriceView.setId(ViewUtils.generateViewId());
        originalPriceView.setTextSize(12);
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        originalPriceView.setTextColor(UiHelper.Colors.GRAY_DARK);
        // The original price is drawn with strike-through and anti-aliasing.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    private void initLayouts(Context context) {
        int imgSize = Dimens.dpToPx(IMAGE_SIZE);
        int margin = Dimens.dpToPx(MARGIN);
        int contentMargin = Dimens.SPACING;
        int headerhheight = Dimens.dpToPx(48);
        FrameLayout.LayoutParams imageStubParam = new FrameLayout.LayoutParams(imgSize, imgSize);
        imageStubParam.gravity = Gravity.CENTER;
        imageStubParam.setMargins(margin, margin, margin, margin);
        frame.addView(imageStub, imageStubParam);

        LayoutParams frameParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Unlike the other margins, the vertical margins here use MARGIN directly rather than
        // converting it with dpToPx. The frame is pinned to the bottom-left corner of the header.
        frameParams.setMargins(contentMargin, MARGIN, contentMargin, MARGIN);
        frameParams.addRule(ALIGN_PARENT_BOTTOM);
        frameParams.addRule(ALIGN_PARENT_LEFT);
        frame.setLayoutParams(frameParams);

        // The white strip is only 85% of the image height. With an 80dp image that is 68dp, while
        // the frame is 88dp tall with its margins, so the image sticks up above the strip.
        LayoutParams container = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (imgSize * 0.85));
        container.addRule(ALIGN_PARENT_BOTTOM);
        mContainer.setLayoutParams(container);
        // The close button gets a 48dp square hit area in the strip's top-right corner, with its
        // icon centred inside the padding.
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(headerhheight, headerhheight);
        imgParam.addRule(ALIGN_PARENT_TOP);
        imgParam.addRule(ALIGN_PARENT_RIGHT);
        mContainer.addView(closeView, imgParam);
        LayoutParams titleParam =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The large left margin, one image width plus three spacings, moves the text block clear
        // of the overlapping image frame.
        titleParam.setMargins(imgSize + contentMargin * 3, MARGIN, 0, 0);
        // The title is bounded by the parent's left edge and the close button. Long titles
        // therefore end in an ellipsis instead of running under the close icon.
        titleParam.addRule(LEFT_OF, closeView.getId());
        titleParam.addRule(ALIGN_PARENT_LEFT);
        mContainer.addView(titleView, titleParam);
        LayoutParams priceParam =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParam.setMargins(0, MARGIN, 0, MARGIN);
        priceParam.addRule(BELOW, titleView.getId());
        priceParam.addRule(ALIGN_LEFT, titleView.getId());
        mContainer.addView(priceView, priceParam);
        LayoutParams tagParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The tag sits right of the price and shares its bottom edge, so the text baselines line
        // up visually.
        tagParams.addRule(ALIGN_BOTTOM, priceView.getId());
        tagParams.addRule(RIGHT_OF, priceView.getId());
        tagParams.setMargins(contentMargin, 0, contentMargin, 0);
        mContainer.addView(tagView, tagParams);
        LayoutParams originalPriceParam =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        originalPriceParam.addRule(ALIGN_LEFT, priceView.getId());
        originalPriceParam.addRule(BELOW, priceView.getId());
        mContainer.addView(originalPriceView, originalPriceParam);
        // The frame is added after the strip, so it is drawn on top of it where they overlap.
        addView(mContainer);
        addView(frame);
    }

    private void initListeners(Context context) {

    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setImageUrl(String url) {
        imageStub.setImageURI(url);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Equal bounds give a single price, for example 12.5 and 12.5 give "¥ 12.50". Different bounds
     * give a range, for example 10 and 25.9 give "¥ 10.00 - 25.90".
     */
    public void setPriceRange(double from, double to) {
        String priceRange;
        if (from == to) {
            priceRange = String.format(Locale.CHINA, "¥ %.02f", from);
        } else {
            priceRange = String.format(Locale.CHINA, "¥ %.02f - %.02f", from, to);
        }
        priceView.setText(priceRange);
        // Only the first price set becomes the reset value. Later calls change the displayed text
        // but not the cache.
        if (cachedPrice == null) {
            cachedPrice = priceRange;
        }
    }

    public void setPrice(double price) {
        String priceS = String.format(Locale.CHINA, "¥ %.02f", price);
        setPriceText(priceS);
        if (cachedPrice == null) {
            cachedPrice = priceS;
        }
    }

    /**
     * Sets the text directly without formatting and without touching cachedPrice.
     */
    public void setPriceText(String price) {
        priceView.setText(price);
    }

    public void setContainerBackground(Drawable background) {
        mContainer.setBackgroundDrawable(background);
    }

    public void setPriceHighlight(boolean highlight) {
        priceView.setTextColor(highlight ? UiHelper.Colors.RED_ORANGE : UiHelper.Colors.ORANGE_BRIGHT);
    }


    /**
     * An empty or null tag removes the tag view from layout instead of showing an empty badge.
     */
    public void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setText(tag);
            tagView.setVisibility(VISIBLE);
        }
    }

    /**
     * This fills the original-price line, not the current price. Collections.min and max throw on
     * an empty list, so the list needs at least one value.
     */
    public void setPriceRangeFromList(List<Double> priceList) {
        setOriginalPriceRange(Collections.min(priceList), Collections.max(priceList));
    }

    /**
     * An empty price hides the line. Otherwise the value is inserted into the original-price
     * string resource as given, without number formatting.
     */
    public void setOriginalPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            originalPriceView.setVisibility(GONE);
        } else {
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText(
                    getResources().getString(R.string.yzappsdk_sku_original_price, price));
        }
    }

    /**
     * Uses the same single-or-range rule as setPriceRange, but wraps the result in the
     * original-price string resource. It neither changes visibility nor updates the cache.
     */
    public void setOriginalPriceRange(double from, double to) {
        String priceRange;
        if (from == to) {
            priceRange = getContext().getResources()
                    .getString(R.string.yzappsdk_sku_original_price,
                            String.format(Locale.CHINA, "¥ %.02f", from));
        } else {
            priceRange = getContext().getResources()
                    .getString(R.string.yzappsdk_sku_original_price,
                            String.format(Locale.CHINA, "¥ %.02f - %.02f", from, to));
        }
        originalPriceView.setText(priceRange);
    }

    public void setOriginalPriceHidden(boolean hidden) {
        originalPriceView.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 164dp plus one pixel, which is passed with the parent's spec to
        // ViewUtils.resolveSize before normal measuring.
        int height = Dimens.dpToPx(164) + 1;
        heightMeasureSpec = ViewUtils.resolveSize(heightMeasureSpec, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCachedPrice(String price) {
        this.cachedPrice = price;
    }

    /**
     * The price is restored only if a non-empty value was cached. The original price text is
     * cleared, but its visibility is left unchanged.
     */
    public void reset() {
        if (!TextUtils.isEmpty(cachedPrice)) {
            this.priceView.setText(cachedPrice);
        }
        this.originalPriceView.setText("");
    }
}
