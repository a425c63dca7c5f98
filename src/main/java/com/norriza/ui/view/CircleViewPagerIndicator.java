/*
 * Draws one dot per ViewPager page in a row, plus a highlighted dot whose x position marks the
 * current page and slides between dots when the page changes. setupWithViewPager must run first.
 * It reads the page count, requests a new measure, places the highlight without animation and
 * registers a page listener that animates later changes. Drawing, measuring and the animation all
 * take positions from getCenterX, so they agree.
 */
package com.norriza.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norriza.R;

public class CircleViewPagerIndicator extends View {

    /**
     * Property name for ObjectAnimator, which finds setSelectionCX and getSelectionCX by this
     * name; renaming those methods breaks the animation.
     */
    public static final String SELECTION_CX = "selectionCX";

    /**
     * Dot diameter in pixels; mMargin is the gap between neighbouring dots.
     */
    private int mSize;
    private int mSelection;
    private int mCount;
    private int mMargin;
    /**
     * Current x of the highlighted dot, which can sit between two dots while an animation runs.
     */
    private float mSelectionCX;

    private Paint mPaint;
    private Paint mSelectedPaint;

    public CircleViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public CircleViewPagerIndicator(Context context, AttributeSet xmlAttrs) {
        super(context, xmlAttrs);
        init();
    }

    public CircleViewPagerIndicator(Context context, AttributeSet xmlAttrs, int defStyleAttr) {
        super(context, xmlAttrs, defStyleAttr);
        init();
    }

    public CircleViewPagerIndicator(Context context, AttributeSet xmlAttrs, int defStyleAttr, int defStyleRes) {
        super(context, xmlAttrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mMargin = (int)getResources().getDimension(R.dimen.hpad);
        mSize = (int)getResources().getDimension(R.dimen.circle_pager_indicator_size);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.black_layer));

        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(getResources().getColor(R.color.eighty_alpha_white_text));
    }

    public void setupWithViewPager(ViewPager pager){
        // Needs an adapter already set on the pager. The count is read once, so pages added later
        // get no dot until this runs again.
        mCount = pager.getAdapter().getCount();
        // The width follows the page count, so a view laid out before this is measured again.
        requestLayout();
        setSelection(pager.getCurrentItem(), false);

        // Each call registers another listener on the pager, so calling this twice starts two
        // animations per page change.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelection(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void selectionAnimation(int currentPosition, int position){
        // mSize / 2 is integer division, so an odd diameter of 21 gives a radius of 10.
        float radius = mSize / 2;

        float from = getCenterX(currentPosition, radius);
        float to = getCenterX(position, radius);

        // The animator calls setSelectionCX on each frame, which invalidates the view and redraws
        // the highlight at every step.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, SELECTION_CX, from, to);
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.start();
    }

    /**
     * mSelection is updated only after the animation starts, so the animation runs from the
     * previously selected page.
     */
    public void setSelection(int position, boolean animated){
        if(animated)
            selectionAnimation(mSelection, position);
        else
            setSelectionCX(getCenterX(position, mSize / 2));

        mSelection = position;
    }

    public void setSelectionCX(float value){
        mSelectionCX = value;
        invalidate();
    }

    public float getSelectionCX(){
        return mSelectionCX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = mSize / 2;

        for(int i = 0; i < mCount; i++){
            float cx = getCenterX(i, radius);

            // Every dot is centered vertically at radius, which aligns it to the top of the view
            // rather than to its measured height.
            canvas.drawCircle(cx, radius, radius, mPaint);
        }

        // Drawn last so the highlight covers the plain dot beneath it.
        canvas.drawCircle(mSelectionCX, radius, radius, mSelectedPaint);
    }

    private float getCenterX(int position, float radius){
        // Each step is one diameter plus one margin. With size 20 and margin 8, page 2 is centered
        // at 2 * 28 + 10 = 66.
        return mSize * position + mMargin * position + radius;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = mSize / 2;
        // Width reaches the right edge of the last dot, so 3 pages of size 20 and margin 8 need 2
        // * 28 + 10 + 10 = 76 px. mCount is 0 until setupWithViewPager runs.
        int minw = (int)(getCenterX(mCount - 1, radius) + radius);
        int minh = mSize;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            minw = widthSpecSize;
        }
        else if(widthSpecMode == MeasureSpec.AT_MOST){
            minw = Math.min(minw, widthSpecSize);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            minh = heightSpecSize;
        }
        else if(heightSpecMode == MeasureSpec.AT_MOST){
            minh = Math.min(minh, heightSpecSize);
        }

        setMeasuredDimension(minw, minh);
    }
}
