/*
 * Shows the user's email addresses and phone numbers as two separate lists in a tab, both taken
 * from one full-profile response, each with its own add button and empty placeholder. After views
 * and both adapters are set up, the fragment subscribes to the activity-scoped view model's
 * profile response and requests the profile, so one SUCCESS refreshes both lists together. Tapping
 * a row or an add button opens the curriculum edit screen with the edit type. For an existing
 * entry it also sends the id, value and primary flag. For a new entry it sends primary as true
 * only when that list is empty. Any return from that screen fetches the profile again.
 */
package com.norriza.ui.sine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumFullProfileResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumEmailItem;
import com.norriza.ui.adapter.sine.CurriculumPhoneItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineCurriculumContactTabFragment extends CraftyFragment implements View.OnClickListener {
    private RecyclerView phonesRecyclerView;
    private RecyclerView emailsRecyclerView;
    private Button addPhoneButton;
    private Button addEmailButton;
    private LinearLayout noPhonesView;
    private LinearLayout noEmailsView;
    /**
     * Each adapter reads its own list in place. The observer clears and refills mPhoneItems and
     * mEmailItems rather than replacing them.
     */
    private SineCurriculumAdapter mPhonesAdapter;
    private SineCurriculumAdapter mEmailsAdapter;
    /**
     * addPhone and addEmail also read these lists to decide whether a new entry is primary.
     */
    private List<SineCurriculumAdapter.Item> mPhoneItems;
    private List<SineCurriculumAdapter.Item> mEmailItems;
    private SineCurriculumViewModel mModel;


    public SineCurriculumContactTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sine_curriculum_contacts, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLayout(view);
        configViews(view);
        // No showContent call follows here. The observer calls it on SUCCESS.
        configModel();
    }


    @Override
    public void onDestroyView() {
        // Drops the profile observers registered for this fragment before the view is destroyed.
        mModel.getProfileResponse().removeObservers(this);
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked, so leaving the edit screen by any path
        // fetches the profile again.
        refresh();
    }


    private void initLayout(View view) {
        phonesRecyclerView = view.findViewById(R.id.view_phones);
        emailsRecyclerView = view.findViewById(R.id.view_emails);
        noPhonesView = view.findViewById(R.id.no_phones);
        noEmailsView = view.findViewById(R.id.no_emails);
        addPhoneButton = view.findViewById(R.id.add_phone_btn);
        addEmailButton = view.findViewById(R.id.add_email_btn);
    }


    private void configViews(View view) {
        phonesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPhoneItems = new ArrayList<>();
        mPhonesAdapter = new SineCurriculumAdapter(mPhoneItems);
        phonesRecyclerView.setAdapter(mPhonesAdapter);
        // Each list gets its own vertical divider. The variable is reused for the second one.
        DividerItemDecoration divider = new DividerItemDecoration(phonesRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        phonesRecyclerView.addItemDecoration(divider);
        addPhoneButton.setOnClickListener(this);

        emailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmailItems = new ArrayList<>();
        mEmailsAdapter = new SineCurriculumAdapter(mEmailItems);
        emailsRecyclerView.setAdapter(mEmailsAdapter);
        divider = new DividerItemDecoration(emailsRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        emailsRecyclerView.addItemDecoration(divider);
        // Both add buttons share this fragment's onClick, which tells them apart by id.
        addEmailButton.setOnClickListener(this);
    }


    private void configModel() {
        // Activity-scoped, so tabs of the same activity that ask for this class share this
        // instance and its profile response.
        mModel = ViewModelProviders.of(getActivity()).get(SineCurriculumViewModel.class);
        mModel.getProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;

                case SUCCESS:
                    // Rows are rebuilt only when a profile is present. Otherwise the existing rows
                    // stay and a user-not-found message is shown.
                    if (resource.data != null &&
                            ((SineCurriculumFullProfileResponse) resource.data).getProfile() != null) {
                        List<SineCurriculumAdapter.Item> newItems = new ArrayList<>();
                        // Each email becomes a row whose click opens the editor for that email.
                        // Each anonymous listener captures its own loop variable.
                        for (SineCurriculumFullProfileResponse.Profile.Email email :
                                ((SineCurriculumFullProfileResponse) resource.data).getProfile().getEmails()) {
                            SineCurriculumAdapter.Item<CurriculumEmailItem.ViewHolder> item =
                                    new CurriculumEmailItem(email);
                            item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    editEmail(email);
                                }
                            });
                            newItems.add(item);
                        }

                        // Emails are copied in before phones. Each list is rebuilt in a temporary
                        // list and copied into the adapter's backing list, and then the adapter is
                        // notified.
                        mEmailItems.clear();
                        mEmailItems.addAll(newItems);
                        mEmailsAdapter.notifyDataSetChanged();

                        newItems = new ArrayList<>();
                        // Phone numbers follow the same pattern. newItems is reassigned to a fresh
                        // list, so the email rows already copied are not affected.
                        for (SineCurriculumFullProfileResponse.Profile.PhoneNumber phone :
                                ((SineCurriculumFullProfileResponse) resource.data).getProfile().getPhoneNumbers()) {
                            SineCurriculumAdapter.Item<CurriculumPhoneItem.ViewHolder> item =
                                    new CurriculumPhoneItem(phone);
                            item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    editPhone(phone);
                                }
                            });
                            newItems.add(item);
                        }

                        mPhoneItems.clear();
                        mPhoneItems.addAll(newItems);
                        mPhonesAdapter.notifyDataSetChanged();

                        // Only this branch enables the add buttons. A SUCCESS without a profile
                        // leaves them as they were.
                        addEmailButton.setEnabled(true);
                        addPhoneButton.setEnabled(true);

                    } else {
                        // Shown when SUCCESS carries no data or no profile.
                        showToast(getString(
                                R.string.ssine_curriculum_user_not_found));
                    }

                    // Placeholders are hidden when their list has rows and shown when it is
                    // empty.
                    if (mPhonesAdapter.getItemCount() > 0) {
                        noPhonesView.setVisibility(View.GONE);
                    } else {
                        noPhonesView.setVisibility(View.VISIBLE);
                    }

                    // Example: a profile with two emails and no phones hides the email placeholder
                    // and shows the phone one.
                    if (mEmailsAdapter.getItemCount() > 0) {
                        noEmailsView.setVisibility(View.GONE);
                    } else {
                        noEmailsView.setVisibility(View.VISIBLE);
                    }

                    // Runs for any SUCCESS, with or without a profile, so the content is shown
                    // either way.
                    showContent();
                    break;

                case ERROR:
                    // Errors go only to the base class handler. The lists and placeholders keep
                    // their last state.
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        refresh();
    }


    private void refresh() {
        // No fetch is made without the stored profile flag, which leaves the lists as they are.
        if (PreferencesHelper.getHasSineProfile()) {
            mModel.getProfileData(PreferencesHelper.getUserId());
        }
    }


    @Override
    public void onClick(View view) {
        // Any view id other than the two add buttons is ignored.
        int id = view.getId();
        if (id == R.id.add_email_btn) {
            addEmail();
        } else if (id == R.id.add_phone_btn) {
            addPhone();
        }
    }


    private void addPhone() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.PHONE);
        // Primary is true only when no phone rows are shown. With 0 rows it is true, with 2 rows
        // it is false. It counts the rows from the last successful profile.
        bundle.putBoolean(
                "sine_curriculum_primary",
                mPhoneItems.size() == 0);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }


    private void addEmail() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.EMAIL);
        // Same rule for emails, based on mEmailItems.size().
        bundle.putBoolean(
                "sine_curriculum_primary",
                mEmailItems.size() == 0);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }


    private void editPhone(SineCurriculumFullProfileResponse.Profile.PhoneNumber phone) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.PHONE);
        // The tapped row's id, current number and primary flag each go into the bundle under their
        // own key.
        bundle.putLong(
                "sine_curriculum_phone_id",
                phone.getId());
        bundle.putString(
                "sine_curriculum_phone",
                phone.getNumber());
        bundle.putBoolean(
                "sine_curriculum_primary",
                phone.getPrimary());
        intent.putExtras(bundle);
        // Every launch uses the same request code, and onActivityResult does not check it.
        startActivityForResult(intent,
                74);
    }


    private void editEmail(SineCurriculumFullProfileResponse.Profile.Email email) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.EMAIL);
        // Mirrors editPhone, passing the email's id, address and primary flag.
        bundle.putLong(
                "sine_curriculum_email_id",
                email.getId());
        bundle.putString(
                "sine_curriculum_email",
                email.getEmail());
        bundle.putBoolean(
                "sine_curriculum_primary",
                email.getPrimary());
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }

}
