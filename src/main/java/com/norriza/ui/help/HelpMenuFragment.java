/*
 * Shows a searchable list of help questions for one menu, whose id and title come from fragment
 * arguments, and lets the user open an answer or contact support. When the view is created it
 * reads the arguments, finds the views, sets up the toolbar and an empty adapter, then subscribes
 * to a fragment-scoped view model and requests the menu. A successful response stores the
 * questions sorted by their order value, and the list is rebuilt through the same filter that runs
 * on every keystroke. The views and mItems must exist before configModel runs, because its
 * callback fills mItems and notifies mAdapter. Tapping a question replaces the content container
 * with an answer screen and pushes it on the back stack.
 */
package com.norriza.ui.help;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.HelpMenuResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.HelpAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class HelpMenuFragment extends CraftyFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Orders questions ascending by getOrder(); for orders 3 and 7 it returns 3 - 7 = -4, so the
     * first question sorts before the second.
     */
    public static Comparator<HelpMenuResponse.Question> comparator = new Comparator<HelpMenuResponse.Question>() {
        @Override
        public int compare(HelpMenuResponse.Question f1, HelpMenuResponse.Question f2) {
            return (int) (f1.getOrder() - f2.getOrder());
        }
    };

    private SearchViewModel mModel;
    private HelpAdapter mAdapter;
    /**
     * Backing list shared with the current HelpAdapter; it is cleared and refilled in place, so
     * the adapter shows changes only after notifyDataSetChanged.
     */
    private List<HelpAdapter.Item> mItems;
    /**
     * Full sorted question list from the last successful response; null until then, and the filter
     * always reads from it rather than from mItems.
     */
    private List<HelpMenuResponse.Question> searchData;

    private RecyclerView recyclerView;
    private EditText editFilter;
    private TextView menuTitle;
    private TextView sendEmail;

    /**
     * Menu to load, from the "faq_menu_id" argument; 0 when the key is absent.
     */
    private long menuId;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, where the menu is cleared so no items added
        // earlier show on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // mModel is set in configModel during onViewCreated, so this assumes the view was created
        // first.
        mModel.getHelpMenuResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact:
                // Two app ids get a confirmation dialog leading to a chat intent; every other app
                // id opens an email composer.
                if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                    contactAlert();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + getString(R.string.shelp_email)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shelp_title));
                    try {
                        // A chooser lets the user pick an email app; if starting it throws, a
                        // toast reports the error instead of crashing.
                        startActivity(Intent.createChooser(intent, getString(R.string.shelp_email_chooser)));
                    } catch (Exception e) {
                        showToast(getString(R.string.shelp_email_error));
                    }
                }
                break;
        }
    }

    /**
     * Only the positive button continues to openWhatsApp; cancelling or dismissing the dialog does
     * nothing.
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
     * Sends the preset text to the support number through the messaging app's package; if starting
     * that intent throws, it opens a web link for the same number instead.
     */
    private void openWhatsApp() {

        String toNumber = getString(R.string.swhatsapp_support_number);

        Intent sendIntent = new Intent(Intent.ACTION_MAIN);
        sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ssettings_contact_message));  //text contains message
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.whatsapp");
        sendIntent.setType("text/plain");
        getActivity().getPackageManager();
        try{
            startActivity(sendIntent);
        }catch (Exception e){
            // WhatsApp app not available: fall back to the web link
            String url = "https://api.whatsapp.com/send?phone="+ toNumber;
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            startActivity(webIntent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: arguments supply the id and title, and initLayout finds the views that
        // configViews and the model callback use.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();

    }

    @Override
    public void onRefresh() {
        // Clears the list and attaches a fresh adapter so stale rows disappear at once, then
        // requests the same menu again; the observer refills the list on success.
        mItems.clear();
        mAdapter = new HelpAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        mModel.getHelpMenu(menuId);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        // getArguments() must be non-null here; missing keys give id 0 and an empty title.
        menuId = arguments.getLong("faq_menu_id", 0);
        title = arguments.getString("faq_menu_title", "");
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.help_view);
        editFilter = view.findViewById(R.id.help_search);
        menuTitle = view.findViewById(R.id.menu_title);
        sendEmail = view.findViewById(R.id.contact);

        sendEmail.setOnClickListener(this);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shelp_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if the activity still has no support action bar after
        // setSupportActionBar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        menuTitle.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new HelpAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // Only afterTextChanged does work; each edit re-runs the filter over searchData.
        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshSearchData();
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // Observed with the view lifecycle owner, so updates arrive only while the view exists;
        // null resources are ignored, and statuses other than SUCCESS and ERROR do nothing.
        mModel.getHelpMenuResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case SUCCESS: {
                    // Only the first menu in the response is used, and its question list is sorted
                    // in place.
                    searchData = resource.data.get(0).getQuestions();
                    Collections.sort(searchData, comparator);
                    refreshSearchData();
                    showContent();
                    break;
                }
                case ERROR: {
                    // The error code and message go to the base class handler.
                    onModelError(resource.code, resource.message);
                    break;
                }
            }
        });
        mModel.getHelpMenu(menuId);
    }

    private void refreshSearchData() {
        // An empty filter matches every question, because contains("") is true.
        String filterText = editFilter.getText().toString().toLowerCase();
        mItems.clear();
        if (searchData != null && searchData.size() > 0) {
            for (HelpMenuResponse.Question menuItem : searchData) {
                // A question matches when its text or its one-line answer contains the filter,
                // ignoring case; the filter "pay" matches "Payment methods".
                if (menuItem.getQuestion().toLowerCase().contains(filterText.toLowerCase()) ||
                        menuItem.getOneLineAnswer().toLowerCase().contains(filterText.toLowerCase())) {
                    HelpAdapter.Item menuItemVO = new HelpMenuItem(menuItem);
                    menuItemVO.setListener(new HelpAdapter.Item.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // Each listener captures its own question, so the answer screen
                            // receives that question's id under "faq_answer_id".
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            HelpAnswerFragment fragment = new HelpAnswerFragment();
                            Bundle args = new Bundle();
                            args.putLong("faq_answer_id", menuItem.getId());
                            fragment.setArguments(args);
                            ft.replace(R.id.content, fragment);
                            // The back stack entry lets back navigation return to this list.
                            ft.addToBackStack("fragment_help_menu");
                            ft.commit();
                        }
                    });
                    mItems.add(menuItemVO);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
