/*
 * Shows a dialog with a badge image, a title and a description, closed by the understand button.
 * The values come from setArguments(String, String, String) before the dialog is shown, or from
 * the saved state when the system recreates it. setupViews copies them into the views once those
 * are inflated.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.norriza.R;
import com.squareup.picasso.Picasso;

public class ClubBadgePopup extends DialogFragment implements View.OnClickListener {

    private ImageView badgeImage;
    private TextView understand;
    private TextView badgeTitle;
    private TextView badgeDescription;

    private String badge;
    private String title;
    private String description;

    /**
     * This overload keeps the values in plain fields, not in the fragment's Bundle. They are saved
     * in the instance state, so a dialog recreated by the system shows them again.
     */
    public void setArguments(String _badge, String _title, String _description) {
        this.badge = _badge;
        this.title = _title;
        this.description = _description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace the fields only on recreation; a new dialog keeps the values given
        // to setArguments.
        if (savedInstanceState != null) {
            badge = savedInstanceState.getString("badge");
            title = savedInstanceState.getString("title");
            description = savedInstanceState.getString("description");
        }
        // The style is set here, before the dialog is created, because DialogFragment ignores
        // setStyle once its Dialog exists.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogWhite);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("badge", badge);
        outState.putString("title", title);
        outState.putString("description", description);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_club_popup_window, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflateViews(view);
        setupViews(savedInstanceState);
    }

    private void inflateViews(View view) {
        badgeImage = view.findViewById(R.id.badge_image);
        badgeTitle = view.findViewById(R.id.badge_title);
        badgeDescription = view.findViewById(R.id.badge_description);
        understand = view.findViewById(R.id.understand);
    }

    private void setupViews(Bundle savedInstanceState) {
        // Each value is applied only when it is non-null and non-empty, so a missing one leaves
        // the layout's default in place. Picasso loads the image asynchronously from the badge
        // string.
        if (badge != null && badge.length() > 0) Picasso.get().load(badge).into(badgeImage);
        if (title != null && title.length() > 0) badgeTitle.setText(title);
        if (description != null && description.length() > 0) badgeDescription.setText(description);
        understand.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Dismissing removes the dialog and reports nothing back to the caller.
            case R.id.understand:
                dismiss();
                break;
        }
    }
}
