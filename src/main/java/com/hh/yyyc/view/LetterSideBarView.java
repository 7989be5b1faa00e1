/*
 * Draws 27 letters in equal-height rows and turns touches into letter callbacks. mCurrentIndex is
 * the one piece of state: onDraw highlights its row in bold colour. onTouchEvent uses it to skip
 * moves within the same row and to know which letter to report when the finger lifts. Row height
 * comes from the laid-out height, so drawing and hit-testing stay in step whatever size the parent
 * gives.
 */
package com.hh.yyyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: A to Z then #, top to bottom. Touching or sliding over it reports the letter under
 * the finger (touching true) each time it changes, and the last letter again with touching false
 * when the finger lifts.
 */
public class LetterSideBarView extends View {
    /**
     * The order matches SelectAppDataUtils' grouping, which puts A–Z first and "#" last.
     */
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int TOUCH_COLOR = 0xFF4FB9AF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideBarTouchListener mListener;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int mCurrentIndex = -1;

    public interface SideBarTouchListener {
        /**
         * @param letter   the letter under the finger
         * @param isTouch  true while the finger is down, false when it lifts
         */
        void onTouch(String letter, boolean isTouch);
    }

    public LetterSideBarView(Context context) {
        this(context, null);
    }

    public LetterSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12sp, so it follows the user's font-size setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnSideBarTouchListener(SideBarTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: one letter wide plus padding; 18dp per letter high.
        float density = getResources().getDisplayMetrics().density;
        // W is used as a wide glyph, so any letter fits; resolveSize keeps these wrap sizes within
        // what the parent allows.
        int width = (int) (mPaint.measureText("W") + 12 * density) + getPaddingLeft() + getPaddingRight();
        // 18dp per row times 27 rows is 486dp; at density 2 that is 972px plus padding.
        int height = (int) (18 * density * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float itemHeight() {
        // Rows share the content height equally: 972px of content makes 36px per row.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so this offset moves the baseline down far enough to centre each
        // glyph on its row's midline.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? TOUCH_COLOR : NORMAL_COLOR);
            mPaint.setFakeBoldText(i == mCurrentIndex);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            canvas.drawText(LETTERS[i], x, centerY + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example y = 100 with no top padding and 36px rows gives index 2, which is
                // "C".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                // Clamps the index, so a finger dragged above or below the bar reports A or #.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves within the same row neither redraw nor call the listener again.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouch(LETTERS[index], true);
                    }
                }
                // Returning true on DOWN is what keeps MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lifted letter is reported once with false, and the highlight is cleared.
                if (mCurrentIndex != -1) {
                    String letter = LETTERS[mCurrentIndex];
                    mCurrentIndex = -1;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouch(letter, false);
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, get the default View handling.
                return super.onTouchEvent(event);
        }
    }
}
