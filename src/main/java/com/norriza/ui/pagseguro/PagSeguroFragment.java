/*
 * Lists negotiations from PagSeguroViewModel in a RecyclerView and opens
 * PagSeguroNegotiationFragment for a tapped row. Creating the fragment launches TutorialPagSeguro
 * for a result. Once the view exists, the list and adapter are built, the observer is attached and
 * the negotiations are requested. Each successful non-empty result refills the shared mItems list.
 * A missing or empty list shows a dialog whose only button finishes the host activity.
 */
package com.norriza.ui.pagseguro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.PagSeguroNegotiationsResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.adapter.PagSeguroAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.main.TutorialPagSeguro;
import com.norriza.ui.main.viewmodel.PagSeguroViewModel;

import java.util.ArrayList;
import java.util.List;

public class PagSeguroFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PagSeguroViewModel mModel;
    private PagSeguroAdapter mAdapter;
    private List<PagSeguroAdapter.Item> mItems;

    public PagSeguroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getContext(), TutorialPagSeguro.class);
        // onCreate runs for each new instance of this fragment, so the tutorial activity starts
        // every time one is created, with request code 67.
        startActivityForResult(intent, 67);
    }

    @Override
    public void onDestroyView() {
        mModel.getNegotiationsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the menu is built for this fragment, it empties the menu it was given, so no
        // options items show.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pagseguro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: configViews needs recyclerView from initLayout, and refresh needs mModel
        // from configModel.
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.pagseguro_view);
    }

    @Override
    public void onRefresh() {
        // Clears the same list object the new adapter wraps, so the observer's later mItems.add
        // calls fill this adapter.
        mItems.clear();
        mAdapter = new PagSeguroAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        mModel.getNegotiations();
    }

    private void configViews(@NonNull View view) {
        //Recycler View
        linearLayoutManager = new LinearLayoutManager(getContext());
        // A fresh manager drives the list; the linearLayoutManager field is used only to supply
        // the orientation for the divider below.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new PagSeguroAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // LinearLayoutManager defaults to vertical, so the divider draws a horizontal line between
        // rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    private void configModel() {
        // Scoped to this fragment, so this instance is kept across configuration changes and is
        // separate from the one used by PagSeguroNegotiationFragment.
        mModel = ViewModelProviders.of(PagSeguroFragment.this).get(PagSeguroViewModel.class);
        mModel.getNegotiationsResponse().observe(getViewLifecycleOwner(), new Observer<Resource<PagSeguroNegotiationsResponse>>() {
            @Override
            public void onChanged(Resource<PagSeguroNegotiationsResponse> r) {
                switch (r.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        // A success with null data exits here without calling showContent, so the
                        // loading view from the LOADING state stays up.
                        if (r.data == null)
                            break;

                        //Alerta no caso de ausencia de negociações
                        if(r.data.getNegotiations() == null || r.data.getNegotiations().size() == 0){
                            // The dialog opens and the method continues, so showContent below
                            // still runs over an empty list.
                            noNegotiationsAlert();
                        }

                        if(r.data.getNegotiations() != null && r.data.getNegotiations().size() > 0 ) {
                            // Items are added to mItems, the same list the adapter was built
                            // with. It is emptied first so a redelivered result replaces the old items.
                            mItems.clear();
                            for (PagSeguroNegotiationsResponse.Negotiation negotiation : r.data.getNegotiations()) {
                                PagSeguroAdapter.Item item = createItem(negotiation);
                                mItems.add(item);
                            }

                            // The whole list is redrawn because every item was replaced.
                            mAdapter.notifyDataSetChanged();
                        }
                        showContent();
                        break;
                    case ERROR:
                        // Errors go to the base class handler with the Resource's code and
                        // message.
                        onModelError(r.code, r.message);
                        break;
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so its button, which closes the
     * whole host activity, is the only way out.
     */
    private void noNegotiationsAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.sdialog_pagseguro_message)
                .setCancelable(false)
                .setPositiveButton(R.string.sdialog_understood, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Also runs again when returning from the detail screen through the back stack, because the
     * view is recreated and onViewCreated repeats.
     */
    private void refresh() {
        recyclerView.setVisibility(View.VISIBLE);
        mModel.getNegotiations();
    }

    private PagSeguroAdapter.Item createItem(PagSeguroNegotiationsResponse.Negotiation model) {
        PagSeguroAdapter.Item item = new PagSeguroItem(model);
        item.setListener(new PagSeguroAdapter.Item.OnItemClickListener() {

            @Override
            public void onItemClick(View view) {
                // The row view's tag must hold the negotiation id as a Long. Another type throws
                // ClassCastException, and a null tag throws NullPointerException when putLong
                // unboxes it.
                Long id = (Long) view.getTag();

                PagSeguroNegotiationFragment next = new PagSeguroNegotiationFragment();
                Bundle args = new Bundle();
                // This key must match the one read in PagSeguroNegotiationFragment.initArguments;
                // when it is absent, that fragment falls back to id 0.
                args.putLong("pagseguro_id", id);
                next.setArguments(args);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content, next);
                // Being on the back stack lets back return to this list, which then rebuilds its
                // view and requests the negotiations again.
                transaction.addToBackStack("fragment_pagseguro");
                transaction.commit();
            }
        });

        return item;
    }

    @Override
    public void onClick(View v) {
    }
}
