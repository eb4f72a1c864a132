/*
 * A full-screen translucent dialog that shows a subclass-supplied content view pinned to the
 * bottom over a dimmed background, sliding it up when shown and down before it closes. The
 * constructor builds everything: it creates the slide animations and weak listener wrappers,
 * styles the window, then asks the subclass for its content and fills the space above it with a
 * transparent view that cancels on tap. When a root view exists, the back key, that tap and
 * cancel() run the hide animation first, and its end callback performs the real cancel. Callers
 * observe the result through one ActionListener that receives a DialogInterface button constant
 * per event.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener, Animation.AnimationListener{

    /**
     * Held strongly so the ActionListener stays reachable as long as the dialog is, even though
     * the wrapper listeners below keep only weak references to it.
     */
    private ActionListener mListener;

    /**
     * Wrappers registered with the Dialog in setListener; the cancel wrapper reports
     * BUTTON_NEGATIVE and the dismiss wrapper BUTTON_POSITIVE.
     */
    private WeakCancelListener mCancelListener;
    private WeakDismissListener mDismissListener;

    /**
     * Alpha out of 255 for the black window background, so 179 gives about 70% opacity.
     */
    private static final int DEFAULT_BACKGROUND_ALPHA = 179;
    /**
     * First child of the window's decor view, taken once in the constructor; both slide animations
     * run on it. When null, show skips the animation and cancel closes at once.
     */
    private final View mRootView;
    /**
     * Durations in milliseconds: sliding in takes 500 and sliding out 150.
     */
    private static final int ANIMATION_DURATION_SHOW = 500;
    private static final int ANIMATION_DURATION_HIDE = 150;

    private Animation mAnimationShow;
    private Animation mAnimationHide;

    private RelativeLayout mContainer;

    //防止动画执行期间，执行关闭操作，引发崩溃
    private boolean mDialogHiding = false;

    public BaseDialog(Context context) {

        // Dialog wraps the context in a ContextThemeWrapper for this theme, which show() later
        // unwraps to find the Activity.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mRootView = getRootView();
        init(context);
    }

    /**
     * Called from the constructor, before any subclass field initializers have run, so
     * implementations must not rely on subclass fields. The parent is the RelativeLayout
     * container. Returning null leaves the dialog with no content and no tap-to-close area.
     */
    protected abstract View onCreateContentView(Context context, ViewGroup parent);

    /**
     * Called once with the content view after it is placed in the container, still from the
     * constructor; not called when the content view is null.
     */
    protected void onViewCreated(View view) {

    }

    /**
     * Layout is built before the Activity check, so a non-Activity context still runs
     * onCreateContentView before the IllegalArgumentException is thrown.
     */
    private void init(Context context) {

        initParam(context);

        setupWindow();

        initLayouts(context);

        if (!(context instanceof Activity)) {

            throw new IllegalArgumentException("Activity context should be offered when create PanelDialog");

        }

        Activity activity = (Activity)context;

        setOwnerActivity(activity);
    }

    private void initParam(Context context) {

        int height = context.getResources().getDisplayMetrics().heightPixels;

        // Both translate on Y by the screen height in pixels: with a 1920 px screen, show moves
        // the root view from 1920 below to 0 and hide moves it from 0 to 1920, so it slides fully
        // off the bottom.
        mAnimationShow = new TranslateAnimation(0, 0, height, 0);
        mAnimationHide = new TranslateAnimation(0, 0, 0, height);

        // Only the hide animation reports to this dialog; its start sets mDialogHiding and its end
        // does the actual cancel.
        mAnimationHide.setAnimationListener(this);

        mAnimationShow.setDuration(ANIMATION_DURATION_SHOW);
        mAnimationHide.setDuration(ANIMATION_DURATION_HIDE);

        mCancelListener = new WeakCancelListener(this);
        mDismissListener = new WeakDismissListener(this);
    }

    private void setupWindow() {

        Drawable background = new ColorDrawable(Color.BLACK);
        background.setAlpha(DEFAULT_BACKGROUND_ALPHA);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(background);
        }
        setCanceledOnTouchOutside(true);
    }

    private void initLayouts(Context context) {

        mContainer = new RelativeLayout(context);
        mContainer.setFocusable(true);

        //构建内容VIEW
        final View contentView = onCreateContentView(context, mContainer);

        if (contentView != null) {

            // The content needs an id because the close view's ABOVE rule refers to it.
            contentView.setId(UiHelper.ViewUtils.generateViewId());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            //构建透明VIEW，响应点击，关闭对话框
            View clickView = setupCloseView(context);
            clickView.setOnClickListener(this);

            RelativeLayout.LayoutParams clickParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //位于内容VIEW上方
            clickParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            clickParams.addRule(RelativeLayout.ABOVE, contentView.getId());

            mContainer.addView(clickView, clickParams);

            //添加内容VIEW，位于屏幕下方
            if (contentView.getParent() != null) {

                // A view that already has a parent cannot be added again, since addView throws for
                // it, so it only gets the bottom-aligned params.
                contentView.setLayoutParams(lp);
            } else {

                mContainer.addView(contentView, lp);
            }

            onViewCreated(contentView);
        }
    }

    private View setupCloseView(Context context) {

        final View clickView = new View(context);
        clickView.setClickable(true);
        clickView.setId(UiHelper.ViewUtils.generateViewId());
        clickView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //填充其余空间
        FrameLayout.LayoutParams lpClick = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // These FrameLayout params are replaced by the RelativeLayout params passed to addView in
        // initLayouts.
        clickView.setLayoutParams(lpClick);

        return clickView;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The container is built in the constructor; onCreate runs on the first show and installs
        // it.
        setContentView(mContainer);

    }

    @Override
    public void onClick(View v) {

        // A null view means a plain dismiss with no hide animation; the close view passes itself,
        // so taps on it go through the animated cancel().
        if (v == null) {

            dismiss();

        } else {

            cancel();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //return true then it won't go back to the activity

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back runs the animated cancel and is consumed, so the Activity does not receive it.
            cancel();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {

        Context context = getContext();

        // If the base context is a finishing Activity nothing is shown; any other context shows
        // directly.
        if (context instanceof ContextThemeWrapper) {

            Context baseContext = ((ContextThemeWrapper)context).getBaseContext();

            if (baseContext instanceof Activity) {

                Activity activity = (Activity)baseContext;

                //只判断activity-finishing状态
                if (!activity.isFinishing()) {

                    showWithAnim();
                }
                return;
            }
        }

        showWithAnim();
    }

    @Override
    public void cancel() {

        //处于显示状态
        if (mRootView != null && !mDialogHiding) {

            //启动关闭动画
            mRootView.startAnimation(mAnimationHide);
            // 动画结束后会调用cancel()
        } else {

            // Reached when there is no root view or the hide animation is already running: a
            // second cancel() during the slide, such as a double back press, clears the flag and
            // cancels at once, and onAnimationEnd then finds the dialog no longer showing.
            mDialogHiding = false;
            //关闭结束动画
            super.cancel();
        }

    }

    private void showWithAnim() {

        if (mRootView != null) {

            mRootView.startAnimation(mAnimationShow);

        }

        mContainer.setFocusableInTouchMode(true);
        super.show();
    }

    private View getRootView() {

        // getDecorView creates the decor if needed; its first child is the view the slide
        // animations move.
        return getWindow() != null ?
                ((ViewGroup)getWindow().getDecorView()).getChildAt(0) : null;

    }

    @Override
    public void onAnimationStart(Animation a) {

        // Only the hide animation has this listener, so the flag means a slide-out is in progress.
        mDialogHiding = true;
    }

    @Override
    public void onAnimationEnd(Animation a) {

        mDialogHiding = false;
        //有可能在动画结束过程中，alertDialog已被释放
        if (getContext() instanceof Activity && ((Activity)getContext()).isFinishing()) return;
        // Uses super.cancel, not cancel, so the hide animation is not started again; isShowing
        // skips a dialog already closed during the slide.
        if (this.isShowing()) {

            super.cancel();

        }

    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    public void setListener(ActionListener l) {
        mListener = l;
        // Each call replaces the listener in both wrappers and re-registers them with the Dialog,
        // overriding anything set through the two methods below.
        mCancelListener.setListener(l);
        mDismissListener.setListener(l);
        super.setOnCancelListener(mCancelListener);
        super.setOnDismissListener(mDismissListener);
    }

    @Deprecated
    @Override
    public final void setOnCancelListener(OnCancelListener listener) {
        // Calling this replaces the weak cancel wrapper, so the ActionListener no longer hears
        // cancels.
        super.setOnCancelListener(listener);
    }

    @Deprecated
    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        // Calling this replaces the weak dismiss wrapper, so the ActionListener no longer hears
        // dismisses.
        super.setOnDismissListener(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            // Reports BUTTON_NEUTRAL to mListener when called; the wrapper registered in
            // setListener reports BUTTON_NEGATIVE instead.
            mListener.onAction(this, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onAction(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * monitor dismiss of dialog. Use {@link java.lang.ref.WeakReference} to avoid memory leak.
     */
    class WeakDismissListener implements DialogInterface.OnDismissListener {

        private final WeakReference<Dialog> dialogRef;
        private WeakReference<ActionListener> listenerRef;

        WeakDismissListener(Dialog dialog) {
            dialogRef = new WeakReference<Dialog>(dialog);
        }

        public void setListener(ActionListener listener) {
            listenerRef = new WeakReference<ActionListener>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

            // Does nothing when setListener was never called or either weak reference has been
            // cleared.
            ActionListener listener = listenerRef != null ? listenerRef.get() : null;
            Dialog der = dialogRef.get();
            if (listener != null && der != null) {
                // Dialog.cancel also dismisses, so a cancel reaches the listener both as
                // BUTTON_NEGATIVE and as BUTTON_POSITIVE; a plain dismiss arrives only as
                // BUTTON_POSITIVE.
                listener.onAction(der, DialogInterface.BUTTON_POSITIVE);
            }
        }

    }

    public interface ActionListener {

        /**
         * event is one of the DialogInterface button constants sent by the listeners above.
         */
        public void onAction(Dialog dialog, int event);
    }

    /**
     * monitor cancel of dialog. Use {@link java.lang.ref.WeakReference} to avoid memory leak.
     */
    class WeakCancelListener implements DialogInterface.OnCancelListener {
        private final WeakReference<Dialog> dialogRef;
        private WeakReference<ActionListener> listenerRef;

        WeakCancelListener(Dialog dialog) {
            dialogRef = new WeakReference<Dialog>(dialog);
        }

        public void setListener(ActionListener listener) {
            listenerRef = new WeakReference<ActionListener>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            ActionListener listener = listenerRef != null ? listenerRef.get() : null;
            Dialog der = dialogRef.get();
            if (listener != null && der != null) {
                listener.onAction(der, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }
}
