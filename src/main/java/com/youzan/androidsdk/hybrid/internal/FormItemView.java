/*
 * A horizontal form row made of a label, a colon and an input view supplied by a subclass.
 * Construction only sets orientation; setData stores the label, editable and required flags and
 * builds the three children, so it must run before the input is read. Subclasses create the input
 * view, extract its text and judge its format; hasInput and isValid combine those with the
 * required flag, and validateOrThrow turns a failure into an exception whose message names the
 * row.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

abstract class FormItemView<VIEW extends View> extends LinearLayout {

    /**
     * Maximum input length in characters, applied by the text subclass's length filter.
     */
    protected static final int MAX_INPUT_LENGTH = 200;
    /**
     * Fixed label width in ems, so every row's label takes the same width.
     */
    protected static final int LABEL_EMS = 5;
    protected static final int TEXT_SIZE_SP = 15;
    private static final int DEFAULT_MARGIN_DP = 8;
    private static final int DEFAULT_PADDING_DP = 12;
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    private String mLabelText;
    private boolean mRequired;
    private boolean mEditable;
    /**
     * Start as dp values; only the single-argument constructor runs init, which converts them to
     * pixels, so the other constructors use 8 and 12 as pixel values.
     */
    private int mHorizontalMargin = DEFAULT_MARGIN_DP;
    private int mVerticalMargin = DEFAULT_PADDING_DP;

    private VIEW mInputView;


    public FormItemView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayouts(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayouts(context);
    }


    /**
     * converts the default margins from dp to px.
     */
    private void init(Context context) {

        mHorizontalMargin = UiHelper.Dimens.dpToPx(mHorizontalMargin);
        mVerticalMargin = UiHelper.Dimens.dpToPx(mVerticalMargin);
    }

    private void initLayouts(Context context) {

        setOrientation(LinearLayout.HORIZONTAL);
    }

    private TextView createLabel(Context context, String text, boolean editable, boolean required) {

        final TextView labelView = new TextView(context);
        if (!editable) {
            labelView.setSingleLine();
        }
        if (required) {
            // A required label becomes "*" plus the text: "Name" gives "*Name", with index 0 red
            // and indices 1 to 5 dark gray; a null label shows as "*null".
            SpannableString str = new SpannableString(String.format("*%s", text));
            int startPos = 0;
            int endPos = str.length();
            str.setSpan(new ForegroundColorSpan(Color.RED), startPos, startPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(UiHelper.Colors.GRAY_DARKER), startPos + 1, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelView.setText(str);
        } else {
            labelView.setTextColor(UiHelper.Colors.DARK_GRAY);
            // Two spaces take the asterisk's place on optional rows; a null label shows as "
            // null".
            labelView.setText("  " + text);
        }

        labelView.setEms(LABEL_EMS);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        labelView.setGravity(Gravity.CENTER);
        return labelView;
    }

    private void buildLayout() {

        Context context = getContext();
        int paddingTop = mVerticalMargin;
        int paddingBottom = mVerticalMargin;
        TextView labelView = createLabel(context, mLabelText, mEditable, mRequired);
        // Overrides the CENTER gravity set in createLabel.
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams labelLayoutParam = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Only the label gets vertical margins; the colon stretches to the row height.
        labelLayoutParam.setMargins(0, paddingTop, 0, paddingBottom);
        labelLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        addView(labelView, labelLayoutParam);

        TextView colonView = createColonView(context);
        colonView.setTextColor(UiHelper.Colors.GRAY_MUTED);
        LayoutParams colonLayoutParam = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        colonLayoutParam.setMargins(mHorizontalMargin, 0, mHorizontalMargin, 0);
        addView(colonView, colonLayoutParam);

        // mEditable is passed for both the singleLine and required parameters; mRequired is not
        // given to the input view.
        mInputView = createInputView(context, mEditable, mEditable);
        // As the last child with MATCH_PARENT, the input fills the width left after label and
        // colon.
        LayoutParams inputParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        inputParams.gravity = Gravity.CENTER_VERTICAL;
        // A null input view is not added, and getTextOf later receives null.
        if (mInputView != null) {
            addView(mInputView, inputParams);
        }

    }

    private TextView createColonView(Context context) {

        TextView view = new TextView(context);
        view.setBackgroundDrawable(null);
        view.setTextColor(UiHelper.Colors.GRAY_DARKER);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        view.setText(":");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        return view;
    }

    public String getLabelText() {
        return mLabelText == null ? "" : mLabelText;
    }

    public void setData(String labelText, boolean editable, boolean required) {

        mLabelText = labelText;
        mEditable = editable;
        mRequired = required;
        // Each call appends a new label, colon and input view without removing earlier ones.
        buildLayout();
    }

    /**
     * Returns true or throws, never false. A required row left empty gives label, space and
     * fill-in hint; text failing validateText gives label plus format error, except
     * ImageUploadFormItemView, which always gets the upload-wait message.
     */
    boolean validateOrThrow() throws IllegalStateException {

        String itemName = getLabelText();
        String message;
        if (!hasInput()) message = itemName + " " + getResources().getString(R.string.yzappsdk_input_hint_to_write);
        else {

            if (isValid()) {
                return true;
            }

            if (this instanceof ImageUploadFormItemView) {

                message = getResources().getString(R.string.yzappsdk_upload_picture_wait_a_minute);
            } else {

                message = itemName + getResources().getString(R.string.yzappsdk_input_error_format);
            }
        }

        throw new IllegalStateException(message);
    }

    public boolean isValid() {

        String text = getTextOf(mInputView);
        // An optional row with empty text passes without validateText; a required row with "" is
        // judged by validateText.
        return (!mRequired && TextUtils.isEmpty(text)) || validateText(getContext(), text);
    }

    public boolean isRequired() {
        return mRequired;
    }

    public boolean hasInput() {

        String value = getTextOf(mInputView);
        // Only a required row with empty text counts as lacking input.
        return !mRequired || !TextUtils.isEmpty(value);
    }

    public String getInputText() {
        return getTextOf(mInputView);
    }

    /**
     * reset input view, to let user write again.
     */
    public abstract void reset();

    /**
     * to create inputView subclass
     */
    protected abstract VIEW createInputView(Context context, boolean singleLine, boolean required);

    protected abstract String getTextOf(VIEW inputView);

    protected abstract boolean validateText(Context context, String text);

    public VIEW getInputView() {
        return mInputView;
    }
}
