/*
 * A hint row showing SKU selection text in one line that ends with an ellipsis when too long. The
 * array form lists dimensions still to choose after the select hint. The string form shows the
 * selected description after the selected hint. Null or empty input leaves the previous text
 * shown.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class SkuSelectView extends HintItemLayout {
    private TextView textView;

    public SkuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public SkuSelectView(Context context, String[] selectedValues) {
        super(context);
        initLayouts(context);
        setData(selectedValues);
    }

    public SkuSelectView(Context context) {
        super(context);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        textView = new TextView(context);
        textView.setTextColor(UiHelper.Colors.DARK_GRAY);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addContentView(textView);
    }

    public void setData(String[] selectedValues) {
        // For example, with hint text H and values {"A","B"} the row reads "H A B".
        if (selectedValues != null && selectedValues.length > 0) {
            String hintSkuSelect = getResources().getString(R.string.yzappsdk_sku_select);
            for (String value : selectedValues) {
                hintSkuSelect += (" " + value);
            }
            textView.setText(hintSkuSelect);
        }
    }

    public void setData(String selectedValues) {
        // For example, with hint text S and value "V" the row reads "S: V".
        if (selectedValues != null) {
            String selectedStr = getResources().getString(R.string.yzappsdk_sku_selected);
            selectedStr += (": " + selectedValues);
            textView.setText(selectedStr);
        }
    }
}
