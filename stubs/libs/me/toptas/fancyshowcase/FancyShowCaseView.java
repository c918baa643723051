package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for the show-case view: dims the activity but for the focused view, shows the title
 * over it and goes away on a tap, telling the listener.
 */
public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final boolean touchOnFocusedView;
    private final DismissListener dismissListener;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        touchOnFocusedView = builder.touchOnFocusedView;
        dismissListener = builder.dismissListener;
        setWillNotDraw(false);
        setFitsSystemWindows(builder.fitSystemWindows);
        TextView title = new TextView(builder.activity);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(48, 48, 48, 48);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Puts the show case over the activity's window. */
    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The focused view's bounds in this view's coordinates. */
    private Rect focusRect() {
        int[] focus = new int[2];
        int[] own = new int[2];
        focusView.getLocationInWindow(focus);
        getLocationInWindow(own);
        int left = focus[0] - own[0];
        int top = focus[1] - own[1];
        return new Rect(left, top, left + focusView.getWidth(), top + focusView.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(focusRect(), Region.Op.DIFFERENCE);
        canvas.drawColor(0xCC000000);
        canvas.restore();
    }

    /**
     * Any tap dismisses the show case; one on the focused view also reaches that view when touches
     * on it are enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).removeView(FancyShowCaseView.this);
                dismissListener.onDismiss(null);
            }
        });
        return !(touchOnFocusedView && focusRect().contains((int) event.getX(), (int) event.getY()));
    }

    /** Collects the show case's settings. */
    public static class Builder {

        private final Activity activity;
        private View focusView;
        private String title;
        private boolean fitSystemWindows;
        private boolean touchOnFocusedView;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Keeps the title clear of the status and navigation bars. */
        public Builder fitSystemWindows(boolean fitSystemWindows) {
            this.fitSystemWindows = fitSystemWindows;
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            touchOnFocusedView = enable;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
