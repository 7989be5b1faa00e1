/*
 * Draws a fixed label inside a rounded pill sized from its text, runs an endless scale animation
 * while in a window, and passes taps to one optional Listener. The constructor sets up both paints
 * once. onMeasure works out the wished size from the text width and the screen density, and onDraw
 * fills the padded box and centres the text in it. The attach and detach callbacks start and clear
 * the pulse, so it runs only while the view is in a window.
 */
package com.hh.yyyc.widgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 首页"开通会员"按钮: an orange pill with white text that pulses gently while it is shown. A tap
 * calls Listener.onClick().
 */
public class MyView extends View {
    private static final String TEXT = "开通会员";
    private static final int PILL_COLOR = 0xFFFF8A00;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final Paint mPillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rect is reused for the pill on every draw, so onDraw allocates nothing per frame.
     */
    private final RectF mRect = new RectF();
    private Listener mListener;

    public interface Listener {
        /**
         * 点击开通会员
         */
        void onClick();
    }

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPillPaint.setColor(PILL_COLOR);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        // mListener is read when the tap happens, so setListener works before or after
        // construction; with no listener a tap does nothing.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: the text plus 18dp on each side, 40dp high.
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2, with text 120 px wide and no padding, the wished size is 120 + 72
        // = 192 px wide and 80 px high; resolveSize caps it under AT_MOST and replaces it under
        // EXACTLY.
        int width = (int) (mTextPaint.measureText(TEXT) + 36 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A corner radius of half the height turns the rect into a pill whose ends are half
        // circles.
        float radius = mRect.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPillPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // until the text's box sits centred on the pill.
        float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(TEXT, mRect.centerX(), baseline, mTextPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the endless pulse before super stops a detached view from animating; a later
        // attach starts a fresh pulse.
        clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Grows to 106% and back every 0.8 s, for as long as the view is attached.
     */
    private void startPulse() {
        // Pivots of 0.5 relative to self scale the view about its centre, so it grows evenly on
        // every side.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.06f, 1f, 1.06f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }
}
