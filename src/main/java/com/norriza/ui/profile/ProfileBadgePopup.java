/*
 * Dialog that shows a badge image, title and description, and closes when the understand button is
 * tapped. The three values are kept in plain fields set through the three-argument setArguments,
 * so they need to be set before the view is created. onViewCreated looks up the views first and
 * then fills them from those fields.
 */
package com.norriza.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norriza.R;
import com.squareup.picasso.Picasso;

public class ProfileBadgePopup extends DialogFragment implements View.OnClickListener {
    private ImageView badgeImage;
    private TextView badgeTitle;
    private TextView badgeDescription;
    private TextView understand;

    private String badge;
    private String title;
    private String description;

    /**
     * An overload separate from Fragment.setArguments(Bundle): the values live only in these
     * fields, not in the fragment's argument Bundle.
     */
    public void setArguments(String badge, String title, String description) {
        this.badge = badge;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the dialog takes its look from the DialogWhite style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogWhite);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_profile_popup_window, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        // Each value is applied only when non-null and non-empty, so a missing one leaves whatever
        // the layout defines for that view; the image is loaded by URL or path through Picasso.
        if (badge != null && badge.length() > 0)
            Picasso.get().load(badge).into(badgeImage);
        if (title != null && title.length() > 0)
            badgeTitle.setText(title);
        if (description != null && description.length() > 0)
            badgeDescription.setText(description);

        understand.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the understand button is given this listener, so any other id falls to the default
        // and does nothing.
        switch (v.getId()) {
            case R.id.understand:
                dismiss();
                break;

            default:
                break;
        }
    }
}
