/*
 * Builds one tutorial page from three resource ids. newInstance stores the ids in the fragment's
 * arguments, onCreateView inflates fragment_tutorial, and onViewCreated reads the ids back and
 * fills the image and the two text views. Because the ids live in the arguments rather than in
 * fields, the system can rebuild the page with the same content when it recreates the fragment.
 */
package com.norriza.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norriza.R;

/**
 * One tutorial page: an image, a title and a description, all given as resource ids.
 */
public class TutorialFragment extends Fragment {
    /**
     * These keys are shared by newInstance and onViewCreated; if only one side is renamed, getInt
     * finds nothing and returns 0.
     */
    private static final String ARG_IMAGE = "tutorial_image";
    private static final String ARG_TITLE = "tutorial_title";
    private static final String ARG_DESCRIPTION = "tutorial_description";

    public static TutorialFragment newInstance(int imageId, int titleId, int descriptionId) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_IMAGE, imageId);
        bundle.putInt(ARG_TITLE, titleId);
        bundle.putInt(ARG_DESCRIPTION, descriptionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are non-null only when the fragment came from newInstance; a fragment made
        // with the plain constructor has none here.
        Bundle bundle = getArguments();
        ((ImageView) view.findViewById(R.id.tutorial_image)).setImageResource(bundle.getInt(ARG_IMAGE));
        ((TextView) view.findViewById(R.id.tutorial_title)).setText(bundle.getInt(ARG_TITLE));
        ((TextView) view.findViewById(R.id.tutorial_description)).setText(bundle.getInt(ARG_DESCRIPTION));
    }
}
