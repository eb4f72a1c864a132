/*
 * Builds a fixed-height list row in code: content views on the left, a short hint text and a
 * right-arrow indicator on the right, and top and bottom divider lines, all placed with
 * RelativeLayout rules. The indicator is created first because the hint is anchored left of its
 * generated id, and the content area is anchored left of the hint's id. Callers fill the row
 * through addContentView and clearContent and toggle the dividers, while onMeasure forces the
 * row's height whatever the parent asks for.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 带提示的相并且可以显示一个右侧指示器按钮的展成组件
 */
public class HintItemLayout extends RelativeLayout {

    private static final int DEFAULT_HEIGHT = 48;
    /**
     * Height in pixels as passed in, not converted from dp; zero or less selects the 48 dp default
     * in onMeasure.
     */
    private int fixedHeight = 0;

    private ImageView indicatorView;

    private View topDivider;

    private View bottomDivider;

    private TextView hintView;

    private LinearLayout contentLayout;

    public HintItemLayout(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public HintItemLayout(Context context, int fixedHeight) {
        super(context);
        this.fixedHeight = fixedHeight;
        init(context);
        initLayouts(context);
    }

    public HintItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Gives the whole row a pressed-state background.
        setBackgroundDrawable(UiHelper.Drawables.createPressedStateDrawable());
    }

    private void initLayouts(Context context) {
        indicatorView = createIndicator(context);
        indicatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yzappsdk_icon_arrow_right));
        // Generated ids are needed because the LEFT_OF rules below refer to these views by id.
        indicatorView.setId(UiHelper.ViewUtils.generateViewId());
        addView(indicatorView);

        hintView = createHintView(context, indicatorView.getId());
        hintView.setId(UiHelper.ViewUtils.generateViewId());
        addView(hintView);

        contentLayout = createContentLayout(context, hintView.getId());
        addView(contentLayout);

        // The dividers are added last, so they are drawn above the other children.
        topDivider = createDivider(context, true);
        addView(topDivider);

        bottomDivider = createDivider(context, false);
        addView(bottomDivider);
    }

    private View createDivider(Context context, boolean top) {
        View divider = new View(context);
        divider.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
        // The divider height is UiHelper.Dimens.STROKE_WIDTH_DP, used directly as the pixel height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.STROKE_WIDTH_DP);
        params.addRule(top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(params);
        return divider;
    }

    private ImageView createIndicator(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 16 dp square, right-aligned and vertically centred, with the default margin on its
        // right edge.
        LayoutParams lp = new LayoutParams(UiHelper.Dimens.dpToPx(16f), UiHelper.Dimens.dpToPx(16f));
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        lp.setMargins(0, 0, UiHelper.Dimens.DEFAULT_MARGIN, 0);
        icon.setLayoutParams(lp);
        return icon;
    }

    private LinearLayout createContentLayout(Context context, int relativeId) {
        int padding = UiHelper.Dimens.DEFAULT_MARGIN;
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        // ALIGN_PARENT_LEFT together with LEFT_OF limits the content's width to the space between
        // the left edge and the hint.
        lp.addRule(LEFT_OF, relativeId);
        content.setLayoutParams(lp);
        return content;
    }

    private TextView createHintView(Context context, int relativeId) {
        TextView hintText = new TextView(context);
        hintText.setSingleLine();
        // A single line at most about four ems wide, ending in an ellipsis when the hint is
        // longer.
        hintText.setMaxEms(4);
        hintText.setEllipsize(TextUtils.TruncateAt.END);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        hintText.setTextColor(UiHelper.Colors.GRAY_DARK);
        hintText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(LEFT_OF, relativeId);
        lp.addRule(CENTER_VERTICAL);
        hintText.setLayoutParams(lp);
        return hintText;
    }

    public void addContentView(View child) {
        if (child != null) {
            // Each child gets 2 dp of space on both sides, on top of the container's own
            // horizontal padding.
            int padding = UiHelper.Dimens.dpToPx(2f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding, 0, padding, 0);
            contentLayout.addView(child, lp);
        }
    }

    public void clearContent() {
        contentLayout.removeAllViews();
    }

    public void setTopDividerHidden(boolean hide) {
        topDivider.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setBottomDividerHidden(boolean hide) {
        bottomDivider.setVisibility(hide ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with fixedHeight 0 the row is measured at exactly dpToPx(48) pixels; with
        // fixedHeight 120 it is exactly 120 pixels, whatever height the parent offered.
        int expectHeight = fixedHeight > 0 ? fixedHeight : UiHelper.Dimens.dpToPx(DEFAULT_HEIGHT);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }

    public void setIndicatorImage(int resId) {
        indicatorView.setImageResource(resId);
    }


}
