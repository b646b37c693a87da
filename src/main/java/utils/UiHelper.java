/*
 * Converts sizes in the 667 by 375 design grid into pixels by multiplying by the screen's pixel
 * count over the design's count on the same axis. The one-argument SIZEW and SIZEH use the width
 * and height cached by INIT, so INIT must run first; before that they return 0 for any size. The
 * Context overloads read the display metrics on every call instead. The layout helpers write the
 * scaled values into a view's layout params and then request a layout.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales design units of the 667 x 375 landscape design to this screen's pixels.
 */
public class UiHelper {
    public static final float DESIGN_W = 667f;
    public static final float DESIGN_H = 375f;
    /**
     * Stay 0 until INIT runs, and keep the values from the last INIT call even if the display
     * changes afterwards.
     */
    private static float screenW = 0, screenH = 0;

    public static void INIT(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
    }

    /**
     * Example: on a 1334-pixel-wide screen, SIZEW(100) is 100 * 1334 / 667 = 200.
     */
    public static float SIZEW(float size) {
        return size * screenW / DESIGN_W;
    }

    public static float SIZEH(float size) {
        return size * screenH / DESIGN_H;
    }

    public static float SIZEW(Context ctx, float size) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return size * metrics.widthPixels / DESIGN_W;
    }

    public static float SIZEH(Context ctx, float size) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return size * metrics.heightPixels / DESIGN_H;
    }

    /** Negative sizes (-1 match_parent, -2 wrap_content) are kept as they are. */
    public static void RESIZE(View view, float w, float h) {
        // getLayoutParams is null for a view that has no params yet, so the view must already be
        // in a layout or have params set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The int cast truncates, so 10 design units on a 1000-pixel-wide screen give 14 pixels
        // (10 * 1000 / 667 = 14.99), not 15.
        params.width = w < 0 ? (int) w : (int) SIZEW(w);
        params.height = h < 0 ? (int) h : (int) SIZEH(h);
        view.setLayoutParams(params);
    }

    public static void TEXTSIZE(TextView view, float size) {
        // Text scales with the height only; for example, size 15 on a 750-pixel-tall screen is 30
        // px whatever the width.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZEH(size));
    }

    /** otherAxis scales a vertical margin by the width, or a horizontal one by the height. */
    public static void marginTop(View view, int size, boolean otherAxis) {
        // On a 1600 by 750 screen, a top margin of 10 is 20 px by height, or 23 px with otherAxis
        // set (10 * 1600 / 667 = 23.99, truncated).
        margins(view).topMargin = (int) (otherAxis ? SIZEW(size) : SIZEH(size));
        view.requestLayout();
    }

    public static void marginBottom(View view, int size, boolean otherAxis) {
        margins(view).bottomMargin = (int) (otherAxis ? SIZEW(size) : SIZEH(size));
        view.requestLayout();
    }

    public static void marginLeft(View view, int size, boolean otherAxis) {
        margins(view).leftMargin = (int) (otherAxis ? SIZEH(size) : SIZEW(size));
        view.requestLayout();
    }

    public static void marginRight(View view, int size, boolean otherAxis) {
        margins(view).rightMargin = (int) (otherAxis ? SIZEH(size) : SIZEW(size));
        view.requestLayout();
    }

    public static void MARGIN(View view, int left, int top, int right, int bottom) {
        // Horizontal margins follow the width and vertical ones the height, and each value is
        // truncated separately.
        margins(view).setMargins((int) SIZEW(left), (int) SIZEH(top), (int) SIZEW(right), (int) SIZEH(bottom));
        view.requestLayout();
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        // The view's params must be MarginLayoutParams or a subclass, as a parent such as
        // FrameLayout or LinearLayout gives; otherwise the cast fails.
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
