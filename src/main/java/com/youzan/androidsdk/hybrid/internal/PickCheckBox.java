/*
 * Check box whose state can change without notifying its listener, and which accepts text resource
 * id 0. It registers itself as its own checked-change listener. It passes each change on to the
 * listener set by setOnPickedListener only while notify is true, and setPicked clears notify for a
 * single setChecked call. Its context wraps Resources so that getText(0) gives an empty string,
 * where plain Resources would throw.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A pick box whose state can be set without telling its listener; setText(0) gives it no text.
 */
final class PickCheckBox extends CheckBox implements CompoundButton.OnCheckedChangeListener {
    private CompoundButton.OnCheckedChangeListener listener;
    private boolean notify = true;

    public PickCheckBox(final Context context) {
        super(new ContextWrapper(context) {
            private Resources resources;

            @Override
            public Resources getResources() {
                if (resources == null) {
                    Resources base = super.getResources();
                    // Built once and cached, from the base resources' assets, display metrics and
                    // configuration.
                    resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                        @Override
                        public CharSequence getText(int id) {
                            return id == 0 ? "" : super.getText(id);
                        }
                    };
                }
                return resources;
            }
        });
        // Listening to itself lets onCheckedChanged filter changes; a later call to
        // setOnCheckedChangeListener would replace this.
        super.setOnCheckedChangeListener(this);
    }

    /**
     * The gap between the box and its text.
     */
    public void setButtonPadding(int padding) {
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPicked(boolean picked, boolean notify) {
        // setChecked calls the listener before it returns, so the flag is still in force during
        // that call. Setting it back to true afterwards silences only this one change.
        this.notify = notify;
        setChecked(picked);
        this.notify = true;
    }

    public boolean isPicked() {
        return isChecked();
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (notify && listener != null) {
            listener.onCheckedChanged(button, checked);
        }
    }
}
