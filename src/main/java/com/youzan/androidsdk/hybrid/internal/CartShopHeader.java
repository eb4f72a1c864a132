/*
 * Builds a shop header row in code: a checkbox on the left, an edit button on the right, and the
 * shop name with a shop icon filling the space between them. init loads labels, creates the views,
 * applies the layout rules and then sets the initial edit state, in that order. showEditState and
 * showFinishState switch the button text and keep the editing flag in step, and isEditing reports
 * that flag to callers. Picked state and listeners pass straight through to the inner checkbox.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class CartShopHeader extends RelativeLayout {
	private PickCheckBox pickCheckBox;

	private TextView shopNameView;
	private TextView editButton;

	private String editLabel;
	private String finishLabel;

	/**
	 * True after showFinishState and false after showEditState. Only those two methods change it.
	 */
	private boolean editing = false;

	public CartShopHeader(Context context) {
		super(context);
		init(context);
	}

	public CartShopHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartShopHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CartShopHeader(Context context, AttributeSet attrs,
						  int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		loadLabels(context);
		createViews(context);
		initLayouts(context);
		initState(context);
	}

    private void loadLabels(Context context) {
        editLabel = getResources().getString(R.string.yzappsdk_cart_edit);
        finishLabel = getResources().getString(R.string.yzappsdk_cart_finish);
    }

	private void createViews(Context context) {
		final int checkboxPadding = UiHelper.Dimens.dpToPx(10);
		pickCheckBox = new PickCheckBox(context);
		pickCheckBox.setId(UiHelper.ViewUtils.generateViewId());
		pickCheckBox.setButtonPadding(checkboxPadding);
		pickCheckBox.setButtonDrawable(UiHelper.Drawables.createCheckedIcon(context));
		pickCheckBox.setText(0);

		shopNameView = new TextView(context);
		shopNameView.setId(UiHelper.ViewUtils.generateViewId());
		shopNameView.setGravity(Gravity.CENTER_VERTICAL);
		shopNameView.setMaxLines(1);
		shopNameView.setTextSize(14);
		shopNameView.setTextColor(UiHelper.Colors.DARK_GRAY);
		setShopIcon(shopNameView, getResources().getDrawable(R.drawable.yzappsdk_icon_shop));

		editButton = new TextView(context);
		editButton.setId(UiHelper.ViewUtils.generateViewId());
		editButton.setClickable(true);
		editButton.setTextSize(12);
		editButton.setGravity(Gravity.CENTER);
		editButton.setMaxLines(1);
		editButton.setTextColor(UiHelper.Colors.BLUE);
	}

	private void initLayouts(Context context) {
		final int checkboxWidth = UiHelper.Dimens.dpToPx(42);
		final int buttonWidth = UiHelper.Dimens.dpToPx(48);
        final int padding5 = UiHelper.Dimens.dpToPx(5);
		final int padding10 = UiHelper.Dimens.dpToPx(10);

		// The checkbox takes a fixed 42dp column at the left and the edit button a 48dp column at
		// the right. The name fills the space between them, with a 10dp left margin.
		LayoutParams pickButtonLayout = new LayoutParams(checkboxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		pickButtonLayout.addRule(ALIGN_PARENT_LEFT);
		addView(pickCheckBox, pickButtonLayout);

		LayoutParams editButtonLayout = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		editButtonLayout.addRule(ALIGN_PARENT_RIGHT);
		addView(editButton, editButtonLayout);

		LayoutParams nameLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		nameLayout.setMargins(padding10, 0, 0, 0);
		// Both RIGHT_OF and LEFT_OF are needed so the MATCH_PARENT width shrinks to the gap
		// between checkbox and button instead of covering them.
		nameLayout.addRule(RelativeLayout.RIGHT_OF, pickCheckBox.getId());
		nameLayout.addRule(LEFT_OF, editButton.getId());
		addView(shopNameView, nameLayout);
	}

	private void initState(Context context) {
		showEditState();
	}

	/**
	 * setCompoundDrawables draws with the drawable's existing bounds, so they are set to an 18dp
	 * square first. A null drawable leaves the text without an icon.
	 */
	private void setShopIcon(TextView textView, Drawable drawable) {
        if (drawable != null) {
			final int iconSize = UiHelper.Dimens.dpToPx(18);
			final int iconPadding = UiHelper.Dimens.dpToPx(8);
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(iconPadding);
        }
    }

    public void setShopName(String name) {
        shopNameView.setText(name);
    }

    /**
     * Editing mode: the button text switches to the finish label.
     */
    public void showFinishState() {
		editing = true;
		editButton.setText(R.string.yzappsdk_cart_finish);
    }

    /**
     * Default mode, also applied at construction by initState.
     */
    public void showEditState() {
		editing = false;
		editButton.setText(R.string.yzappsdk_cart_edit);
    }

    public void setOnEditListener(OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickCheckBox.setOnPickedListener(listener);
    }

    public View getPickButton() {
        return pickCheckBox;
    }

    public void setPick(boolean picked) {
        pickCheckBox.setPicked(picked, false);
    }

    public boolean isPicked() {
        return pickCheckBox.isPicked();
    }

    /**
     * Starts false and follows the last showFinishState or showEditState call.
     */
    public boolean isEditing() {
		return editing;
	}
}
