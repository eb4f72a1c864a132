/*
 * A form row whose input is a single styled EditText, with the input type left to subclasses
 * through configureEditText. Text is read straight from the EditText, reset clears it, and
 * whenever the field loses focus the row validates itself and shows any failure message as a short
 * Toast.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

abstract class TextFormItemView extends FormItemView implements View.OnFocusChangeListener{

    @Override
    protected View createInputView(Context context, boolean singleLine, boolean required) {
        return createEditText(context, singleLine, required);
    }

    @Override
    protected String getTextOf(View inputView) {
        // The cast assumes the input view is the EditText made by createInputView.
        return readText((EditText) inputView);
    }

    public TextFormItemView(Context context) {
        super(context);
    }

    protected EditText createEditText(Context context, boolean singleLine, boolean required) {

        final EditText editText = new EditText(context);
        editText.setHintTextColor(UiHelper.Colors.GRAY_DARK);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        editText.setTextColor(UiHelper.Colors.DARK_GRAY);
        editText.setBackgroundDrawable(null);
        editText.setCursorVisible(true);
        editText.setPadding(0, 0, 0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setOnFocusChangeListener(this);

        // setFilters replaces any existing filters with a single 200-character limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        setCursorColor(editText, UiHelper.Colors.MEDIUM_GRAY);

        // Runs after the defaults so subclasses can change them; a setFilters call there would
        // drop the length limit.
        configureEditText(editText, singleLine, required);
        return editText;
    }

    /**
     * change the color of cursor
     */
    private void setCursorColor(EditText editText, int color){
        try {
            // Reads private TextView fields by name; a missing field, type mismatch or any other
            // Throwable is swallowed and the cursor keeps its default look.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(editText);

            f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(editText);

            f = editor.getClass().getDeclaredField("mCursorDrawable");
            f.setAccessible(true);

            Drawable[] drawables = new Drawable[2];
            Context context = editText.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawables[0] = context.getResources().getDrawable(mCursorDrawableRes);
                drawables[1] = context.getResources().getDrawable(mCursorDrawableRes);
            } else {
                drawables[0] = context.getDrawable(mCursorDrawableRes);
                drawables[1] = context.getDrawable(mCursorDrawableRes);
            }
            // SRC_IN keeps each drawable's shape and replaces its colour with the given one.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);

            f.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    // 输入类型的变化在子类实现
    protected abstract void configureEditText(EditText editText, boolean singleLine, boolean required);

    protected String readText(EditText editText){
        return editText.getText().toString();
    }

    @Override
    public void reset() {

        EditText editText = (EditText) getInputView();
        // Clearing the text does not change focus, so no validation Toast follows.
        editText.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            //失焦后，进行校验
            try {
                // The Toast shows the message built in validateOrThrow, such as the label plus the
                // fill-in hint for an empty required field.
                validateOrThrow();
            } catch (IllegalStateException e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
