/*
 * Shows the help home screen: a list of help sections, or, once text is typed into the search box,
 * the questions from every section whose text or one-line answer contains that text. Two requests
 * run through a fragment-scoped view model, one for sections and one for searchable questions.
 * Each result is stored in menuData or questionsData and then triggers refreshSearchData, which
 * rebuilds the shared mItems list behind the adapter. Tapping a section opens HelpMenuFragment and
 * tapping a matched question opens HelpAnswerFragment, both pushed onto the back stack in the
 * content container.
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
import com.norriza.data.network.model.response.HelpMainResponse;
import com.norriza.data.network.model.response.HelpMenuResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.HelpAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.search.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HelpMainFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SearchViewModel mModel;
    private EditText editFilter;
    private RecyclerView recyclerView;
    private TextView sendEmail;
    /**
     * The list handed to HelpAdapter; it is cleared and refilled in place, so notifyDataSetChanged
     * is enough until onRefresh installs a new adapter over it.
     */
    private List<HelpAdapter.Item> mItems;
    private HelpAdapter mAdapter;
    /**
     * Sections sorted by their order value; null until the first successful response.
     */
    private List<HelpMainResponse> menuData;
    /**
     * Sections with their questions, used only for search matching; null until loaded.
     */
    private List<HelpMenuResponse> questionsData;
    /**
     * Sorts ascending by getOrder: orders 3 and 1 give 2, a positive result, so the section with
     * order 1 comes first.
     */
    public static Comparator<HelpMainResponse> comparator = new Comparator<HelpMainResponse>() {
        @Override
        public int compare(HelpMainResponse f1, HelpMainResponse f2) {
            return (int) (f1.getOrder() - f2.getOrder());
        }
    };

    public HelpMainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Indicar que esse fragment tem opcoes para constar na ações/menu
        // Para que o método onCreateOptionsMenu seja chamado
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {

        mModel.getHelpResponse().removeObservers(this);
        mModel.getHelpMenuResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // limpar o menu, removendo assim as opções que o activity tenha aberto, apenas deixando as desse fragment
        menu.clear();
    }

    @Override
    public void onClick(View v) {

        // Only the contact view is handled; other clicks are ignored.
        if (v.getId() == R.id.contact){

            // For two specific application ids, contact goes through a chat dialog; every other
            // app builds an email.
            if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

                contactAlert();

            }else {

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, with the help
                // title as subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + getString(R.string.shelp_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shelp_title));

                // If starting the chooser throws, a toast is shown instead.
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.shelp_email_chooser)));
                } catch (Exception ex) {
                    showToast(getString(R.string.shelp_email_error));
                }

            }
        }
    }

    /**
     * Cancelable dialog whose OK button is the only way into openWhatsApp.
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
     * Tries a direct share into the chat app, then falls back to the public web send link if
     * starting it throws.
     */
    private void openWhatsApp() {

        String phoneNumber = getString(R.string.swhatsapp_support_number);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.putExtra("jid", phoneNumber +  "@s.whatsapp.net");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.ssettings_contact_message));
        // This replaces the constructor's ACTION_MAIN, so the intent started is a plain-text
        // ACTION_SEND.
        i.setAction(Intent.ACTION_SEND);
        // With the package pinned, startActivity throws when the app is missing, which leads into
        // the catch branch.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_help_main, container, false);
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
     * Installs a fresh adapter over the emptied list, so the screen is blank until the observers
     * rebuild items from the new responses.
     */
    @Override
    public void onRefresh() {
        mItems.clear();
        mAdapter = new HelpAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // load menu and search data
        mModel.getHelp();
        mModel.getHelpSearch();
    }

    private void initArguments() {

    }

    private void initLayout(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.help_view);
        editFilter = (EditText) v.findViewById(R.id.help_search);
        sendEmail = (TextView) v.findViewById(R.id.contact);
        sendEmail.setOnClickListener(this);

        // add decorators to the recyclerview - the lines
        DividerItemDecoration itemDecorator = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);
    }

    private void configViews(View view) {

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shelp_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // mItems and mAdapter are created here, before configModel starts requests, because
        // refreshSearchData writes into both.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new HelpAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // Every edit of the search text rebuilds the list; only afterTextChanged does any work.
        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                refreshSearchData();
            }
        });
    }

    private void configModel() {
        // Scoped to this fragment, so both observers below watch the same model instance that the
        // two requests go through.
        mModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        mModel.getHelpResponse().observe(getViewLifecycleOwner(), resource -> {
            // Null resources are ignored; LOADING falls through the switch without any change.
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case SUCCESS:
                    menuData = resource.data;
                    // The list is sorted in place before items are built, so sections appear in
                    // ascending order value.
                    Collections.sort(menuData, comparator);

                    // Refresh search view to handle onclick with correct data
                    refreshSearchData();

                    // Show content view
                    showContent();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Questions only feed the search; their arrival changes the visible list only when the
        // filter is not empty.
        mModel.getHelpMenuResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case SUCCESS:
                    questionsData = resource.data;

                    // Refresh search view to handle onclick with correct data
                    refreshSearchData();

                    // Show content view
                    showContent();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // load menu data
        mModel.getHelp();

        // load search data
        mModel.getHelpSearch();
    }

    private void refreshSearchData() {

        // Matching ignores case: the filter is lowercased here and the question fields are
        // lowercased before contains.
        String filter = editFilter.getText().toString().toLowerCase();

        // Sections are shown only when the filter is empty and sections have loaded; with an empty
        // filter and no sections, the current items are left as they are.
        if (menuData != null && menuData.size() > 0 && filter.length() == 0) {

            mItems.clear();

            // Each section becomes a HelpMainItem whose click handler captures that section's id
            // and title through the final loop variable.
            for(final HelpMainResponse mainItem : menuData) {

                HelpMainItem itemMenu = new HelpMainItem(mainItem);
                itemMenu.setListener(new HelpAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {

                        // Abrir a tela menu
                        FragmentTransaction ft = getFragmentManager().beginTransaction();

                        HelpMenuFragment fragment = new HelpMenuFragment();

                        Bundle bundle = new Bundle();
                        // HelpMenuFragment receives the section through the faq_menu_id and
                        // faq_menu_title arguments.
                        bundle.putLong("faq_menu_id", (mainItem.getId()));
                        bundle.putString("faq_menu_title", (mainItem.getTitle()));
                        fragment.setArguments(bundle);

                        // replace swaps what the content container shows, and the back-stack entry
                        // lets Back return to this list.
                        ft.replace(R.id.content, fragment);
                        ft.addToBackStack("fragment_help_main");
                        ft.commit();

                    }
                });

                mItems.add(itemMenu);
            }

            mAdapter.notifyDataSetChanged();
        }

        // With a non-empty filter the list holds matches only, and only once questionsData has
        // items; before that the previous items stay on screen.
        if (filter.length() > 0) {

            if (questionsData != null && questionsData.size() > 0) {

                mItems.clear();

                // Sections are walked in their received order and questions within each, which
                // fixes the order of the matches; if nothing matches, the list ends up empty.
                for (final HelpMenuResponse menu: questionsData) {

                    for (final HelpMenuResponse.Question question: menu.getQuestions()) {

                        // For example, filter pay matches the question How do I PAY? because both
                        // sides are lowercased before contains.
                        if (question.getQuestion().toLowerCase().contains(filter.toLowerCase()) || question.getOneLineAnswer().toLowerCase().contains(filter.toLowerCase())) {

                            HelpMenuItem itemMenu = new HelpMenuItem(question);
                            // Each match carries the title of the section it came from.
                            itemMenu.setMenuTitle(menu.getTitle());

                            itemMenu.setListener(new HelpAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {

                                    // open answer
                                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                                    HelpAnswerFragment fragment = new HelpAnswerFragment();

                                    Bundle bundle = new Bundle();
                                    // The id goes under faq_answer_id, the key HelpAnswerFragment
                                    // reads in initArguments and configModel.
                                    bundle.putLong("faq_answer_id", question.getId());
                                    fragment.setArguments(bundle);

                                    ft.replace(R.id.content, fragment);
                                    ft.addToBackStack("fragment_help_menu");
                                    ft.commit();

                                }
                            });

                            mItems.add(itemMenu);
                        }
                    }

                }

                // Refreshes once after all sections are scanned, not once for each match.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
