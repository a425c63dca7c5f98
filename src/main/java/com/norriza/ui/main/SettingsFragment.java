/*
 * Shows the settings screen as a list whose entries depend on the stored login state, and runs the
 * action for the row the user taps. onViewCreated wires things in a fixed order. initLayout finds
 * the logout button. configViews picks the string array for the list and records whether the phone
 * is verified and whether the password can be changed. configModel then starts observing the
 * logout result. onItemClick builds an item array from those two flags and matches the tapped text
 * against string resources to choose an action. A confirmed logout clears the stored session in
 * PreferencesHelper and restarts MainActivity in a fresh task, and a successful phone verification
 * (request code 1) restarts it the same way.
 */
package com.norriza.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyListFragment;
import com.norriza.ui.help.HelpActivity;
import com.norriza.ui.main.viewmodel.SettingsViewModel;

public class SettingsFragment extends CraftyListFragment implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Created in configModel. The logout dialog's positive button calls logout on it, so it has to
     * be set before any logout can be confirmed.
     */
    SettingsViewModel mModel;

    /**
     * Set in configViews from the stored phone-verified flag and read by onItemClick to choose its
     * item array. Stays false when nobody is logged in, because configViews only assigns it in the
     * logged-in branch.
     */
    private boolean mobileVerified;
    /**
     * True only when the stored login type is 1, which is the case that gets an array with a
     * password change entry. Like mobileVerified, it stays false for a logged-out user.
     */
    private boolean canChangePassword;

    /**
     * Wired to onClick for a logged-in user; otherwise configViews hides it.
     */
    Button logoutButton;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the menu would not be
        // cleared for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        mModel.getLogoutResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button has to be found before configViews, which either sets its listener or hides
        // it.
        initLayout(view);

        configViews(view);
        configModel();

        showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one onMobileVerifyClicked uses. Results from the FAQ, help, terms,
        // disable-account and password screens (13, 66, 14, 48, 49) get no handling here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // RESULT_OK alone is not enough: the stored phone-verified flag decides whether the
            // app restarts or only shows the failure toast.
            if (PreferencesHelper.isPhoneVerified()) {
                showToast("Telefone verificado com sucesso!");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // MainActivity starts as the only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // finishAffinity exists from API 16 and closes every activity of this task below;
                // older versions can only finish this one.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().finishAffinity();
                } else {
                    getActivity().finish();
                }
            } else {
                showToast("Telefone não verificado!");
            }
        }
    }

    public void initLayout(@NonNull View view) {
        logoutButton = (Button) view.findViewById(R.id.logout_btn);
    }

    private void configViews(View view) {
        int itemsId;

        // Example: logged in, phone not verified, login type 2 gives the not-verified array
        // without password change and leaves both flags false. Logged in, verified, type 1 gives
        // settings_items_logged_id with both flags true.
        if (PreferencesHelper.isLogged()) {
            if (PreferencesHelper.isPhoneVerified()) {
                mobileVerified = true;

                if (PreferencesHelper.getLoginType() == 1) {
                    canChangePassword = true;
                    itemsId = R.array.settings_items_logged_id;
                } else {
                    canChangePassword = false;
                    itemsId = R.array.settings_items_logged_id_facebook_or_google;
                }

            } else {
                mobileVerified = false;

                if (PreferencesHelper.getLoginType() == 1) {
                    canChangePassword = true;
                    itemsId = R.array.settings_items_not_verified;
                } else {
                    canChangePassword = false;
                    itemsId = R.array.settings_items_not_verified_facebook_or_google;
                }
            }
        } else {
            itemsId = R.array.settings_items_logged_out;
        }
        // Each array entry becomes one plain text row, and its index is the position onItemClick
        // receives.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                itemsId, android.R.layout.simple_list_item_1);

        setListAdapter(adapter);

        getListView().setOnItemClickListener(this);

        // Only a logged-in user can reach logout from the button; otherwise it takes no space in
        // the layout.
        if (PreferencesHelper.isLogged()) {
            logoutButton.setOnClickListener(this);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    private void configModel() {
        // Scoped to this fragment, so the same model instance is returned when the fragment is
        // recreated after a configuration change.
        mModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        // Bound to the view lifecycle owner, so results are delivered only while this fragment's
        // view exists.
        mModel.getLogoutResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    // Dismissed before navigating so the progress dialog is not left over the
                    // activity that is about to finish.
                    dismissProgressDialog();
                    // Resets the stored session: not logged in, user id 0, phone unverified, and
                    // the saved profile phone and email cleared with their sent flags off. Two
                    // other flags are set back to true.
                    PreferencesHelper.setLogged(false);
                    PreferencesHelper.setUserId(0L);
                    PreferencesHelper.setPhoneVerified(false);
                    PreferencesHelper.setAskImportDiarissima(true);
                    PreferencesHelper.setForceSendDocs(true);

                    PreferencesHelper.setHasSineProfile(false);
                    PreferencesHelper.setSinePhone(null);
                    PreferencesHelper.setSinePhoneSent(false);
                    PreferencesHelper.setSineEmail(null);
                    PreferencesHelper.setSineEmailSent(false);
                    // Same restart as after phone verification, started only once the preferences
                    // above are written.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        getActivity().finishAffinity();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case ERROR:
                    // Errors are handed to the base class handler with the response's code and
                    // message.
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the shared menu, so the settings screen shows no options.
        menu.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The array starts as the default, is replaced when no password change is allowed, and is
        // replaced again when the phone is unverified, so the last rule that applies wins.
        // Example: unverified with login type 1 ends on settings_items_not_verified, the same
        // array configViews shows.
        String[] items = getResources().getStringArray(R.array.settings_items);

        if (!canChangePassword) {
            items = getResources().getStringArray(R.array.settings_items_logged_id_facebook_or_google);
        }

        if (!mobileVerified) {
            if (canChangePassword) {
                items = getResources().getStringArray(R.array.settings_items_not_verified);
            } else {
                items = getResources().getStringArray(R.array.settings_items_not_verified_facebook_or_google);
            }
        }

        // The action is chosen by comparing text, not index, so a row only works if its entry
        // equals one of these string resources; a row that matches none does nothing.
        if (items[position].equals(getString(R.string.ssettings_logout))) {
            onLogoutClicked();
        } else if (items[position].equals(getString(R.string.ssettings_faq))) {
            onFaqClicked();
        } else if (items[position].equals(getString(R.string.ssettings_help))) {
            onHelpCkicked();
        } else if (items[position].equals(getString(R.string.ssettings_terms))) {
            onTermsClicked();
        } else if (items[position].equals(getString(R.string.ssettings_contact))) {
            onContactClicked();
        } else if (items[position].equals(getString(R.string.ssettings_disable_account))) {
            onDisableAccountClicked();
        } else if (items[position].equals(getString(R.string.ssettings_change_password))) {
            onChangePasswordClicked();
        } else if (items[position].equals(getString(R.string.ssettings_mobile_verify))) {
            onMobileVerifyClicked();
        }
    }

    private void onLogoutClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        // Not cancelable: the dialog closes only through yes or no, and only yes starts
        // mModel.logout, whose result reaches the observer set up in configModel.
        builder.setMessage(R.string.sdialog_logout_message)
                .setCancelable(false)
                .setPositiveButton(R.string.sdialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mModel.logout();
                    }
                })
                .setNegativeButton(R.string.sdialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        // Showing a dialog for an activity that is already finishing fails, so the dialog is
        // skipped in that case.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    private void onFaqClicked() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_title", getString(R.string.sfaq_title));

        // These five app ids get the general FAQ address; any other id gets the worker FAQ
        // address.
        if (PreferencesHelper.getAppId().equals("com.norriza") ||
                PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                PreferencesHelper.getAppId().equals("com.norriza.contratamg") ||
                PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            intent.putExtra("web_url", getString(R.string.sfaq_url));
        } else {
            intent.putExtra("web_url", getString(R.string.sfaq_url_worker));
        }

        startActivityForResult(intent, 13);
    }

    private void onHelpCkicked() {
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        startActivityForResult(intent, 66);
    }

    private void onTermsClicked() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_title", getString(R.string.sterms_title));
        intent.putExtra("web_url", getString(R.string.sterms_url));
        startActivityForResult(intent, 14);
    }

    private void onContactClicked() {
        // These two app ids get a dialog whose OK button opens a support chat. Every other id gets
        // a message dialog whose email addresses become tappable.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sdialog_title);
            builder.setMessage(R.string.shelp_contact_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openWhatsApp();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sdialog_title);
            builder.setMessage(R.string.sdialog_contact_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.sdialog_understood, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            // The message view exists only after show(); looked up before that, findViewById would
            // return null.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            // Linkify turns email addresses into links, and LinkMovementMethod makes those links
            // respond to taps.
            Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void openWhatsApp() {
        //Send message to a particular number
        String WhatsAppStringURL = "https://api.whatsapp.com/send?phone=";
        String number = getString(R.string.swhatsapp_support_number);
        // Sends the support text as plain text to the number from resources, through the app whose
        // package is set below; the jid extra carries the number in that app's account form.
        Intent whatsAppIntent = new Intent(Intent.ACTION_MAIN);
        whatsAppIntent.putExtra("jid", number + "@s.whatsapp.net");
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ssettings_contact_message));
        whatsAppIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.setType("text/plain");
        getActivity().getPackageManager();
        // startActivity throws when no installed activity handles the intent, for example when
        // that package is absent. The catch then opens the web link for the same number instead.
        try {
            startActivity(whatsAppIntent);
        } catch (Exception e) {
            // WhatsApp not available: open the web link instead
            String webURL = WhatsAppStringURL + number;
            Intent web = new Intent(Intent.ACTION_VIEW);
            web.setData(Uri.parse(webURL));
            startActivity(web);
        }
    }

    private void onDisableAccountClicked() {
        Intent intent = new Intent(getContext(), DisableAccountActivity.class);

        // Request codes 48 and 49 get no handling in onActivityResult.
        startActivityForResult(intent, 48);
    }

    private void onChangePasswordClicked() {
        Intent intent = new Intent(getContext(), ChangePasswordActivity.class);

        startActivityForResult(intent, 49);
    }

    private void onMobileVerifyClicked() {
        Intent intent = new Intent(getContext(), MobileVerifyActivity.class);

        // Request code 1 is what lets onActivityResult react to this screen's result.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        // Leads to the same confirmation dialog as the list's logout entry.
        if (view.getId() == R.id.logout_btn) {
            onLogoutClicked();
        }
    }
}
