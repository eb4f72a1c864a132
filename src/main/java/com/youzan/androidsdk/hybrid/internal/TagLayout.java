/*
 * A FlowLayout of selectable text tags, each built from a TagData that is kept both in the tags
 * list and as the view's tag. The style setters store values that createTagView reads, so padding,
 * text size, background and colour changes apply only to tags added afterwards, while the spacing
 * setters update the flow at once. States are plain ints shared with TagStateHelper: 1 normal, 4
 * selected, 8 disabled. refresh, updateTagState and reset push stored states onto the views, and
 * getSelectedTag finds the first tag in state 4.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Tag标签列表选择组件</p>
 */
public class TagLayout extends FlowLayout {

    /**
     * tags数据列表
     */
    private List<TagData> tags;
    /**
     * 标签标题
     */
    private String tagTypeTitle;

    /**
     * 默认的标签样式
     */
    private float tagPaddingHorizontal = 4;
    private float tagPaddingVertical = 6;
    private float tagMarginHorizontal = 4;
    private float tagMarginVertical = 6;
    private int tagMinWidth = 52;
    private int tagTextSize = 12;
    private Drawable tagBackground;
    private ColorStateList tagTextColor;

    private static final int DEFAULT_MIN_WIDTH = 52;

    private static final int DEFAULT_TEXT_SIZE = 12;

    /**
     * 横向padding
     */
    private static final int DEFAULT_PADDING_HORIZONTAL = 4;

    /**
     * 垂直方向padding
     */
    private static final int DEFAULT_PADDING_VERTICAL = 6;

    private static final String SAVED_INSTANCE_KEY = "saved_instance";

    /**
     * One shared handler serves every tag view; setOnTagClickListener swaps its listener, so the
     * new listener also covers tags already added.
     */
    private TagClickHandler tagClickHandler;

    /**
     * @param context  上下文
     * @param attrs 属性实例
     */
    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor none of this runs, so tags and the click handler stay null there
        // and the fields keep their raw dp values.
        if (!isInEditMode()) {
            tags = new ArrayList<TagData>();
            tagClickHandler = new TagClickHandler();
            // The field defaults are in dp and are converted to pixels once here; for example, the
            // vertical padding of 6 becomes dpToPx(6).
            tagPaddingHorizontal = UiHelper.Dimens.dpToPx(tagPaddingHorizontal);
            tagPaddingVertical = UiHelper.Dimens.dpToPx(tagPaddingVertical);
            tagMarginHorizontal = UiHelper.Dimens.dpToPx(tagMarginHorizontal);
            tagMarginVertical = UiHelper.Dimens.dpToPx(tagMarginVertical);
            tagMinWidth = UiHelper.Dimens.dpToPx(tagMinWidth);
            setHorizontalSpacing((int) tagMarginHorizontal);
            setVerticalSpacing((int) tagMarginVertical);
            setupTagTextSize(tagTextSize);
        }
    }

    /**
     * @param context 上下文
     */
    public TagLayout(Context context) {
        this(context, null);
    }

    /**
     * 根据Tag数据结构中的属性，构建子标签组件
     * @param data TagData 标签数据结构
     * @return 子标签组件
     */
    private View createTagView(TagData data) {
        TextView tView = new TextView(getContext());
        tView.setSingleLine(true);
        tView.setClickable(true);
        tView.setGravity(Gravity.CENTER);
        tView.setMinWidth(tagMinWidth);
        tView.setPadding((int) tagPaddingHorizontal, (int) tagPaddingVertical,
                (int) tagPaddingHorizontal, (int) tagPaddingVertical);
        tView.setOnClickListener(tagClickHandler);
        // 8: 不可用状态
        if (data.state == 8) {
            tView.setEnabled(false);
        }

        // A data colour or size of 0 means not set, falling back to the layout-wide tagTextColor
        // and tagTextSize.
        if (data.textColor != 0) {
            tView.setTextColor(data.textColor);
        } else {
            tView.setTextColor(tagTextColor);
        }

        tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize == 0 ? tagTextSize : data.textSize);
        // Each tag gets its own drawable from the shared constant state, so the tags do not share
        // one drawable instance.
        if (tagBackground != null && tagBackground.getConstantState() != null) {
            tView.setBackgroundDrawable(tagBackground.getConstantState().newDrawable());
        }
        tView.setText(data.text);
        // Storing the data as the view tag is what lets refresh and TagStateHelper map a view back
        // to its state.
        tView.setTag(data);
        return tView;
    }

    /**
     * 获得一个标签的视图，并添加到标签列表视图中
     * @param tag TagData 标签数据结构
     * @return 子标签视图
     */
    public View addTag(TagData tag) {
        // The data goes into the list before the view is made, and the view is added at the end of
        // the flow.
        tags.add(tag);
        View tView = createTagView(tag);
        addView(tView);
        return tView;
    }

    /**
     * 依次添加一个标签列表
     *
     * @param tags List<TagData> 标签列表
     */
    public void addTags(List<TagData> tags) {
        for (TagData tag : tags) {
            addTag(tag);
        }

    }

    /**
     * 获得标签列表
     * @return List<TagData> 标签列表
     */
    public List<TagData> getTags() {
        // Returns the live list, so a caller's changes affect getSelectedTag; it is null when the
        // layout was built in edit mode.
        return this.tags;
    }

    /**
     * 设置点击回调
     * @param listener OnTagClickListener 点击监听回调
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickHandler.listener = listener;
    }

    /**
     * 设置水平方向上Tag标签间的间距
     * @param margin_horizontal 水平间距值(单位dpx)
     */
    public void setTagMarginHorizontal(float margin_horizontal) {
        // Takes dp, converts it and applies it as the flow's spacing at once.
        tagMarginHorizontal = UiHelper.Dimens.dpToPx(margin_horizontal);
        setHorizontalSpacing((int) tagMarginHorizontal);
    }

    /**
     * 设置垂直方向上Tag标签间的间距
     * @param margin_vertical 垂直间距值(单位dpx)
     */
    public void setTagMarginVertical(float margin_vertical) {
        tagMarginVertical = UiHelper.Dimens.dpToPx(margin_vertical);
        setVerticalSpacing((int) tagMarginVertical);
    }

    /**
     * 设置标签水平padding值, 标签文字和Tag水平边距的距离
     * @param padding_horizontal padding值,单位dpx
     */
    public void setTagPaddingHorizontal(float padding_horizontal) {
        // Only stored; existing tags keep their padding.
        tagPaddingHorizontal = UiHelper.Dimens.dpToPx(padding_horizontal);
    }

    /**
     * 设置标签垂直padding值, 标签文字和Tag垂直边距的距离
     * @param padding_vertical padding值,单位dpx
     */
    public void setTagPaddingVertical(float padding_vertical) {
        tagPaddingVertical = UiHelper.Dimens.dpToPx(padding_vertical);
    }

    /**
     * 设置所有标签文字的字体尺寸
     * @param size 字体尺寸（单位sp）
     */
    public void setTagTextSize(int size) {
        // Stored in sp; a TagData with its own non-zero textSize still overrides it.
        this.tagTextSize = size;
    }

    /**
     * 初始化文字尺寸设置
     * @param size sp
     */
    private void setupTagTextSize(int size) {
        tagTextSize = size;
    }

    /**
     * 设置标签背景
     * @param drawable 标签背景
     */
    public void setTagBackground(Drawable drawable) {
        this.tagBackground = drawable;
    }

    /**
     * 设置标签文字颜色
     * @param colors 颜色
     */
    public void setTagTextColor(ColorStateList colors) {
        tagTextColor = colors;
    }

    /**
     * 刷新标签列表状态
     */
    public void refresh() {
        // Each child carrying a TagData gets its stored state reapplied; children without one are
        // skipped.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.getTag() instanceof TagData) {
                TagData item = (TagData) child.getTag();
                TagStateHelper.applyStateToView(this, child, item.state);
            }
        }
    }

    /**
     * 更新标签状态
     * @param child 标签视图
     * @param item 标签数据结构
     */
    public void updateTagState(View child, TagData item) {
        // Views that belong to another parent are ignored.
        if (child.getParent() == this) {
            TagStateHelper.applyStateToView(this, child, item.state);
        }
    }

    /**
     * 获得已选中TAG
     * @return 已选中TAG
     */
    public TagData getSelectedTag() {
        // Checks the data in list order and returns the first tag in state 4, or null if none is
        // selected.
        for (TagData tag : tags) {
            // 4: 选中状态
            if (tag.state == 4) {
                return tag;
            }
        }
        return null;
    }

    /**
     * 获得标签标题
     * @return 标签标题
     */
    public String getTagTypeTitle() {
        return this.tagTypeTitle;
    }

    /**
     * 设置标签标题
     * @param title 标签标题
     */
    public void setTagTypeTitle(String title) {
        this.tagTypeTitle = title;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is wrapped in a Bundle under SAVED_INSTANCE_KEY, and
        // onRestoreInstanceState unwraps it; no tag data is saved.
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SAVED_INSTANCE_KEY));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 重置标签状态为正常
     */
    public void reset() {
        // 1: 正常状态
        TagStateHelper.applyStateToChildren(this, 1, 1);
    }
}
