/*
 * Maps the int tag states used by TagLayout onto view flags, either for one view or for every
 * child holding a TagData.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

final class TagStateHelper {

    public static void applyStateToView(ViewGroup parent, View child, int tState) {
        switch (tState) {
            // 不可用
            case 8:
                // Only enabling changes here; a disabled tag keeps its previous selected flag.
                child.setEnabled(false);
                break;
            // 正常
            case 1:
                child.setSelected(false);
                child.setEnabled(true);
                break;
            // 选中
            case 4:
                child.setSelected(true);
                child.setEnabled(true);
                break;
            // Any state other than 1, 4 or 8 leaves the view as it is.
            default:
                break;
        }
    }

    public static void applyStateToChildren(ViewGroup parent, int toState, int excludeState) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child != null && child.getTag() instanceof TagData) {
                TagData tag = (TagData) child.getTag();
                // Tags already in excludeState keep their data and view unchanged; for example,
                // reset passes 1 and 1, so tags in states 4 and 8 both become 1 and are shown
                // enabled and unselected.
                if (tag.state == excludeState) {
                    continue;
                }
                tag.state = toState;
                applyStateToView(parent, child, tag.state);
            }
        }
    }

}
