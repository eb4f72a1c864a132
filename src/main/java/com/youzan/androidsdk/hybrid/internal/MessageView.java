/*
 * Builds one text form row per buyer message and reads them back. setMessages replaces any earlier
 * rows and gives each row an input type and check by its message type. getMessages checks the rows
 * in order and collects the answers into JSON keyed by each row's label. reset clears each row's
 * input.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods' buyer messages, one form row each; a number, phone or email message is checked for
 * its form.
 */
final class MessageView extends LinearLayout {
    /**
     * The rows in message order, kept for getMessages and reset.
     */
    private final List<FormItemView> items = new ArrayList<>();

    public MessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setMessages(List<GoodsMessageModel> messages) {
        // Clearing first stops repeated calls from stacking rows.
        removeAllViews();
        items.clear();
        for (final GoodsMessageModel message : messages) {
            // The anonymous row captures its message, so its input and check follow that message's
            // type.
            TextFormItemView item = new TextFormItemView(getContext()) {
                @Override
                protected void configureEditText(EditText editText, boolean singleLine, boolean required) {
                    editText.setSingleLine(singleLine);
                    if ("tel".equals(message.getType()) || "number".equals(message.getType())) {
                        // Both phone and number messages get the number keyboard.
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if ("email".equals(message.getType())) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }
                }

                @Override
                protected boolean validateText(Context context, String text) {
                    if ("tel".equals(message.getType())) {
                        // An optional plus, then 5 to 15 digits: "+12345" passes and "1234" fails.
                        return text.matches("\\+?[0-9]{5,15}");
                    } else if ("number".equals(message.getType())) {
                        // One or more digits, with no sign or decimal point.
                        return text.matches("[0-9]+");
                    } else if ("email".equals(message.getType())) {
                        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
                    }
                    // Any other type accepts any text.
                    return true;
                }
            };
            item.setData(message.getName(), true, message.isRequired());
            items.add(item);
            addView(item);
        }
    }

    /**
     * The messages as a JSON object of label to text; throws with a prompt for a row left empty
     * or not in its form.
     */
    public String getMessages() throws IllegalStateException {
        JSONObject messages = new JSONObject();
        for (FormItemView item : items) {
            // The first row that fails throws, and no later row is read.
            item.validateOrThrow();
            try {
                // Labels are the keys, so two messages with the same name keep only the later
                // answer.
                messages.put(item.getLabelText(), item.getInputText());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // With no messages the result is an empty string rather than "{}".
        return items.isEmpty() ? "" : messages.toString();
    }

    /**
     * Rows stay in place; only their input is reset.
     */
    public void reset() {
        for (FormItemView item : items) {
            item.reset();
        }
    }
}
