/*
 * Gathers static UI helpers for the hybrid screens: a palette of ARGB color constants, dp values
 * and their pixel sizes computed once at class load, view utilities for ids, measuring, scroll
 * checks and page URLs from intents, factories for state-list and shape drawables and text color
 * lists, and URL constants with resource lookups. All members are static. Pixel conversion uses
 * the system display metrics rather than a given Context.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.hybrid.R;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public final class UiHelper {

  /**
   * Colors are packed as 0xAARRGGBB ints, the form Android's Color, ColorDrawable and
   * GradientDrawable take.
   */
  public interface Colors {
    public static final int LIGHT_GRAY = 0xfffafafa;
    public static final int GRAY_LIGHTER = 0xffeeeeee;
    public static final int GRAY = 0xffaaaaaa;
    public static final int GRAY_DARKER = 0xff515151;
    public static final int DARK_GRAY = 0xff333333;
    public static final int MEDIUM_GRAY = 0xff666666;
    public static final int OFF_WHITE = 0xfff8f8f8;
    public static final int ORANGE_DARK = 0xfff15a0c;
    /**
     * Alpha 0xe5 is 229 of 255, about 90% opaque.
     */
    public static final int TRANSLUCENT_BLACK = 0xe5333333;
    public static final int RED = Color.RED;
    public static final int RED_ORANGE = 0xffff4444;
    public static final int RED_DARK = 0xffee3333;
    public static final int PINK = 0xffe53d3d;
    public static final int ORANGE = 0xffff8855;
    public static final int ORANGE_LIGHT = 0xffe57a4d;
    /**
     * Alpha 0x10 is 16 of 255, about 6% black; it starts the shadow gradient.
     */
    public static final int TRANSLUCENT_BLACK_LIGHT = 0x10000000;
    public static final int GRAY_PALE = 0xffececec;
    public static final int GRAY_PRESSED = 0xffe5e5e5;
    public static final int GRAY_DARK = 0xff999999;
    public static final int YELLOW_BRIGHT = 0xfffff7cc;
    public static final int ORANGE_BRIGHT = 0xffff6600;
    public static final int RED_MEDIUM = 0xffe55308;
    public static final int GRAY_DARKEST = 0xff444444;
    public static final int GRAY_SILVER = 0xffcdcdcd;
    public static final int ORANGE_DEEP = 0xffff7700;
    public static final int BLUE = 0xff3183fb;
    public static final int BORDER_GRAY = 0xe5e5e5;
    public static final int TEXT_DISABLED = 0xffcacaca;
    public static final int GRAY_MEDIUM = 0xff7b7b7b;
    /**
     * Alpha 0x25 is 37 of 255, about 15% black, drawn over pressed content.
     */
    public static final int TRANSLUCENT_PRESSED = 0x25000000;
    public static final int WHITE_GRAY = 0xffF9F9F9;
    public static final int GRAY_MUTED = 0xff909090;

  }

  /**
   * Fields set through dpToPx hold pixels computed once when the class loads; the plain-number
   * fields are dp values.
   */
  public static class Dimens {
    public static final float HAIRLINE_DP = 0.75f;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int EIGHT = 8;
    public static final int FIFTEEN = 15;
    public static final int TEN = 10;
    public static final int TWELVE = 12;
    public static final int FOURTEEN = 14;
    public static final int SIXTEEN = 16;
    public static final int EIGHTEEN = 18;
    public static final int TWENTY_FOUR = 24;
    public static final int EIGHT_DP = dpToPx(EIGHT);
    public static final int SIX_DP = dpToPx(6);
    public static final int FIFTEEN_DP = dpToPx(FIFTEEN);
    public static final int HORIZONTAL_MARGIN = dpToPx(TWELVE);
    public static final int SPACING = EIGHT_DP;
    public static final int DEFAULT_MARGIN = FIFTEEN_DP;
    /**
     * 0.75 dp becomes 2 px at density 2.0 (1.5 + 0.5 = 2.0) and 1 px at density 1.0 (1.25
     * truncated).
     */
    public static final int STROKE_WIDTH_DP = dpToPx(Dimens.HAIRLINE_DP);
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, e.g. 12 dp at density 1.5 gives
     * 18.5, truncated to 18; with null metrics the dp value itself is returned.
     */
    public static int dpToPx(float dp) {
      final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
      return (metrics != null) ? (int) ((dp * metrics.density) + 0.5f) : (int) dp;
    }
  }

  public static class ViewUtils {
    /**
     * Counter for the pre-API-17 path, starting at 1 so ids stay positive.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {
      if (Build.VERSION.SDK_INT < 17) {
        // Compare-and-set loop: if another thread moved the counter first, it re-reads and
        // retries, so each caller gets a distinct value.
        for (; ; ) {
          final int t = nextViewId.get();
          int newValue = t + 1;
          // Wraps after 0xFFFFFF back to 1, keeping the high byte zero so generated ids stay apart
          // from resource ids, whose high byte is nonzero.
          if (newValue > 0xFFFFFF) {
            newValue = 1;
          }
          if (nextViewId.compareAndSet(t, newValue)) {
            // Returns the value before the increment, so the first id handed out is 1.
            return t;
          }
        }
      } else {
        return View.generateViewId();
      }
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the desired size, UNSPECIFIED keeps it: AT_MOST
     * 300 with desired 450 gives 300, with desired 200 gives 200.
     */
    public static int resolveSize(int measureSpec, int desiredDimen) {
      final int mode = View.MeasureSpec.getMode(measureSpec);
      final int specSize = View.MeasureSpec.getSize(measureSpec);
      int result = desiredDimen;
      if (mode == View.MeasureSpec.EXACTLY) {
        result = specSize;
      } else if (mode == View.MeasureSpec.AT_MOST) {
        result = Math.min(desiredDimen, specSize);
      }
      return result;
    }

    public static boolean anyChildCanScrollVertically(ViewGroup group, int direction) {
      boolean isScrollable = false;
      final int count = group.getChildCount();
      // Only direct children are checked, and the loop stops at the first one that can scroll.
      for (int i = 0; i < count; i++) {
        final View childView = group.getChildAt(i);
        if (childView != null && canScrollVertically(childView, direction)) {
          isScrollable = true;
          break;
        }
      }
      return isScrollable;
    }

    public static boolean canScrollVertically(View view, int direction) {
      // Negative direction asks about scrolling up, positive about scrolling down; API 14 and up
      // call the View method, older versions go through ViewCompat.
      if (Build.VERSION.SDK_INT >= 14) {
        return view.canScrollVertically(direction);
      } else {
        return ViewCompat.canScrollVertically(view, direction);
      }
    }

    public static String getActivityPageUrl(Context context) {
      // A null or non-Activity context gives null.
      if (context instanceof Activity) {
        return getIntentPageUrl(((Activity) context).getIntent());
      }
      return null;
    }

    public static String getIntentPageUrl(Intent intent) {
      // Reads the PAGE_URL_EXTRA string; a null intent or missing extra gives null.
      return intent == null ? null : intent.getStringExtra(Urls.PAGE_URL_EXTRA);
    }
  }

  public static class Drawables {
    public static GradientDrawable createRoundedRect(int radiusDp) {
      final GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      // The radius goes to setCornerRadius unconverted, so it is taken as pixels; callers here
      // pass values from dpToPx.
      shape.setCornerRadius(radiusDp);
      return shape;
    }

    public static GradientDrawable createStrokedRect(int radiusDp, int strokeColor) {
      return createStrokedFilledRect(radiusDp, strokeColor, Color.TRANSPARENT);
    }

    public static GradientDrawable createStrokedFilledRect(int radiusDp, int strokeColor, int fillColor) {
      // Unlike createRoundedRect, the 1 dp stroke and the radius are both converted to pixels
      // here.
      final int width = Dimens.dpToPx(1);
      final int radius = Dimens.dpToPx(radiusDp);

      final GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      shape.setCornerRadius(radius);
      shape.setColor(fillColor);
      shape.setStroke(width, strokeColor);
      return shape;
    }

    public static Drawable createShadowDrawable() {
      int[] colors = new int[]{Colors.TRANSLUCENT_BLACK_LIGHT, 0x00000000};
      // BOTTOM_TOP puts the first color at the bottom, so the shade fades from faint black at the
      // bottom edge to clear at the top.
      GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
      gd.setCornerRadius(0f);
      return gd;
    }

    public static StateListDrawable createPressedStateDrawable() {
      final StateListDrawable drawable = new StateListDrawable();
      final GradientDrawable bgNormal = createRoundedRect(0);
      bgNormal.setColor(Color.WHITE);
      final GradientDrawable bgPressed = createRoundedRect(0);
      bgPressed.setColor(Colors.GRAY_PRESSED);
      // A state list uses the first entry whose states all match, so the empty default must be
      // added last or it would hide the others.
      drawable.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
      drawable.addState(new int[]{}, bgNormal);

      return drawable;
    }

    public static View createDivider(ViewGroup container, int color) {
      // Gives a full-width bar HAIRLINE_DP tall.
      return createColorView(container, color, Dimens.HAIRLINE_DP, true);
    }

    public static View createSizedDivider(ViewGroup container, int color, float dp) {
      return createColorView(container, color, dp, true);
    }

    public static View createColorView(ViewGroup container, int color, float heightDp, boolean isHeight) {
      final View divider = new View(container.getContext());
      divider.setBackgroundColor(color);
      final int height = Dimens.dpToPx(heightDp);
      // isHeight true gives a horizontal bar (full width, given height); false gives a vertical
      // bar of the given width and full height.
      divider.setLayoutParams(new ViewGroup.LayoutParams(isHeight ? ViewGroup.LayoutParams.MATCH_PARENT : height,
          isHeight ? height : ViewGroup.LayoutParams.MATCH_PARENT));
      return divider;
    }

    public static ShapeDrawable createColorShape(int color) {
      // A RectShape has no corners or stroke; the fill color is set on the drawable's paint.
      final ShapeDrawable drawable = new ShapeDrawable(new RectShape());
      drawable.getPaint().setColor(color);
      return drawable;
    }

    public static Drawable createBorderedDrawable(int radiusDp, int strokeWidthDp, int strokeColor,
                                                  int fillColor) {
      final GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(fillColor);
      drawable.setShape(GradientDrawable.RECTANGLE);
      drawable.setUseLevel(false);
      // Stroke width and radius are passed unconverted, so both are pixels; createFramedButton
      // hands its arguments through as they are.
      drawable.setStroke(strokeWidthDp, strokeColor);
      drawable.setCornerRadius(radiusDp);
      return drawable;
    }

    private static final int STATE_CHECKED = android.R.attr.state_checked;
    /**
     * A negated state attribute matches when that state is absent, so this entry matches disabled
     * views.
     */
    private static final int STATE_DISABLED = -android.R.attr.state_enabled;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_PRESSED = android.R.attr.state_pressed;

    public static StateListDrawable createCheckedIcon(Context context) {
      final Drawable CHECKED_INDICATOR = context.getResources().getDrawable(R.drawable.yzappsdk_icon_picked);
      final Drawable UNCHECKED_INDICATOR = context.getResources().getDrawable(R.drawable.yzappsdk_icon_unpicked);
      StateListDrawable checkDrawable = new StateListDrawable();
      // Checked shows the picked icon; every other state falls to the unpicked one.
      checkDrawable.addState(new int[]{STATE_CHECKED}, CHECKED_INDICATOR);
      checkDrawable.addState(new int[]{}, UNCHECKED_INDICATOR);
      return checkDrawable;
    }

    public static StateListDrawable createStateButton(boolean altColors) {
      // Sizes are converted here, so createRoundedRect receives pixels.
      final int strokeWidth = Dimens.dpToPx(1);
      final int cornerRadius = Dimens.dpToPx(3);

      final GradientDrawable normalDrawable = Drawables.createRoundedRect(cornerRadius);
      normalDrawable.setColor(Color.TRANSPARENT);
      normalDrawable.setStroke(strokeWidth, Colors.GRAY);
      final GradientDrawable selectedDrawable = Drawables.createRoundedRect(cornerRadius);
      if (altColors) {
        selectedDrawable.setStroke(strokeWidth, Colors.RED_DARK);
        selectedDrawable.setColor(Colors.RED_ORANGE);
      } else {
        selectedDrawable.setStroke(strokeWidth, 0xffe55308);
        selectedDrawable.setColor(0xffff6600);
      }
      final GradientDrawable pressedDrawable = Drawables.createRoundedRect(cornerRadius);
      pressedDrawable.setColor(0xffeeeeee);
      pressedDrawable.setStroke(strokeWidth, Colors.BORDER_GRAY);

      final StateListDrawable drawable = new StateListDrawable();
      // Entry order sets priority: pressed beats disabled, which beats selected, so a pressed
      // selected button shows the pressed look, and disabled reuses it.
      drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
      drawable.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
      drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
      drawable.addState(new int[]{}, normalDrawable);

      return drawable;
    }

    public static StateListDrawable createDisabledStateDrawable() {
      final GradientDrawable normalDrawable = createStrokedRect(4, Colors.GRAY);
      final StateListDrawable drawable = new StateListDrawable();
      final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

      // Disabled shows nothing; enabled shows a gray outline with a 4 dp radius.
      drawable.addState(new int[]{-android.R.attr.state_enabled}, colorDrawable);
      drawable.addState(new int[]{}, normalDrawable);
      return drawable;
    }

    public static ColorStateList createDefaultTextColors() {
      // Disabled is checked first, so a disabled selected item takes the disabled color, not
      // white.
      return new ColorStateList(new int[][]{{STATE_DISABLED}, {STATE_SELECTED}, {}},
          new int[]{Colors.TEXT_DISABLED, Color.WHITE, Colors.DARK_GRAY});
    }

    public static StateListDrawable createCheckedRedDrawable() {
      final GradientDrawable dr = Drawables.createRoundedRect(Dimens.dpToPx(2));
      dr.setColor(0xffff6600);
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[]{android.R.attr.state_checked}, dr);
      // A null default drawable leaves the background empty when unchecked.
      drawable.addState(new int[]{}, null);
      return drawable;
    }

    public static StateListDrawable createTranslucentPressedDrawable() {
      final GradientDrawable normalDrawable = createRoundedRect(0);
      normalDrawable.setColor(Colors.TRANSLUCENT_BLACK);

      final GradientDrawable pressedDrawable = createRoundedRect(0);
      pressedDrawable.setColor(Colors.DARK_GRAY);

      final StateListDrawable drawable = new StateListDrawable();
      // When pressed the translucent black shows; in every other state the opaque dark gray does.
      drawable.addState(new int[]{android.R.attr.state_pressed}, normalDrawable);
      drawable.addState(new int[]{}, pressedDrawable);

      return drawable;
    }

    public static ColorStateList createCheckedTextColors() {
      // Checked text is white, everything else medium gray.
      return new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
          new int[]{Color.WHITE, 0xff666666});
    }

    public static ColorStateList createTextColors(int normalColor) {
      return new ColorStateList(new int[][]{{STATE_DISABLED}, {STATE_SELECTED}, {}},
          new int[]{Colors.TEXT_DISABLED, Color.WHITE, normalColor});
    }

    public static ColorStateList createThreeStateTextColors(int normalColor, int selectedColor) {
      // Pressed and selected share selectedColor; disabled still wins over both.
      return new ColorStateList(new int[][]{{STATE_DISABLED}, {STATE_SELECTED}, {STATE_PRESSED}, {}},
          new int[]{Colors.TEXT_DISABLED, selectedColor, selectedColor, normalColor});
    }

    public static StateListDrawable createRedShapeButton() {
      ShapeDrawable pressed = createColorShape(Colors.PINK);
      ShapeDrawable normal = createColorShape(Colors.RED_ORANGE);
      ShapeDrawable disabled = createColorShape(Colors.GRAY_MEDIUM);

      StateListDrawable drawable = new StateListDrawable();
      // Disabled comes before pressed, so a disabled button never shows the pressed color.
      drawable.addState(new int[]{STATE_DISABLED}, disabled);
      drawable.addState(new int[]{STATE_PRESSED}, pressed);
      drawable.addState(new int[]{}, normal);
      return drawable;
    }

    public static StateListDrawable createOrangeShapeButton() {
      ShapeDrawable pressed = createColorShape(Colors.ORANGE_LIGHT);
      ShapeDrawable normal = createColorShape(Colors.ORANGE);
      ShapeDrawable disabled = createColorShape(Colors.GRAY_MEDIUM);

      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[]{STATE_DISABLED}, disabled);
      drawable.addState(new int[]{STATE_PRESSED}, pressed);
      drawable.addState(new int[]{}, normal);
      return drawable;
    }

    public static StateListDrawable createFramedButton(int cornerRadius, int strokeWidth) {
      Drawable normal = createBorderedDrawable(cornerRadius, strokeWidth, Colors.GRAY, Color.WHITE);
      Drawable pressed = createBorderedDrawable(cornerRadius, strokeWidth, Colors.GRAY_PALE,
          Colors.GRAY_LIGHTER);

      StateListDrawable drawable = new StateListDrawable();
      // Disabled and pressed share the same pale border and fill.
      drawable.addState(new int[]{STATE_DISABLED}, pressed);
      drawable.addState(new int[]{STATE_PRESSED}, pressed);
      drawable.addState(new int[]{}, normal);
      return drawable;
    }

    public static Drawable createOvalDrawable(int fillColor) {
      final GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(fillColor);
      drawable.setShape(GradientDrawable.OVAL);
      // setUseLevel(false) draws the whole shape regardless of the drawable's level.
      drawable.setUseLevel(false);
      return drawable;
    }

    public static StateListDrawable createPressedOverlay() {
      StateListDrawable drawable = new StateListDrawable();
      // Pressed lays a translucent black layer over what is below; otherwise it is transparent.
      drawable.addState(new int[]{STATE_PRESSED}, new ColorDrawable(Colors.TRANSLUCENT_PRESSED));
      drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
      return drawable;
    }

  }

  public static class Urls {
    /**
     * Intent extra key read by ViewUtils.getIntentPageUrl.
     */
    public static final String PAGE_URL_EXTRA = "youzan-page-url";
    public static final String BASE_URL = "https://h5.shop.example/";
    public static final String GOODS_URL = BASE_URL + "v2/goods/";
    /**
     * Ends with an empty kdt_id value, so callers append the id.
     */
    public static final String HOMEPAGE_URL = BASE_URL + "v2/showcase/homepage?kdt_id=";
    public static final String CART_URL = BASE_URL + "v2/cart/";
    public static final String IM_URL = BASE_URL + "v2/im";
    public static final String PLACEHOLDER_IMAGE_URL = "https://img.shop-cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";

    public static String getResourceString(Context context, int resId) {
      // A null context gives an empty string; an unknown resId still throws from Resources.
      return context != null
          ? context.getResources().getString(resId)
          : "";
    }

    public static String[] getResourceStringArray(Context context, int resId) {
      // A null context gives an empty array.
      return context != null
          ? context.getResources().getStringArray(resId)
          : new String[0];
    }
  }
}
