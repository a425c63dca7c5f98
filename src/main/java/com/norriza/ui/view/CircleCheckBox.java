/*
 * Draws a CompoundButton as a circle holding its text. When checked it fills the circle with the
 * primary light color and paints the text white; unchecked it leaves the circle transparent with
 * colored text; disabled, the text turns grey. The diameter comes from a one-off layout listener
 * that stores the measured width minus horizontal padding. onMeasure picks the size from fixed
 * default dimensions clipped by the parent's spec. Every constructor funnels into init, so all
 * four share the same paints and defaults.
 */
package com.norriza.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.norriza.R;

public class CircleCheckBox extends CompoundButton {

    private Rect mTextBounds;

    private Paint mBackgroundPaint;
    private Paint mTextPaint;

    private float mDefaultHeight;
    private float mDefaultWidth;

    /**
     * Circle diameter in pixels; it stays 0 until the first global layout, so a draw before that
     * shows no visible circle.
     */
    private float mSize;

    public CircleCheckBox(Context context) {
        super(context);
        init();
    }

    public CircleCheckBox(Context context, AttributeSet xmlAttrs) {
        super(context, xmlAttrs);
        init();
    }

    public CircleCheckBox(Context context, AttributeSet xmlAttrs, int defStyleAttr) {
        super(context, xmlAttrs, defStyleAttr);
        init();
    }

    public CircleCheckBox(Context context, AttributeSet xmlAttrs, int defStyleAttr, int defStyleRes) {
        super(context, xmlAttrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mDefaultWidth = getResources().getDimension(R.dimen.circle_check_box_default_width);
        mDefaultHeight = getResources().getDimension(R.dimen.circle_check_box_default_height);

        mTextBounds = new Rect();

        mTextPaint = new Paint();
        // Text size is copied once here, so a later setTextSize on the view does not change the
        // drawn text.
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        setOnMeasureCallback();

        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isEnabled()){
            if(isChecked()){
                mBackgroundPaint.setColor(getResources().getColor(R.color.primary_color_light));
                mTextPaint.setColor(Color.WHITE);
            }
            else{
                mBackgroundPaint.setColor(Color.TRANSPARENT);
                mTextPaint.setColor(getResources().getColor(R.color.primary_color_light));
            }
        }
        else{
            mBackgroundPaint.setColor(Color.TRANSPARENT);
            mTextPaint.setColor(getResources().getColor(R.color.grey_text));
        }

        // Centered on the whole view, not the padded area, with a diameter from mSize, which
        // excludes padding. A view taller than it is wide still gets a circle sized by its width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mSize / 2, mBackgroundPaint);

        String text = getText().toString();

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Both coordinates use integer halves. A 40 px wide view with 15 px wide text bounds
        // starts the text at 20 - 7 = 13, and y puts the baseline half the text height below the
        // middle.
        canvas.drawText(text, getWidth() / 2 - mTextBounds.width() / 2, getHeight() / 2 + mTextBounds.height() / 2, mTextPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Forces a redraw, since onDraw chooses its colors from isChecked on each draw.
        invalidate();
    }

    private void setOnMeasureCallback() {
        ViewTreeObserver vto = getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removal is skipped below API 16, where removeOnGlobalLayoutListener does not
                // exist, so there mSize is recomputed on every layout.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The defaults ignore padding. With a 48 px default, an AT_MOST spec of 30 px gives 30,
        // EXACTLY takes the spec size as is, and UNSPECIFIED keeps 48.
        int forcedWidth = (int) mDefaultWidth;
        int forcedHeight = (int) mDefaultHeight;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            forcedWidth = widthSpecSize;
        }
        else if (widthSpecMode == MeasureSpec.AT_MOST) {
            forcedWidth = Math.min(forcedWidth, widthSpecSize);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            forcedHeight = heightSpecSize;
        }
        else if (heightSpecMode == MeasureSpec.AT_MOST) {
            forcedHeight = Math.min(forcedHeight, heightSpecSize);
        }

        setMeasuredDimension(forcedWidth, forcedHeight);
    }
}
