/*
 * Shows the user's document checklist from the activity-scoped ProfileViewModel. After the user id
 * argument is read and the list is set up, the fragment observes the docs response and requests
 * it. A successful response whose docs status is non-null becomes six fixed rows (selfie, ID
 * front, ID back, NIN proof, residence proof, criminal record), each labelled with its status.
 * Rows whose status is pending or rejected open FormDocumentsActivity, and an OK return from it
 * under request code 15 reloads the docs.
 */
package com.norriza.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DocAdapter;
import com.norriza.ui.adapter.doc.DocItem1;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileDocumentsFragment extends CraftyFragment {

    private ProfileViewModel mModel;
    /**
     * Backing list shared with mAdapter; addItems changes it in place and then notifies, so the
     * adapter keeps seeing the same list object.
     */
    private List<DocAdapter.Item> mItems;
    private DocAdapter mAdapter;
    private RecyclerView recyclerView;

    long userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_documents, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: userId must be set and the list view bound before configModel registers
        // the observer and starts the first load.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        // Stops docs responses from reaching the adapter after the view is destroyed.
        mModel.getDocsResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 15 is the request code used by the row listener in createItem, so only a successful
        // return from the document form triggers a reload.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    // INITIALIZER

    private void initArguments() {
        userId = getArguments().getLong("user_id", 0);
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_docs);
    }

    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new DocAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        mModel.getDocsResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                // Shows the loading state until a SUCCESS or ERROR response arrives.
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        LogUtils.logDebug(resource.data.toString());

                        List<DocAdapter.Item> items = new ArrayList<>();

                        // A null status skips building rows, so the list shown before this
                        // response stays as it was.
                        if (resource.data.getDocs().getStatus() != null) {
                            // The string resource id doubles as the row type given to DocItem1,
                            // its text is the row title, and each getter's value becomes the row
                            // label.
                            items.add(createItem(R.string.sprofile_doc_selfie_picture, getString(R.string.sprofile_doc_selfie_picture), resource.data.getDocs().getSelfiePicture()));
                            items.add(createItem(R.string.sprofile_doc_photo_id_front, getString(R.string.sprofile_doc_photo_id_front), resource.data.getDocs().getPhotoIdFront()));
                            items.add(createItem(R.string.sprofile_doc_photo_id_back, getString(R.string.sprofile_doc_photo_id_back), resource.data.getDocs().getPhotoIdBack()));
                            items.add(createItem(R.string.sprofile_doc_proof_of_nin, getString(R.string.sprofile_doc_proof_of_nin), resource.data.getDocs().getProofOfNin()));
                            items.add(createItem(R.string.sprofile_doc_proof_of_residence, getString(R.string.sprofile_doc_proof_of_residence), resource.data.getDocs().getProofOfResidence()));
                            items.add(createItem(R.string.sprofile_doc_criminal_record, getString(R.string.sprofile_doc_criminal_record), resource.data.getDocs().getCriminalRecord()));

                            // Built into a fresh list first, so the shown rows are swapped in one
                            // step with a single notify.
                            addItems(items);
                        }
                    }

                    // Runs even when data or status is null, so every SUCCESS clears the loading
                    // state.
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.docs(userId);
    }

    private void refresh() {
        mModel.docs(userId);
    }

    private void addItems(List<DocAdapter.Item> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * label is the document's status string taken from the response.
     */
    private DocAdapter.Item createItem(int type, String title, String label) {
        DocAdapter.Item item = new DocItem1(type, title, label);

        // Only these two statuses get a click action; rows with any other status have no listener.
        if (label.equals("pending") || label.equals("rejected")) {

            item.setListener(new DocAdapter.Item.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    Intent intent = new Intent(getContext(), FormDocumentsActivity.class);
                    intent.putExtra("user_id", userId);
                    // The result comes back to onActivityResult, which reloads the docs on
                    // RESULT_OK.
                    startActivityForResult(intent, 15);
                }
            });
        }

        return item;
    }
}
