/*
 * Shows one recruited contact's full profile and lets the recruiter call or message them, or go on
 * to give feedback. onViewCreated reads the contact id from the arguments, binds the views, sets
 * up the toolbar and RecyclerView, then observes the view model and asks it to load that contact.
 * On a successful response, setupContactData fills the header and the fixed text rows, hiding each
 * row whose value is missing. It then rebuilds the shared mItems list in three steps: occupations,
 * then academic entries, then courses. A tap on the toolbar area opens the dialer, or a chooser
 * that also offers WhatsApp, and the feedback button swaps in the feedback fragment for the same
 * contact id.
 */
package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineContactResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Handles its own clicks: onClick dispatches by view id, and only the toolbar layout and the
 * feedback button are registered in initLayout.
 */
public class SineContactFragment extends CraftyFragment implements View.OnClickListener {
    private SineViewModel mModel;

    /**
     * Read from the "sine_contact_id" argument; used to load the contact and passed on unchanged
     * to the feedback fragment.
     */
    private Long contactId;

    private ImageView whatsappIcon;
    private RecyclerView recyclerView;
    private TextView occupation;
    private ImageView profilePicture;
    private TextView name;
    private TextView phoneNum;
    private TextView phones;
    private TextView emails;
    private TextView address;

    private TextView leaveHome;
    private TextView sleepDuty;
    private TextView travel;
    private TextView citiesInterest;

    private TextView schooling;
    private TextView student;
    private TextView courses;
    private TextView grads;
    private TextView postGrads;
    private TextView languages;
    private TextView disabilities;
    private TextView driverLicense;
    private TextView nationality;
    private TextView vehicles;

    private TextView age;
    private TextView gender;
    private TextView wageClaim;


    private Button sendFeedback;

    /**
     * Backing list handed to mAdapter in configViews; the build methods change it in place and
     * call notifyDataSetChanged, so it must stay the same instance the adapter holds.
     */
    private List<SineAdapter.Item> mItems;
    private SineAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: contactId must be set before configModel requests it, the views must
        // be bound before configViews uses recyclerView, and mItems and mAdapter must exist before
        // the observer can deliver a result.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();

        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onDestroyView() {
        mModel.getSineContactResponse().removeObservers(this);
        super.onDestroyView();
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        // Assumes arguments were set; a missing key makes Bundle.getLong return 0 rather than
        // fail.
        contactId = arguments.getLong("sine_contact_id");
    }

    private void initLayout(View v) {
        v.findViewById(R.id.toolbar_layout).setOnClickListener(this);
        recyclerView = v.findViewById(R.id.view_occupations_details);
        profilePicture = v.findViewById(R.id.profile_image);
        occupation = v.findViewById(R.id.occupation_name);
        name = v.findViewById(R.id.name);
        phoneNum = v.findViewById(R.id.phone_num);
        whatsappIcon = v.findViewById(R.id.whatsapp_ic);
        phones = v.findViewById(R.id.phones);
        emails = v.findViewById(R.id.emails);
        address = v.findViewById(R.id.address);

        leaveHome = v.findViewById(R.id.leave_home);
        sleepDuty = v.findViewById(R.id.sleep_duty);
        travel = v.findViewById(R.id.available_travel);
        citiesInterest = v.findViewById(R.id.cities_interest);

        schooling = v.findViewById(R.id.schooling);
        student = v.findViewById(R.id.student);
        courses = v.findViewById(R.id.courses);
        grads = v.findViewById(R.id.grads);
        postGrads = v.findViewById(R.id.post_grads);
        languages = v.findViewById(R.id.languages);
        disabilities = v.findViewById(R.id.disabilities);
        driverLicense = v.findViewById(R.id.driver_license);
        nationality = v.findViewById(R.id.nationality);
        vehicles = v.findViewById(R.id.vehicles);

        age = v.findViewById(R.id.age);
        gender = v.findViewById(R.id.gender);
        wageClaim = v.findViewById(R.id.wage_claim);

        sendFeedback = v.findViewById(R.id.send_feedback);
        sendFeedback.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineViewModel.class);

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // callbacks never touch views that are gone.
        mModel.getSineContactResponse().observe(getViewLifecycleOwner(), result -> {
            switch (result.status) {
                case LOADING: {
                    showLoading();
                    break;
                }
                case SUCCESS: {
                    // A SUCCESS with null data changes nothing on screen, not even the loading
                    // state.
                    if (result.data != null) {
                        setupContactData(result.data);
                        showContent();
                        // Tells the hosting activity that the contact loaded, for whoever started
                        // it for a result.
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    break;
                }
                case ERROR: {
                    onModelError(result.code, result.message);
                    break;
                }
            }
        });

        // Issued after the observer is registered, so the LOADING, SUCCESS or ERROR states it
        // emits reach the callback above.
        mModel.getSineContact(contactId);
    }

    /**
     * Rows for absent values are only ever set to GONE here and never made visible again, so a
     * later result for the same view leaves those rows hidden. The extra data, its work
     * experience, academic and course lists, and occupationDetails when work experience is empty
     * are dereferenced without null checks and must be present.
     */
    private void setupContactData(SineContactResponse contact) {
        if (contact.getProfilePicture() != null) {
            Picasso.get()
                    .load(contact.getProfilePicture())
                    .into(profilePicture);
        }

        if (contact.getOccupation() != null && contact.getOccupation().getName() != null) {
            occupation.setText(contact.getOccupation().getName());
        }
        if (contact.getName() != null) {
            name.setText(contact.getName());
        }
        // The first number goes in the header and the rest are joined one per line; for ["A", "B",
        // "C"] the header shows "A" and the phones row shows "B\nC".
        if (contact.getPhoneNumbers() != null && contact.getPhoneNumbers().size() > 0) {
            phoneNum.setText(contact.getPhoneNumbers().get(0));
            if (contact.getPhoneNumbers().size() >= 1) {
                phones.setText(TextUtils.join("\n", contact.getPhoneNumbers().subList(1, contact.getPhoneNumbers().size())));
            }

            // Non-digits are stripped before the check, so "(11) 98765-4321" becomes
            // "11987654321": 11 digits with '9' at index 2 shows the WhatsApp icon. onPhoneClicked
            // repeats the same test.
            String justNumbers = phoneNum.getText().toString().replaceAll("[^\\d]", "");
            if (justNumbers.length() == 11 && justNumbers.charAt(2) == '9') {
                whatsappIcon.setVisibility(View.VISIBLE);
            }
        }
        // With a single number there is nothing left for the phones row, so it is hidden even
        // though the header shows that one number.
        if (contact.getPhoneNumbers() == null || contact.getPhoneNumbers().size() <= 1) {
            getView().findViewById(R.id.phones_text_layout).setVisibility(View.GONE);
        }
        if (contact.getEmails() != null && contact.getEmails().size() > 0) {
            emails.setText(TextUtils.join("\n", contact.getEmails()));
        } else {
            getView().findViewById(R.id.emails_text_layout).setVisibility(View.GONE);
        }
        if (contact.getAddress() != null) {
            address.setText(contact.getAddress());
        } else {
            getView().findViewById(R.id.address_text_layout).setVisibility(View.GONE);
        }

        // buildOccupationDetails clears mItems and must run first; buildAcademic and buildCourses
        // only append after it.
        buildOccupationDetails(contact.getOccupation(), contact.getOccupationDetails(), contact.getExtra().getWorkExperience());
        buildAcademic(contact.getExtra().getAcademic());
        buildCourses(contact.getExtra().getCourses());

        if (contact.getAvailableLeaveHome() != null) {
            leaveHome.setText(contact.getAvailableLeaveHome() ? "Sim" : "Não");
        } else {
            getView().findViewById(R.id.leave_home_text_layout).setVisibility(View.GONE);
        }
        if (contact.getAvailableSleepDuty() != null) {
            sleepDuty.setText(contact.getAvailableSleepDuty() ? "Sim" : "Não");
        } else {
            getView().findViewById(R.id.sleep_duty_text_layout).setVisibility(View.GONE);
        }
        if (contact.getAvailableTravel() != null) {
            travel.setText(contact.getAvailableTravel() ? "Sim" : "Não");
        } else {
            getView().findViewById(R.id.available_travel_text_layout).setVisibility(View.GONE);
        }
        if (contact.getCitiesInterest() != null && contact.getCitiesInterest().size() > 0) {
            citiesInterest.setText(TextUtils.join("\n", contact.getCitiesInterest()));
        } else {
            getView().findViewById(R.id.cities_interest_text_layout).setVisibility(View.GONE);
        }
        if (contact.getSchooling() != null) {
            schooling.setText(contact.getSchooling());
        } else {
            getView().findViewById(R.id.schooling_text_layout).setVisibility(View.GONE);
        }
        if (contact.getIsStudent() != null) {
            student.setText(contact.getIsStudent() ? "Sim" : "Não");
        } else {
            getView().findViewById(R.id.student_text_layout).setVisibility(View.GONE);
        }
        if (contact.getCourses() != null && contact.getCourses().size() > 0) {
            courses.setText(TextUtils.join("\n", contact.getCourses()));
        } else {
            getView().findViewById(R.id.courses_text_layout).setVisibility(View.GONE);
        }
        if (contact.getGrads() != null && contact.getGrads().size() > 0) {
            grads.setText(TextUtils.join("\n", contact.getGrads()));
        } else {
            getView().findViewById(R.id.grads_text_layout).setVisibility(View.GONE);
        }
        if (contact.getPostGrads() != null && contact.getPostGrads().size() > 0) {
            postGrads.setText(TextUtils.join("\n", contact.getPostGrads()));
        } else {
            getView().findViewById(R.id.post_grads_text_layout).setVisibility(View.GONE);
        }
        if (contact.getLanguages() != null && contact.getLanguages().size() > 0) {
            languages.setText(TextUtils.join("\n", contact.getLanguages()));
        } else {
            getView().findViewById(R.id.languages_text_layout).setVisibility(View.GONE);
        }
        if (contact.getDisabilities() != null && contact.getDisabilities().size() > 0) {
            disabilities.setText(TextUtils.join("\n", contact.getDisabilities()));
        } else {
            getView().findViewById(R.id.disabilities_text_layout).setVisibility(View.GONE);
        }
        if (contact.getDriverLicense() != null) {
            driverLicense.setText(contact.getDriverLicense());
        } else {
            getView().findViewById(R.id.driver_license_text_layout).setVisibility(View.GONE);
        }
        if (contact.getNationality() != null) {
            nationality.setText(contact.getNationality());
        } else {
            getView().findViewById(R.id.nationality_text_layout).setVisibility(View.GONE);
        }
        if (contact.getVehicles() != null && contact.getVehicles().size() > 0) {
            vehicles.setText(TextUtils.join("\n", contact.getVehicles()));
        } else {
            getView().findViewById(R.id.vehicles_layout).setVisibility(View.GONE);
        }

        // A contact whose status is exactly "completed" gets no feedback button.
        if (contact.getStatus() != null && contact.getStatus().compareTo("completed") == 0) {
            getView().findViewById(R.id.send_feedback).setVisibility(View.GONE);
        }

        // An age of zero or less is treated as missing and hides the row; otherwise it reads, for
        // example, "34 Anos".
        if (contact.getAge() != null && contact.getAge() > 0) {
            age.setText(contact.getAge() + " Anos");
        } else {
            getView().findViewById(R.id.age_text_layout).setVisibility(View.GONE);
        }
        if (contact.getGender() != null && contact.getGender().length() > 0) {
            // Unrecognised gender codes map to an empty string, so the row stays visible but shows
            // no text.
            gender.setText(getGender(contact.getGender()));
        } else {
            getView().findViewById(R.id.gender_text_layout).setVisibility(View.GONE);
        }
        if (contact.getWageClaim() != null && contact.getWageClaim().length() > 0) {
            // The wage string is shown as sent, only prefixed with "R$ ".
            wageClaim.setText("R$ " + contact.getWageClaim());
        } else {
            getView().findViewById(R.id.wage_claim_text_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_layout: {
                onPhoneClicked();
                break;
            }
            case R.id.send_feedback: {
                onFeedbackClicked();
                break;
            }
        }
    }

    /**
     * Works from the number already shown in the header, stripped to digits; if the contact had no
     * phone this yields an empty number.
     */
    private void onPhoneClicked() {
        String justNumbers = phoneNum.getText().toString().replaceAll("[^\\d]", "");
        // The dial intent gets "+55" and the WhatsApp query gets "55" before the same digits.
        String phoneNumber = "+55" + justNumbers;

        Intent mobileCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));

        String whatsappMsg = "Olá, " + name.getText() + "! Selecionei seu currículo pelo MS Contrata+, tudo bem?";
        String url = "https://api.whatsapp.com/send?phone=" + "55" + justNumbers + "&text=" + Uri.encode(whatsappMsg);
        Intent whatsappCall = new Intent(Intent.ACTION_VIEW);
        whatsappCall.setData(Uri.parse(url));

        // The dial intent is the chooser's main target, and the WhatsApp view intent is added as
        // an extra initial choice, so both show in one picker.
        Intent chooser = Intent.createChooser(mobileCall, "Entrar em contato por...");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{whatsappCall});

        // The chooser is offered only for numbers that pass the same 11-digit, third-digit-'9'
        // test used to show the WhatsApp icon; any other number opens the dialer directly.
        if (justNumbers.length() == 11 && justNumbers.charAt(2) == '9')
            startActivity(chooser);
        else
            startActivity(mobileCall);
    }

    /**
     * Splits entries into two groups, each shown under its own header only when non-empty. Without
     * work experience it uses the occupation fields; with any work experience it uses only those
     * entries and ignores the occupation fields.
     */
    private void buildOccupationDetails(SineContactResponse.OccupationDetails occupation, List<SineContactResponse.OccupationDetails> occupationDetails, List<SineContactResponse.WorkExperience> workExperience) {

        List<SineAdapter.Item> occupations = new ArrayList<>();
        List<SineAdapter.Item> aspirations = new ArrayList<>();

        // The main occupation, when present, always counts as an occupation whatever its
        // experience values.
        if (workExperience.size() == 0) {
            if (occupation != null) {
                SineOccupationDetailsItem occupationOld = new SineOccupationDetailsItem(occupation.getName(),
                        occupation.getAvailability(), occupation.getFormalExperience(), occupation.getInformalExperience(),
                        occupation.getInternship());
                occupations.add(occupationOld);
            }

            for (SineContactResponse.OccupationDetails occ : occupationDetails) {
                SineOccupationDetailsItem item = new SineOccupationDetailsItem(occ.getName(),
                        occ.getAvailability(), occ.getFormalExperience(), occ.getInformalExperience(),
                        occ.getInternship());

                String formalExp = occ.getFormalExperience();
                String informalExp = occ.getInformalExperience();
                // Both experience values must be present and at least one must differ from
                // "Nenhuma". Formal "Nenhuma" with informal "2 anos" goes to occupations, while
                // both "Nenhuma", or either one null, goes to aspirations.
                if (formalExp != null && informalExp != null &&
                        (formalExp.compareTo("Nenhuma") != 0 || informalExp.compareTo("Nenhuma") != 0)) {
                    occupations.add(item);
                } else {
                    aspirations.add(item);
                }
            }
        } else {
            for (SineContactResponse.WorkExperience we : workExperience) {
                // The count is inclusive and treats a missing end date as the current month, so it
                // is at least 1 for any entry whose dates parse; an unparseable date returns 0 and
                // sends the entry to aspirations.
                Integer monthCount = getMonthCountBetween(we.getStartDate(), we.getEndDate());

                SineOccupationDetailsNewItem occupationNew = new SineOccupationDetailsNewItem(we.getOccupation(),
                        we.getWorkType(), we.getStartDate(), we.getEndDate(), we.getCompany(),
                        we.getLastWage() != null ? "R$ " + we.getLastWage() : null, we.getLocation(), we.getDescription());

                if (monthCount > 0) {
                    occupations.add(occupationNew);
                } else {
                    aspirations.add(occupationNew);
                }
            }
        }

        // Clearing here is what keeps a repeated SUCCESS from piling up duplicate rows, since the
        // academic and course builders never clear.
        mItems.clear();

        if (occupations.size() > 0) {
            mItems.add(new SineOccupationDetailsHeaderItem(getString(R.string.ssine_my_occupations)));
            mItems.addAll(occupations);
        }

        if (aspirations.size() > 0) {
            mItems.add(new SineOccupationDetailsHeaderItem(getString(R.string.ssine_my_aspirations)));
            mItems.addAll(aspirations);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a header and one row per academic entry after the occupation rows; an empty list
     * adds nothing, not even the header.
     */
    private void buildAcademic(List<SineContactResponse.Academic> academic) {
        List<SineAcademicDetailsItem> acad = new ArrayList<>();

        if (academic.size() > 0) {
            mItems.add(new SineAcademicDetailsHeaderItem(getString(R.string.ssine_my_academic)));

            for (SineContactResponse.Academic acd : academic) {
                SineAcademicDetailsItem item = new SineAcademicDetailsItem(acd.getCourse(),
                        acd.getUniversity(), acd.getAcademicDegree(), acd.getStartDate(), acd.getEndDate());
                mItems.add(item);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends after the academic rows and reuses the academic header item type with the courses
     * title; an empty list adds nothing.
     */
    private void buildCourses(List<SineContactResponse.Courses> courses) {
        List<SineAcademicDetailsItem> coursesList = new ArrayList<>();

        if (courses.size() > 0) {
            mItems.add(new SineAcademicDetailsHeaderItem(getString(R.string.ssine_my_courses)));

            for (SineContactResponse.Courses cou : courses) {
                SineCourseDetailsItem item = new SineCourseDetailsItem(cou.getName(), cou.getInstitution(),
                        cou.getDuration(), cou.getEndDate());
                mItems.add(item);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces whatever is in the R.id.content container with the feedback fragment, passing the
     * same contact id under the same key; adding to the back stack lets Back return to this
     * profile.
     */
    private void onFeedbackClicked() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SineFeedbackResult2Fragment sineFeedbackResultFragment = new SineFeedbackResult2Fragment();

        Bundle bundle = new Bundle();
        bundle.putLong("sine_contact_id", contactId);

        sineFeedbackResultFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.content, sineFeedbackResultFragment);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    /**
     * Counts calendar months from one "yyyy-MM" date to another, both months included; day of
     * month plays no part. A null or empty date stands for the current month, and any parse
     * failure returns 0.
     */
    int getMonthCountBetween(String d1, String d2) {
        int months = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            if (d1 != null && d1.length() > 0) {
                c1.setTime(simpleDateFormat.parse(d1));
            } else {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                Long now = System.currentTimeMillis();
                // Formatting the current time as "yyyy-MM" and parsing it back pins the calendar
                // to the current month, matching how the real dates are parsed.
                c1.setTime(simpleDateFormat.parse(fmt.format(now)));
            }

            if (d2 != null && d2.length() > 0) {
                c2.setTime(simpleDateFormat.parse(d2));
            } else {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                Long now = System.currentTimeMillis();
                c2.setTime(simpleDateFormat.parse(fmt.format(now)));
            }
        } catch (ParseException e) {
            return months;
        }
        Calendar ct1, ct2;
        // Swapping makes ct1 the earlier date, so reversed input gives the same count and yearDiff
        // is never negative.
        if (c1.compareTo(c2) > 0) {
            ct1 = c2;
            ct2 = c1;
        } else {
            ct2 = c2;
            ct1 = c1;
        }

        int yearDiff = ct2.get(Calendar.YEAR) - ct1.get(Calendar.YEAR);
        int monthDiff = ct2.get(Calendar.MONTH) - ct1.get(Calendar.MONTH);

        // The three steps add up to monthDiff + 1 + 12 * yearDiff. For 2019-11 to 2020-02,
        // yearDiff is 1 and monthDiff is 1 - 10 = -9, giving -8 + 12 = 4 (Nov, Dec, Jan, Feb); the
        // same month twice gives 1.
        if (yearDiff >= 0) months += monthDiff + 1;
        if (yearDiff >= 1) months += 12;
        if (yearDiff >= 2) months += 12 * (yearDiff - 1);

        return months;
    }

    /**
     * Maps the gender codes to Portuguese labels, matching the codes exactly as written; any other
     * code gives an empty string.
     */
    private String getGender(String gender) {
        switch (gender) {
            case "female":
                return "Feminino";
            case "male":
                return "Masculino";
            case "transgender_female":
                return "Mulher Transgênero";
            case "transgender_male":
                return "Homem Transgênero";
            case "transsex_female":
                return "Mulher Transexual";
            case "transsex_male":
                return "Homem Transexual";
            case "other":
                return "Outros";
            case "not_anwswered":
                return "Prefiro não responder";
            case "unknown":
                return "Não sei responder";
            default:
                return "";
        }
    }
}
