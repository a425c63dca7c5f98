/*
 * Draws a CompoundButton as a filled rectangle covering the whole view, with its text on top. It
 * uses the same state colors as the circle check box: primary light fill and white text when
 * checked, transparent fill with colored text when unchecked, and grey text when disabled. The
 * text sits at the left padding only for gravity TOP|LEFT and is centered otherwise. onMeasure
 * starts from the circle check box default dimensions plus padding, then applies the parent's
 * spec.
 */
package com.norriza.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.norriza.R;

public class RectCheckBox extends CompoundButton {

    private Rect mTextBounds;

    private Paint mBackgroundPaint;
    private Paint mTextPaint;

    private float mDefaultHeight;
    private float mDefaultWidth;

    private float mSize;

    public RectCheckBox(Context context) {
        super(context);
        init();
    }

    public RectCheckBox(Context context, AttributeSet xmlAttrs) {
        super(context, xmlAttrs);
        init();
    }

    public RectCheckBox(Context context, AttributeSet xmlAttrs, int defStyleAttr) {
        super(context, xmlAttrs, defStyleAttr);
        init();
    }

    public RectCheckBox(Context context, AttributeSet xmlAttrs, int defStyleAttr, int defStyleRes) {
        super(context, xmlAttrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mDefaultWidth = getResources().getDimension(R.dimen.circle_check_box_default_width);
        mDefaultHeight = getResources().getDimension(R.dimen.circle_check_box_default_height);

        mTextBounds = new Rect();

        mTextPaint = new Paint();
        // Text size is taken once at construction; later changes to the view's text size leave the
        // drawn text unchanged.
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

        // The fill spans the full view including padding, while the text honors the left padding
        // in the TOP|LEFT case.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);

        String text = getText().toString();

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);

        // Exact match only: TOP|START, or any gravity with extra bits, falls through to centered
        // text.
        if(getGravity() == (Gravity.TOP | Gravity.LEFT)) {
            // Only x changes here; y still centers the text vertically despite the TOP in the
            // gravity.
            canvas.drawText(text, getPaddingLeft(), getHeight() / 2 + mTextBounds.height() / 2, mTextPaint);
        } else {
            // With a 100 px wide view and 30 px wide text bounds, the text starts at 50 - 15 = 35.
            canvas.drawText(text, getWidth() / 2 - mTextBounds.width() / 2, getHeight() / 2 + mTextBounds.height() / 2, mTextPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the new checked colors show at once.
        invalidate();
    }

    private void setOnMeasureCallback() {
        ViewTreeObserver vto = getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Below API 16 the listener stays registered and recomputes mSize at every layout.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is added to the defaults here. A 40 px default with 8 px padding on each side
        // wants 56 px, which an AT_MOST spec of 50 clips to 50 and an EXACTLY spec replaces
        // outright.
        int forcedWidth = (int) mDefaultWidth + getPaddingLeft() + getPaddingRight();
        int forcedHeight = (int) mDefaultHeight + getPaddingTop() + getPaddingBottom();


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
