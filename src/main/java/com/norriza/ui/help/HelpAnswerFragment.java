/*
 * Shows one help answer chosen by the long argument faq_answer_id, fetching it through a
 * fragment-scoped view model and drawing the question, answer and rating when the answer observer
 * sees SUCCESS. onViewCreated reads arguments, finds views, sets up the toolbar and listeners, and
 * only then attaches observers and starts the request, because the observers write into views
 * found earlier. A rating the user picks is sent only after a confirmation dialog, and
 * storedRating keeps the last confirmed value so a declined change can be undone. The contact link
 * opens either a chat dialog or an email chooser, depending on the application id.
 */
package com.norriza.ui.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.SendHelpRating;
import com.norriza.data.network.model.response.HelpAnswerResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.search.viewmodel.SearchViewModel;

/**
 * The click and rating-bar callbacks are wired by passing this in initLayout and configViews.
 */
public class HelpAnswerFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RatingBar.OnRatingBarChangeListener {

    private SearchViewModel mModel;
    private Toolbar toolbar;
    private TextView title, howToText;
    private AppCompatRatingBar ratingBar;
    private TextView sendEmail;
    /**
     * Identifier of the answer on screen, read from the arguments and used both to fetch the
     * answer and to send its rating; it is 0 when the key is absent.
     */
    long answerId;

    /**
     * Last rating reported by the server or confirmed by the user, restored onto the bar when the
     * user declines a change; it stays 0 until one arrives.
     */
    private float storedRating;

    @Override
    public void onClick(View v) {

        // Only the contact view is handled here; other clicks are ignored.
        if (v.getId() == R.id.contact){

            // For two specific application ids, contact goes through a dialog that leads to chat;
            // every other app builds an email instead.
            if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

                contactAlert();

            }else {

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
                // subject is the help title string.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + getString(R.string.shelp_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shelp_title));

                // A failure to start the chooser is reported with a toast instead of ending the
                // screen.
                try {

                    startActivity(Intent.createChooser(intent, getString(R.string.shelp_email_chooser)));

                } catch (Exception e) {

                    showToast(getString(R.string.shelp_email_error));
                }

            }

        }

    }

    /**
     * The dialog can be cancelled, and its single OK button is the only path to openWhatsApp.
     */
    private void contactAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.shelp_contact_message)
                .setCancelable(true)
                .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        openWhatsApp();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Tries a direct share into the chat app, addressed to the support number, and falls back to
     * the public web send link if starting it throws.
     */
    private void openWhatsApp() {

        String phoneNumber = getString(R.string.swhatsapp_support_number);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.putExtra("jid", phoneNumber +  "@s.whatsapp.net");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.ssettings_contact_message));
        // The action set here replaces the ACTION_MAIN given to the constructor, so the started
        // intent is a plain-text ACTION_SEND.
        i.setAction(Intent.ACTION_SEND);
        // Pinning the package makes startActivity throw when that app is not installed, which
        // sends control to the catch branch.
        i.setPackage("com.whatsapp");
        i.setType("text/plain");

        getActivity().getPackageManager();

        try {

            startActivity(i);

        } catch (Exception e) {

            // WhatsApp app not available, fall back to the web link
            String url = "https://api.whatsapp.com/send?phone="+ phoneNumber;
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse(url));
            startActivity(in);

        }
    }

    /**
     * Asks for the same answer again; the result comes back through the observer set up in
     * configModel, so mModel must already exist.
     */
    @Override
    public void onRefresh() {

        mModel.getHelpAnswer(answerId);

    }

    public HelpAnswerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set arguments
        initArguments();

        // Init layouts
        initLayout(view);

        // Configure layouts & views
        configViews(view);

        // Configure networks
        configModel();
    }

    /**
     * Removes observers owned by this fragment from both response streams before the base class
     * tears the view down.
     */
    @Override
    public void onDestroyView() {
        mModel.getHelpAnswerResponse().removeObservers(this);
        mModel.getHelpRatingResponse().removeObservers(this);

        super.onDestroyView();
    }

    private void initArguments() {
        // A missing key yields 0; getArguments() must not be null, so the fragment has to be
        // created with a bundle, as HelpMainFragment does.
        answerId = getArguments().getLong("faq_answer_id",0);
    }

    private void initLayout(View v) {

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        title = (TextView) v.findViewById(R.id.title);
        ratingBar = (AppCompatRatingBar) v.findViewById(R.id.rating);
        howToText = (TextView) v.findViewById(R.id.help_answer);
        // ScrollingMovementMethod lets a long answer scroll inside its own TextView.
        howToText.setMovementMethod(new ScrollingMovementMethod());
        sendEmail = (TextView) v.findViewById(R.id.contact);
        sendEmail.setOnClickListener(this);

        // Rating is offered only to logged-in users; for everyone else the whole rating block is
        // removed from the layout.
        if (!PreferencesHelper.isLogged()) {

            v.findViewById(R.id.rating_layout).setVisibility(View.GONE);
        }
    }

    private void configViews(View view) {

        // Installs the toolbar as the activity's action bar with an up arrow; the casts assume the
        // host is an AppCompatActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shelp_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Once this listener is set, the setRating calls in the observer and in the decline
        // handler also reach onRatingChanged, with fromUser false.
        ratingBar.setOnRatingBarChangeListener(this);
    }

    private void configModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so this screen holds its
        // own SearchViewModel instance, separate from the one HelpMainFragment gets.
        mModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        mModel.getHelpAnswerResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // SUCCESS with null data draws nothing and leaves showContent uncalled.
                    if (resource.data != null) {

                        HelpAnswerResponse an = resource.data;
                        title.setText(an.getQuestion());

                        // A null answer leaves the text view as it was.
                        if (an.getAnswer() != null) {

                            howToText.setText(an.getAnswer());
                        }

                        if (an.getRating() != null) {

                            // intValue cuts off the fraction, so a server rating of 3.7 is stored
                            // and shown as 3.0.
                            storedRating = an.getRating().intValue();
                            ratingBar.setRating(storedRating);
                        }

                        // Show content view
                        showContent();
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Only failures of a rating send reach the user; loading and success states of that stream
        // are ignored.
        mModel.getHelpRatingResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Reads the same argument as initArguments again, so answerId keeps the same value.
        answerId = getArguments().getLong("faq_answer_id",0);

        // The first request is made only after both observers are attached, so its updates reach
        // them.
        mModel.getHelpAnswer(answerId);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // Only user gestures count; ratings set from code arrive with fromUser false and are
        // skipped, so neither the observer nor the decline path reopens the dialog.
        if (fromUser) {

            // A rating of zero opens no dialog and sends nothing.
            if (rating != 0) {

                // Uses the platform AlertDialog builder rather than the appcompat one imported
                // above; setCancelable(false) means the user must choose yes or no.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.sdialog_title);
                builder.setMessage(R.string.sdialog_help_ratings)
                        .setCancelable(false)
                        .setPositiveButton(R.string.sdialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The float rating is cut to an int for the request, so 4.5 is
                                // sent as 4.
                                SendHelpRating helpRating = new SendHelpRating((int) rating);
                                mModel.sendHelpRating(answerId, helpRating);

                                // storedRating changes as soon as the send is issued, without
                                // waiting for the server's reply.
                                storedRating = rating;
                            }
                        }).setNegativeButton(R.string.sdialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Restore the last confirmed rating
                                ratingBar.setRating(storedRating);
                                showContent();
                            }
                        });

                android.app.AlertDialog alert = builder.create();

                // The dialog is not shown while the activity is finishing, since its window may
                // already be going away.
                if (!getActivity().isFinishing()) {
                    alert.show();
                }

            }

        }
    }
}
