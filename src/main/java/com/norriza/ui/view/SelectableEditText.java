/*
 * A read-only text field whose value is picked from a dialog list of display titles. A second
 * array of raw values is paired with the titles by index. setMenuOptions must run before the field
 * is used: it fills both arrays and registers the field as its own click listener. onClick writes
 * the chosen title into the field, and getSelection and setSelection translate between the shown
 * title and its raw value through index lookups.
 */
package com.norriza.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

public class SelectableEditText extends AppCompatEditText implements View.OnClickListener {

    /**
     * Titles shown in the dialog. rawMenu must hold at least as many entries as this array,
     * because getSelection reads rawMenu at a position found in menu.
     */
    private String[] menu;
    private String[] rawMenu;

    public SelectableEditText(Context context) {
        super(context);
        init();
    }

    public SelectableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setMenuOptions(int resId, int rawId) {
        this.menu = getResources().getStringArray(resId);
        this.rawMenu = getResources().getStringArray(rawId);
        this.setOnClickListener(this);
    }

    public void setMenuOptions(String[] titles, String[] raw) {
        this.menu = titles;
        this.rawMenu = raw;
        this.setOnClickListener(this);
    }

    private void init() {
        // The field never takes focus, so tapping it raises no keyboard and the text changes only
        // through the dialog or setSelection.
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setText(menu[which]);
                // Picking a title clears any error message set on the field.
                setError(null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public String getSelection() {
        if (getText().length() > 0) {
            // Example: menu ["Small","Large"] and rawMenu ["s","l"]. Text "Large" gives index 1
            // and returns "l". Text that is not in menu gives "".
            int index = Arrays.asList(menu).indexOf(getText().toString());
            if (index >= 0)
                return rawMenu[index];
            else
                return "";
        }
        return "";
    }

    public void setSelection(String text) {
        if (text != null && text.length() > 0) {
            // A null, empty or unknown raw value leaves the current text unchanged.
            int index = Arrays.asList(rawMenu).indexOf(text);
            if (index >= 0)
                setText(menu[index]);
        }
    }
}
