/*
 * Shows one worker profile fetched by id. onViewCreated reads the profile and occupation ids from
 * the arguments, binds the views, sets up the toolbar and a RecyclerView over a list shared with
 * SineAdapter, then observes SineViewModel and starts the request. On success, setupProfileData
 * fills each text field or hides its surrounding layout when the value is missing, and rebuilds
 * the recycler list from occupation, work-experience, academic and course data. The
 * request-contact button either opens a confirmation dialog that pushes SineProfileCnpjFragment
 * with the same two ids, or, when the user is not logged in, starts the login chooser for a
 * result.
 */
package com.norriza.ui.sine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineProfileResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SineProfileFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Ids read from the arguments in initArguments. Both are sent with the ViewModel request and
     * forwarded unchanged to SineProfileCnpjFragment.
     */
    private Long profileId;
    private Long cboOccupationId;

    private RecyclerView recyclerView;
    private SineAdapter mAdapter;
    /**
     * Backing list passed to SineAdapter when it is created. The build methods change its contents
     * and then call notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<SineAdapter.Item> mItems;

    private ImageView profilePicture;
    private TextView occupation;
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
    private TextView occupationsInterest;
    private TextView age;
    private TextView gender;
    private TextView wageClaim;

    private Button   requestContact;

    private SineViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sine_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The ids must be read before configModel sends them, initLayout must
        // find recyclerView before configViews attaches the adapter, and the adapter and list must
        // exist before an observed result reaches setupProfileData.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void configViews( View view) {
        // Set toolbar
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if the activity has no support action bar; setSupportActionBar
        // just above is what installs one from this layout's toolbar.
        Objects.requireNonNull(((AppCompatActivity)getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity)getActivity()).getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // Configure recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // Configure divider
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onDestroyView() {
        mModel.getSineProfileResponse().removeObservers(this);
        super.onDestroyView();
    }

    private void initArguments() {
        // Bundle.getLong returns 0 when a key is absent, so a missing id is sent on as 0 rather
        // than failing here.
        profileId = getArguments().getLong("sine_profile_id");
        cboOccupationId = getArguments().getLong("sine_occupation_id");
    }

    private void initLayout(View view) {
        profilePicture = view.findViewById(R.id.profile_image);
        occupation = view.findViewById(R.id.occupation_name);
        recyclerView = view.findViewById(R.id.view_occupations_details);
        address = view.findViewById(R.id.address);
        leaveHome = view.findViewById(R.id.leave_home);
        sleepDuty = view.findViewById(R.id.sleep_duty);
        travel = view.findViewById(R.id.available_travel);
        citiesInterest = view.findViewById(R.id.cities_interest);
        schooling = view.findViewById(R.id.schooling);
        student = view.findViewById(R.id.student);
        courses = view.findViewById(R.id.courses);
        grads = view.findViewById(R.id.grads);
        postGrads = view.findViewById(R.id.post_grads);
        languages = view.findViewById(R.id.languages);
        disabilities = view.findViewById(R.id.disabilities);
        driverLicense = view.findViewById(R.id.driver_license);
        nationality = view.findViewById(R.id.nationality);
        vehicles = view.findViewById(R.id.vehicles);
        age = view.findViewById(R.id.age);
        gender = view.findViewById(R.id.gender);
        wageClaim = view.findViewById(R.id.wage_claim);
        occupationsInterest = view.findViewById(R.id.occupations_interest);
        requestContact =  view.findViewById(R.id.request_contact);
        // The fragment itself handles the click, and onClick filters on this button's id.
        requestContact.setOnClickListener(this);
    }

    private void configModel() {
        // Setup ViewModel observers
        mModel = ViewModelProviders.of(this).get(SineViewModel.class);
        // Observing with the view lifecycle owner ties delivery to the current view, so a view
        // recreated from the back stack registers a fresh observer here. SUCCESS fills the screen
        // before revealing it, and ERROR hands the status code and message to the inherited error
        // handler.
        mModel.getSineProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    setupProfileData(resource.data);
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Get profile
        mModel.getSineProfile(profileId, cboOccupationId);
    }

    /**
     * Every optional field follows one pattern: when the value is present (and, for lists,
     * non-empty) the text is set; otherwise the enclosing layout found through getView() is set to
     * GONE. Nothing here makes a layout visible again, so a row hidden by one response stays
     * hidden if a later response has the value.
     */
    private void setupProfileData(SineProfileResponse data) {
        if(data.getProfilePicture()!=null)
            Picasso.get().load(data.getProfilePicture()).into(profilePicture);

        // The name is written only when both the occupation and its name are present. Unlike the
        // other fields, nothing is hidden when either is missing.
        if(data.getOccupation()!=null)
            if(!(data.getOccupation().getName()==null))
                occupation.setText(data.getOccupation().getName());

        if(data.getAddress()!=null)
            address.setText(data.getAddress());
        else
            getView().findViewById(R.id.address_text_layout).setVisibility(View.GONE);

        // buildOccupationDetails clears mItems before filling it, while buildAcademic and
        // buildCourses only append. This call order therefore produces occupations first, then
        // academics, then courses.
        buildOccupationDetails(data.getOccupation(),data.getOccupationDetails(),data.getExtra().getWorkExperience());
        buildAcademic(data.getExtra().getAcademic());
        buildCourses(data.getExtra().getCourses());

        // Nullable Boolean flags are shown as Sim or Não. A null flag hides the row rather than
        // defaulting to either answer.
        if(data.getAvailableLeaveHome()!=null)
            leaveHome.setText((data.getAvailableLeaveHome()?"Sim":"Não"));
        else
            getView().findViewById(R.id.leave_home_text_layout).setVisibility(View.GONE);

        if(data.getAvailableSleepDuty()!=null)
            sleepDuty.setText((data.getAvailableSleepDuty()?"Sim":"Não"));
        else
            getView().findViewById(R.id.sleep_duty_text_layout).setVisibility(View.GONE);

        if(data.getAvailableTravel()!=null)
            travel.setText((data.getAvailableTravel()?"Sim":"Não"));
        else
            getView().findViewById(R.id.available_travel_text_layout).setVisibility(View.GONE);

        // List fields are joined with one entry per line, so three cities become three lines of
        // text. An empty list hides the row, just as null does.
        if(data.getCitiesInterest()!=null && data.getCitiesInterest().size()>0)
            citiesInterest.setText(TextUtils.join("\n",data.getCitiesInterest()));
        else
            getView().findViewById(R.id.cities_interest_text_layout).setVisibility(View.GONE);

        if(data.getSchooling()!=null)
            schooling.setText(data.getSchooling());
        else
            getView().findViewById(R.id.schooling_text_layout).setVisibility(View.GONE);

        if(data.getIsStudent()!=null)
            student.setText((data.getIsStudent()?"Sim":"Não"));
        else
            getView().findViewById(R.id.student_text_layout).setVisibility(View.GONE);

        if(data.getCourses()!=null && data.getCourses().size()>0)
            courses.setText(TextUtils.join("\n",data.getCourses()));
        else
            getView().findViewById(R.id.courses_text_layout).setVisibility(View.GONE);

        if(data.getGrads()!=null && data.getGrads().size()>0)
            grads.setText(TextUtils.join("\n",data.getGrads()));
        else
            getView().findViewById(R.id.grads_text_layout).setVisibility(View.GONE);

        if(data.getPostGrads()!=null && data.getPostGrads().size()>0)
            postGrads.setText(TextUtils.join("\n",data.getPostGrads()));
        else
            getView().findViewById(R.id.post_grads_text_layout).setVisibility(View.GONE);

        if(data.getLanguages()!=null && data.getLanguages().size()>0)
            languages.setText(TextUtils.join("\n",data.getLanguages()));
        else
            getView().findViewById(R.id.languages_text_layout).setVisibility(View.GONE);

        if(data.getDisabilities()!=null && data.getDisabilities().size()>0)
            disabilities.setText(TextUtils.join("\n",data.getDisabilities()));
        else
            getView().findViewById(R.id.disabilities_text_layout).setVisibility(View.GONE);

        if(data.getDriverLicense()!=null)
            driverLicense.setText(data.getDriverLicense());
        else
            getView().findViewById(R.id.driver_license_text_layout).setVisibility(View.GONE);

        if(data.getNationality() !=null)
            nationality.setText(data.getNationality());
        else
            getView().findViewById(R.id.nationality_text_layout).setVisibility(View.GONE);

        if(data.getVehicles()!=null && data.getVehicles().size()>0)
            vehicles.setText(TextUtils.join("\n",data.getVehicles()));
        else
            getView().findViewById(R.id.vehicles_layout).setVisibility(View.GONE);

        // Age must be positive to show, and 30 is rendered as "30 Anos". A value of 0 or below
        // hides the row.
        if(data.getAge() !=null && data.getAge()>0)
            age.setText(data.getAge() + " Anos");
        else
            getView().findViewById(R.id.age_text_layout).setVisibility(View.GONE);

        // The raw gender key is translated by getGender before it is displayed.
        if(data.getGender() !=null && data.getGender().length()>0) {
            gender.setText(getGender(data.getGender()));
        } else
            getView().findViewById(R.id.gender_text_layout).setVisibility(View.GONE);

        // Only the presence of a wage claim is used. A non-empty value shows a fixed prompt text
        // instead of the amount, and an empty or null value hides the row.
        if(data.getWageClaim() !=null && data.getWageClaim().length()>0) {
            wageClaim.setText("Selecione este currículo para ver");
        } else
            getView().findViewById(R.id.wage_claim_text_layout).setVisibility(View.GONE);

        if(data.getOccupationsInterest() !=null && data.getOccupationsInterest().size()>0)
            occupationsInterest.setText(TextUtils.join("\n",data.getOccupationsInterest()));
        else
            getView().findViewById(R.id.occupations_interest_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.request_contact) {
            // A logged-in user gets a confirmation dialog, whose positive button opens the contact
            // flow.
            if(PreferencesHelper.isLogged()) {
                alertRequestContact();
            } else {
                // Without a login, three specific application ids first store a
                // choose-signup-login value of 2 in preferences; any other app id opens the
                // chooser without it. The chooser is started for a result with request code 3.
                if(PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                    PreferencesHelper.setChooseSignupLogin(2);
                }
                startActivityForResult(new Intent(getContext(), ChooseLoginActivity.class), 3);
            }
        }
    }

    /**
     * Replaces whatever is in R.id.content of this fragment's manager with
     * SineProfileCnpjFragment, forwarding both ids under the same keys this fragment reads.
     * Because of addToBackStack, pressing back returns here when this fragment is the one in that
     * container. Its view is then recreated, so onViewCreated runs again and the profile is
     * fetched anew.
     */
    private void startProfileCnpjFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SineProfileCnpjFragment fragment = new SineProfileCnpjFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("sine_profile_id", profileId);
        bundle.putLong("sine_occupation_id", cboOccupationId);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Sorts entries into two sections, occupations and aspirations, and rebuilds mItems from
     * scratch with a header before each section that is non-empty. With no work experience, the
     * primary occupation always goes under occupations. Each detail entry joins it only when both
     * experience fields are non-null and not both equal to Nenhuma, so a formal Nenhuma with any
     * other informal value still counts. Both Nenhuma, or either field null, makes the entry an
     * aspiration.
     */
    private void buildOccupationDetails(SineProfileResponse.OccupationDetails occupation, List<SineProfileResponse.OccupationDetails> occupationDetails, List<SineProfileResponse.WorkExperience> workExperience) {
        List<SineAdapter.Item> items = new ArrayList<>();
        List<SineAdapter.Item> items_aspirations = new ArrayList<>();

        // workExperience has size() called directly, so the caller must pass a list, possibly
        // empty.
        if(workExperience.size()==0) {
            if(occupation!=null) {
                SineAdapter.Item item = new SineOccupationDetailsItem(occupation.getName(), occupation.getAvailability(), occupation.getFormalExperience(), occupation.getInformalExperience(), occupation.getInternship());
                items.add(item);
            }
            for (SineProfileResponse.OccupationDetails details : occupationDetails) {
                SineAdapter.Item item = new SineOccupationDetailsItem(details.getName(), details.getAvailability(), details.getFormalExperience(), details.getInformalExperience(), details.getInternship());
                if (!(details.getFormalExperience() == null) && !(details.getInformalExperience() == null))
                    if(!(details.getFormalExperience().compareTo("Nenhuma")==0 && details.getInformalExperience().compareTo("Nenhuma")==0))
                        items.add(item);
                    else
                        items_aspirations.add(item);
                else {
                    items_aspirations.add(item);
                }
            }
        } else {
            for (SineProfileResponse.WorkExperience details : workExperience) {
                // getMonthCountBetween returns at least 1 whenever both dates parse, because a
                // missing date becomes the current month. An entry therefore lands under
                // aspirations only when a date fails to parse and the count comes back 0.
                int diff_months = getMonthCountBetween(details.getStartDate(),details.getEndDate());
                // Two constructor arguments are filled with a fixed prompt text instead of values
                // from the entry.
                SineAdapter.Item item = new SineOccupationDetailsNewItem(details.getOccupation(), details.getWorkType(), details.getStartDate(), details.getEndDate(), "Selecione este currículo para ver", "Selecione este currículo para ver", details.getLocation(),details.getDescription());
                if(diff_months>0)
                    items.add(item);
                else
                    items_aspirations.add(item);
            }
        }

        // Clearing happens only after both local lists are built, and it drops rows from any
        // earlier response before the sections are added.
        mItems.clear();

        /* My Occupations */
        if(items.size()>0) {
            SineAdapter.Item item = new SineOccupationDetailsHeaderItem(getString(R.string.ssine_my_occupations));
            mItems.add(item);
            mItems.addAll(items);
        }

        /* My Aspirations */
        if(items_aspirations.size()>0) {
            SineAdapter.Item item = new SineOccupationDetailsHeaderItem(getString(R.string.ssine_my_aspirations));
            mItems.add(item);
            mItems.addAll(items_aspirations);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends an academic header and one item per entry after the rows buildOccupationDetails left
     * in mItems. An empty list adds nothing but still notifies the adapter. The list must be
     * non-null because size() is called on it directly.
     */
    private void buildAcademic(List<SineProfileResponse.Academic> academic) {
        List<SineAdapter.Item> items = new ArrayList<>();

        if(academic.size()>0) {
            SineAdapter.Item item = new SineAcademicDetailsHeaderItem(getString(R.string.ssine_my_academic));
            mItems.add(item);

            for (SineProfileResponse.Academic details : academic) {
                items.add(new SineAcademicDetailsItem(details.getCourse(),details.getUniversity(),details.getAcademicDegree(),details.getStartDate(),details.getEndDate()));
            }
            mItems.addAll(items);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same shape as buildAcademic: a courses header, built with the academic header item type,
     * followed by one course item per entry, appended after the academic rows.
     */
    private void buildCourses(List<SineProfileResponse.Courses> courses) {
        List<SineAdapter.Item> items = new ArrayList<>();

        if(courses.size()>0) {
            SineAdapter.Item item = new SineAcademicDetailsHeaderItem(getString(R.string.ssine_my_courses));
            mItems.add(item);

            for (SineProfileResponse.Courses details : courses) {
                items.add(new SineCourseDetailsItem(details.getName(),details.getInstitution(),details.getDuration(),details.getEndDate()));
            }
            mItems.addAll(items);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog is cancelable, so dismissing it does nothing. Only the positive button continues
     * to startProfileCnpjFragment.
     */
    private void alertRequestContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.ssine_alert_contact)
                .setCancelable(true)
                .setPositiveButton(R.string.nunderstand, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startProfileCnpjFragment();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Counts calendar months between two yyyy-MM strings inclusively, so the same month gives 1. A
     * null or empty date becomes the current month, formatted and parsed again to drop the day,
     * and any parse failure returns 0. The dates may come in either order, because the later one
     * is swapped into end.
     */
    int getMonthCountBetween(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int numMeses = 0;

        try {
            if(startDate != null && startDate.length()>0)
                start.setTime(dateFormat.parse(startDate));
            else
                start.setTime(dateFormat.parse(dateFormat.format(System.currentTimeMillis())));

            if(endDate != null && endDate.length()>0)
                end.setTime(dateFormat.parse(endDate));
            else
                end.setTime(dateFormat.parse(dateFormat.format(System.currentTimeMillis())));

        } catch (ParseException e) {
            return numMeses;
        }

        // Without this swap, the month arithmetic below could go negative.
        if (start.compareTo(end) > 0) {
            //swap dates so that start is smaller.
            Calendar temp = start;
            start = end;
            end = temp;
        }

        //YEARS
        int numMonths = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);

        // numMonths holds the difference in years. Calendar.MONTH is zero-based, so a start in
        // month 10 and an end in month 1 two years later gives 12 here. The next step adds (1 -
        // 10) + 1 = -8, leaving 4, and the block below adds 12 more, for 16 months with both end
        // months included.
        if(numMonths>=1)
            numMeses = numMeses + 12;

        //MONTHS
        numMeses = numMeses + (end.get(Calendar.MONTH) - start.get(Calendar.MONTH)) + 1;

        // Each year of difference beyond the first adds another 12.
        if(numMonths>1) {
                numMeses = numMeses + ((numMonths-1) * 12);
        }
        return numMeses;
    }

    /**
     * Maps the gender keys, matched exactly as spelled (including not_anwswered), to Portuguese
     * labels. Any other key returns an empty label, so the row stays visible but blank. The caller
     * only passes a non-null, non-empty key, since switching on null would throw.
     */
    private String getGender(String gender_message) {
        String clean = "";

        switch (gender_message) {
            case "male":
                clean = "Masculino";
                break;
            case "female":
                clean = "Feminino";
                break;
            case "transgender_male":
                clean = "Homem Transgênero";
                break;
            case "transgender_female":
                clean = "Mulher Transgênero";
                break;
            case "transsex_male":
                clean = "Homem Transexual";
                break;
            case "transsex_female":
                clean = "Mulher Transexual";
                break;
            case "unknown":
                clean = "Não sei responder";
                break;
            case "not_anwswered":
                clean = "Prefiro não responder";
                break;
            case "other":
                clean = "Outros";
                break;
        }

        return clean;
    }

}
