package com.youzan.androidsdk.hybrid.internal;

import android.view.View;

/**
 * One choice per TagLayout: a tap selects its tag and clears the others (disabled ones stay), a
 * tap on the selected tag clears it.
 */
class TagClickHandler implements View.OnClickListener {
    OnTagClickListener listener;

    @Override
    public void onClick(View v) {
        // The clicked view must be a direct child of a TagLayout and must carry its TagData as the
        // view tag.
        TagLayout layout = (TagLayout) v.getParent();
        TagData tag = (TagData) v.getTag();
        boolean selected = tag.state == 4;
        TagStateHelper.applyStateToChildren(layout, 1, 8);
        tag.state = selected ? 1 : 4;
        layout.updateTagState(v, tag);
        if (listener != null) {
            listener.onTagClick(layout, tag);
        }
    }
}
