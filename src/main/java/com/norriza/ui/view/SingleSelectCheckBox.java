/*
 * A compound button that draws itself by hand. onDraw fills the background in a state colour and
 * writes the label, wrapped to the width mSize and centred vertically. A click only ever checks
 * the button, so unchecking has to happen through setChecked(false) from outside. init registers a
 * one-time global-layout listener that sets mSize after the first layout; until then mSize is 0.
 * onMeasure falls back to default dimensions from resources unless the parent fixes the size.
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

import java.util.ArrayList;
import java.util.List;

public class SingleSelectCheckBox extends CompoundButton {

    /**
     * Default content size read from resources; onMeasure adds the padding to it.
     */
    private float mDefaultWidth;
    private float mDefaultHeight;

    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private Rect mTextBounds;

    /**
     * Wrap width in pixels: the measured width minus the left and right padding. It stays 0 until
     * the first layout pass.
     */
    private float mSize;

    public SingleSelectCheckBox(Context context) {
        super(context);
        init();
    }

    public SingleSelectCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleSelectCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SingleSelectCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public boolean performClick() {
        // super.performClick is not called, so a second click never unchecks the button and no
        // OnClickListener is invoked from here. Check-change listeners still fire through
        // setChecked.
        setChecked(true);
        return true;
    }

    private void init() {
        mDefaultWidth = getResources().getDimension(R.dimen.circle_check_box_default_width);
        mDefaultHeight = getResources().getDimension(R.dimen.single_select_chech_box_height);
        mTextBounds = new Rect();

        mTextPaint = new Paint();
        // The text size is copied once here, so a later change to the button's text size does not
        // reach mTextPaint.
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        setOnMeasureCallback();

        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Enabled and checked: primary-light fill with white text. Enabled and unchecked:
        // transparent fill with primary-light text. Disabled: transparent fill with grey text,
        // whatever the checked state.
        if (isEnabled()) {
            if (isChecked()) {
                mBackgroundPaint.setColor(getResources().getColor(R.color.primary_color_light));
                mTextPaint.setColor(Color.WHITE);
            } else {
                mBackgroundPaint.setColor(Color.TRANSPARENT);
                mTextPaint.setColor(getResources().getColor(R.color.primary_color_light));
            }

        } else {
            mBackgroundPaint.setColor(Color.TRANSPARENT);
            mTextPaint.setColor(getResources().getColor(R.color.grey_text));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);

        String textCompound = getText().toString();
        // The bounds cover the whole unwrapped label. drawMultilineText uses their width for
        // centring and their height for the baseline.
        mTextPaint.getTextBounds(textCompound, 0, textCompound.length(), mTextBounds);
        drawMultilineText(textCompound, mTextPaint, canvas, (int) mTextPaint.getTextSize());
    }

    // Wraps the text into lines that fit the available width (mSize)
    private List<String> splitLines(String text, int textSize) {

        List<String> lines = new ArrayList<>();
        String currentLine = "";
        for (String word : text.split(" ")) {
            // A word starts a new line when adding it would pass mSize. A word wider than mSize
            // stays whole on its own line. Before layout mSize is 0, so every word after the first
            // goes on its own line.
            if (currentLine.length() > 0 && calculateWidthFromFontSize(currentLine + " " + word, textSize) > mSize) {
                lines.add(currentLine);
                currentLine = word;
            } else {
                if (currentLine.compareTo("") != 0) {
                    currentLine = currentLine + " " + word;
                } else {
                    currentLine = word;
                }
            }
        }
        lines.add(currentLine);
        return lines;
    }

    private void drawMultilineText(String text, Paint paint, Canvas canvas, int textSize) {

        // The line pitch is 1.2 times the label's ink height. For a 20 px height that gives a 24
        // px pitch and a 4 px tinyLine.
        int itemHeight = calculateHeightFromFontSize(text, textSize);
        double newItemLineHeight = (itemHeight * 1.2);
        int newItemHeight = (int) newItemLineHeight;
        double tinyLine = (itemHeight * 0.2);
        int tinyLineInt = (int) tinyLine;

        List<String> textLines = splitLines(text, (int) mTextPaint.getTextSize());

        int x = 0;
        // Only an exact START|TOP gravity aligns left. Any other gravity centres on the width of
        // the whole unwrapped text, capped at the wrap width.
        if (getGravity() == (Gravity.START | Gravity.TOP)) {
            x = getPaddingLeft();
        } else {
            x = ((getWidth() / 2) - (Math.min(mTextBounds.width(), (int) mSize) / 2));
        }
        // The baseline sits at the vertical centre plus half the text height, lifted by tinyLine.
        // Example: view height 100 and text height 20 give 50 + 10 - 4 = 56.
        int y = (getHeight() / 2) + (mTextBounds.height() / 2) - tinyLineInt;

        if (textLines.size() > 1) {
            // With n lines, the first baseline moves up by (n-1)/2 pitches. For example, 2
            // lines at a 24 px pitch move it up 12 px.
            y = y - (((textLines.size() - 1) * newItemHeight) / 2);
        }

        int deltaIndex = 0;
        for (String line : textLines) {
            // Every line shares the same x, and each one sits one pitch below the previous line.
            canvas.drawText(line, x, y + deltaIndex, paint);
            deltaIndex += newItemHeight;
        }
    }

    private int calculateWidthFromFontSize(String sequence, int fontSize) {
        Rect bounds = new Rect();
        // A fresh Paint is built on each call with only the text size set. The result is the ink
        // bounds, not the advance width.
        Paint dummyPaint = new Paint();
        dummyPaint.setTextSize(fontSize);
        dummyPaint.getTextBounds(sequence, 0, sequence.length(), bounds);
        return (int) Math.ceil(bounds.width());
    }

    private int calculateHeightFromFontSize(String sequence, int fontSize) {
        Rect bounds = new Rect();
        Paint dummyPaint = new Paint();
        dummyPaint.setTextSize(fontSize);
        dummyPaint.getTextBounds(sequence, 0, sequence.length(), bounds);
        return (int) Math.ceil(bounds.height());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Forces onDraw to run again so the fill and text colours follow the new state.
        invalidate();
    }

    private void setOnMeasureCallback() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // From API 16 onward the listener removes itself after the first callback, so
                    // mSize keeps its first-layout value. On older versions it recomputes mSize on
                    // every layout.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the parent's size, AT_MOST caps the default, and UNSPECIFIED keeps the
        // default plus padding. Example: a default of 100 with 16 px of padding gives 116; under
        // AT_MOST 80 the result is 80.
        int width = (int) mDefaultWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) mDefaultHeight + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }
}
