/*
 * Shows a badge as a dialog with an image, a title and a description, closed by a single
 * "understand" button. The caller stores the three values through setArguments before showing it;
 * onViewCreated then finds the views and fills them, leaving a layout's default content wherever
 * the badge id is 0 or a text is empty.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norriza.R;

public class SineBadgePopup extends DialogFragment implements View.OnClickListener {
    private int badge;
    private String title;
    private String description;

    private ImageView badgeImage;
    private TextView badgeTitle;
    private TextView badgeDescription;
    private TextView understand;

    /**
     * The values live only in fields, not in the fragment's argument Bundle, so a dialog recreated
     * by the framework starts with 0 and null and shows the layout defaults.
     */
    public void setArguments(int badge, String title, String description) {
        this.badge = badge;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the dialog's title bar and applies the DialogWhite theme; setStyle must precede
        // view creation to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogWhite);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_profile_popup_window, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflateViews(view);
        setupViews(savedInstanceState);
    }

    private void inflateViews(View v) {
        badgeImage = (ImageView) v.findViewById(R.id.badge_image);
        badgeTitle = (TextView) v.findViewById(R.id.badge_title);
        badgeDescription = (TextView) v.findViewById(R.id.badge_description);
        understand = (TextView) v.findViewById(R.id.understand);
    }

    private void setupViews(Bundle savedInstanceState) {
        // badge is a drawable resource id; 0 means none.
        if(badge > 0) {
            badgeImage.setImageResource(badge);
        }

        if(title != null && title.length() > 0) {
            badgeTitle.setText(title);
        }

        if(description != null && description.length() > 0) {
            badgeDescription.setText(description);
        }

        understand.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int validId = R.id.understand;
        // Only the understand view registers this listener, and a click on it closes the dialog.
        if(id == validId) {
            dismiss();
        }
    }
}
