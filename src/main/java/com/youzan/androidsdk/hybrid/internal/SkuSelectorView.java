/*
 * SKU picker that keeps each tag's availability in step with the current choices. setSkuManager
 * builds a title and a TagLayout for each dimension, then runs update; each tag click runs update
 * again. For every tag, update asks the manager for the SKU made of that tag's value plus the
 * other dimensions' choices, and marks the tag by the answer. It then reports the SKU of all
 * chosen values, the titles still unchosen and the chosen texts.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of value tags per SKU dimension. A value that no SKU in stock has, together with the
 * values chosen in the other dimensions, is disabled; each change reports the matching SKU.
 */
final class SkuSelectorView extends LinearLayout implements OnTagClickListener {
    /**
     * One TagLayout per dimension, in the manager's order, so list index i is dimension i for
     * key().
     */
    private final List<TagLayout> layouts = new ArrayList<>();
    private SkuSelectListener listener;
    private SkuManager skuManager;
    private Drawable tagBackground;

    public SkuSelectorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setSkuSelectListener(SkuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Tags made so far are made again with the background.
     */
    public void setTagBackground(Drawable background) {
        tagBackground = background;
        if (skuManager != null) {
            setSkuManager(skuManager);
        }
    }

    public void setSkuManager(SkuManager manager) {
        skuManager = manager;
        // The old rows and the choices held in them are dropped along with the views.
        removeAllViews();
        layouts.clear();
        for (SkuDimension dimension : manager.getDimensions()) {
            TextView title = new TextView(getContext());
            title.setText(dimension.keyName);
            title.setPadding(0, UiHelper.Dimens.EIGHT_DP, 0, 0);
            addView(title);
            TagLayout layout = new TagLayout(getContext());
            layout.setTagTypeTitle(dimension.keyName);
            layout.setTagBackground(tagBackground);
            layout.setTagTextColor(UiHelper.Drawables.createDefaultTextColors());
            layout.setOnTagClickListener(this);
            for (SkuValue value : dimension.values) {
                TagData tag = new TagData();
                tag.text = value.valueName;
                layout.addTag(tag);
            }
            layouts.add(layout);
            addView(layout);
        }
        update();
    }

    @Override
    public void onTagClick(TagLayout layout, TagData tag) {
        update();
    }

    private String key(int dimension, int value) {
        SkuValue skuValue = skuManager.getDimensions().get(dimension).values.get(value);
        // Keys take the form keyId:valueId, which is what findSkuByValues is given.
        return skuValue.keyId + ":" + skuValue.valueId;
    }

    /**
     * The chosen values' keys, leaving out the dimension skipped (-1 for none).
     */
    private List<String> chosenKeys(int skipped) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            TagData selected = layouts.get(i).getSelectedTag();
            if (i != skipped && selected != null) {
                // A selected tag's index in its layout is its index in the dimension's values,
                // because the tags were added in that order.
                keys.add(key(i, layouts.get(i).getTags().indexOf(selected)));
            }
        }
        return keys;
    }

    private void update() {
        List<String> unselected = new ArrayList<>();
        StringBuilder desc = new StringBuilder();
        for (int i = 0; i < layouts.size(); i++) {
            TagLayout layout = layouts.get(i);
            TagData selected = layout.getSelectedTag();
            if (selected == null) {
                unselected.add(layout.getTagTypeTitle());
            } else {
                // Chosen texts are joined by single spaces: Red and XL give "Red XL".
                desc.append(desc.length() > 0 ? " " : "").append(selected.text);
            }
            List<String> others = chosenKeys(i);
            for (int j = 0; j < layout.getTags().size(); j++) {
                TagData tag = layout.getTags().get(j);
                // Tags in state 4 are left as they are; every other tag is worked out again on
                // each update.
                if (tag.state != 4) {
                    List<String> keys = new ArrayList<>(others);
                    keys.add(key(i, j));
                    SkuItem sku = skuManager.findSkuByValues(keys);
                    // State 8 when no SKU has this value together with the other choices, or that
                    // SKU's stock is 0 or less; otherwise 1. With Red chosen, XL is checked with
                    // the Red key plus the XL key, and a sold-out Red/XL SKU gives XL state 8.
                    tag.state = sku == null || sku.quantity <= 0 ? 8 : 1;
                    layout.updateTagState(layout.getChildAt(j), tag);
                }
            }
        }
        List<String> chosen = chosenKeys(-1);
        // With nothing chosen, no SKU is reported; a partial choice is still passed to
        // findSkuByValues.
        SkuItem match = chosen.isEmpty() ? null : skuManager.findSkuByValues(chosen);
        if (listener != null) {
            listener.updateMatchSku(match, unselected.toArray(new String[0]), desc.toString());
        }
    }

    /**
     * The SKU of the chosen values; throws with a prompt while a dimension has none chosen.
     */
    public SkuItem getSkuItem() throws IllegalStateException {
        // With no dimensions there is nothing to choose, and null is returned.
        if (layouts.isEmpty()) {
            return null;
        }
        for (TagLayout layout : layouts) {
            if (layout.getSelectedTag() == null) {
                // The message is the select prompt followed by the first unchosen dimension's
                // title, ready to show to the user.
                throw new IllegalStateException(getResources().getString(R.string.yzappsdk_sku_select) + " " + layout.getTagTypeTitle());
            }
        }
        return skuManager.findSkuByValues(chosenKeys(-1));
    }

    public void reset() {
        for (TagLayout layout : layouts) {
            layout.reset();
        }
        // update needs the manager, so it runs only after setSkuManager.
        if (skuManager != null) {
            update();
        }
    }
}
