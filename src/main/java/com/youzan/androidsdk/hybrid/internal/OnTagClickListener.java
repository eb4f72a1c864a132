package com.youzan.androidsdk.hybrid.internal;

/**
 * Called after the tag's state has changed, so it reads the new state.
 */
interface OnTagClickListener {

    /**
     * A tag was tapped; its state is already updated.
     */
    void onTagClick(TagLayout layout, TagData tag);
}
