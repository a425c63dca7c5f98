package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.Profile;
import com.norriza.data.network.model.request.SineCurriculumEmailRequest;
import com.norriza.data.network.model.request.SineCurriculumPhoneRequest;
import com.norriza.data.network.model.request.SineCurriculumProfileRequest;
import com.norriza.data.network.model.response.SearchPostalCodeResponse;
import com.norriza.data.network.model.response.SineCurriculumFullProfileResponse;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.FormAddressViewModel;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.ui.view.CurrencyEditText;
import com.norriza.ui.view.CustomSwitch;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.CountryCode;
import com.norriza.utils.DateHelper;
import com.norriza.utils.mask.CepMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CepValidator;
import com.norriza.utils.validator.DateValidator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the save button and the four question rows, and as the
 * checked-change listener for the four question switches, dispatching on the view id in each case.
 */
public class SineCurriculumProfileTabFragment extends CraftyFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // Models
    private SineCurriculumViewModel mModel;
    /**
     * Looks up an address for an unmasked postal code; its success result fills the address
     * fields.
     */
    private FormAddressViewModel mAddressViewModel;
    /**
     * Supplies the general user profile, which is requested only while preferences flag no
     * curriculum profile; it prefills the form and provides the contact data stored by
     * storeContactInfo.
     */
    private ProfileViewModel mProfileModel;

    // Layout fields
    private EditText nameText;
    /**
     * These fields are read through getSelection and written through setSelection rather than as
     * plain text; configViews gives each its option arrays.
     */
    private SelectableEditText genderText;
    private EditText birthDateText;
    private CurrencyEditText wageClaim;
    private SelectableEditText driverLicenseText;
    private SelectableEditText schoolingText;
    private SwitchCompat studentSwitch;
    private SwitchCompat availableLeaveHomeSwitch;
    private SwitchCompat availableSleepDutySwitch;
    private SwitchCompat availableTravelSwitch;
    private TextView disabilitiesTitle;
    private LinearLayout disabilitiesLayout;
    private TextView disabilitiesText;
    /**
     * Each CustomSwitch carries isChangeListenerEnabled, which onCheckedChanged checks before
     * doing anything.
     */
    private CustomSwitch disabilitiesSwitch;
    private TextView vehiclesTitle;
    private LinearLayout vehiclesLayout;
    private TextView vehiclesText;
    private CustomSwitch vehiclesSwitch;
    private TextView languagesTitle;
    private LinearLayout languagesLayout;
    private TextView languagesText;
    private CustomSwitch languagesSwitch;
    private TextView trainingInterestTitle;
    private LinearLayout trainingInterestsLayout;
    private TextView trainingInterestsText;
    private CustomSwitch trainingInterestsSwitch;
    /**
     * Holds the postal code with its mask applied; getCep strips the mask before the code is
     * looked up or sent.
     */
    private EditText cepText;
    private EditText addressText;
    private EditText numberText;
    private EditText districtText;
    private EditText cityText;
    private EditText stateText;

    private Button saveProfileBtn;

    /**
     * restoreView becomes true in onPause; it makes onResume redraw the question lists and makes
     * the profile observer skip refilling the form, so the screen keeps what is shown, and a
     * confirmed save resets it. waitingSendProfile marks that onSaveClicked started the current
     * send, so only that success reloads the profile and shows the saved message.
     */
    private boolean restoreView, waitingSendProfile;
    /**
     * While true, a valid postal code does not start an address lookup; it is set before the form
     * is filled with a stored valid code and cleared when the mask reports an invalid value or
     * after a lookup result is applied.
     */
    private boolean skipMask;

    /**
     * Current answers to the four multi-choice questions; they start empty in onCreate, are
     * replaced by server data or picker results, and fillRequest passes these same list objects to
     * the request.
     */
    private List<String> disabilities, vehicles, languages, trainingInterests;

    /**
     * After a pause, redraws the question texts and switch states from the four lists before the
     * base resume runs.
     */
    @Override
    public void onResume() {
        if (restoreView) {
            setMultiOptions();
        }
        super.onResume();
    }

    /**
     * Marks that the next resume and the next profile result should keep the form as shown instead
     * of refilling it.
     */
    @Override
    public void onPause() {
        restoreView = true;
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The lists are created here rather than with the view, so they persist for the whole
        // fragment instance across view recreation.
        restoreView = false;
        disabilities = new ArrayList<>();
        vehicles = new ArrayList<>();
        languages = new ArrayList<>();
        trainingInterests = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout without attaching it to the container; the views are bound later in
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configViews and configModel use the fields that initLayout binds, and configModel may
        // deliver data into those views, so the three calls must stay in this order.
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getSendProfileResponse().removeObservers(this);
        mModel.getProfileResponse().removeObservers(this);
        mModel.getAddPhoneResponse().removeObservers(this);
        mModel.getAddEmailResponse().removeObservers(this);
        mAddressViewModel.getPostalCodeResponse().removeObservers(this);
        mProfileModel.getFullProfileResponse().removeObservers(this);

        // With the flag false, onCheckedChanged ignores any checked-state change the switches
        // report while the view is being torn down, so no picker opens and no list is cleared.
        disabilitiesSwitch.isChangeListenerEnabled = false;
        vehiclesSwitch.isChangeListenerEnabled = false;
        languagesSwitch.isChangeListenerEnabled = false;
        trainingInterestsSwitch.isChangeListenerEnabled = false;

        super.onDestroyView();
    }

    /**
     * Sends nothing when validation fails, since validateFields has already marked the bad fields.
     * The flag is set before the call so the send-result observer can tell this save apart from
     * other deliveries.
     */
    public void onSaveClicked(){
        if (validateFields()) {
            SineCurriculumProfileRequest request = fillRequest();
            waitingSendProfile = true;
            // The result arrives at the send-profile observer set up in configModel.
            mModel.sendProfileData(PreferencesHelper.getUserId(), request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four question pickers use request code 76, so the question number sent back in the
        // result tells which list to replace; a cancelled picker returns a result code other than
        // RESULT_OK and changes nothing.
        if (requestCode == 76 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> multipleOptions = data.getStringArrayListExtra("sine_curriculum_multi_selected");
            // Question numbers 1 to 4 match those put into the intent by onClick and
            // onCheckedChanged for disabilities, vehicles, languages and training interests; any
            // other value is ignored.
            int question = (Integer) data.getSerializableExtra("sine_curriculum_multi_question");
            switch (question) {
                case 1:
                    // Each case shows the choices one per line, hides the text when nothing was
                    // chosen, keeps the returned list as the new answer and sets the switch
                    // through setSwitch without triggering onCheckedChanged. For example, a result
                    // of A and B is shown as two lines, the text becomes visible and the switch
                    // turns on.
                    disabilitiesText.setText(TextUtils.join("\n", multipleOptions));
                    disabilitiesText.setVisibility(!multipleOptions.isEmpty() ? View.VISIBLE : View.GONE);
                    disabilities = multipleOptions;
                    setSwitch(disabilitiesSwitch, multipleOptions == null || multipleOptions.isEmpty() ? false : true);
                    break;
                case 2:
                    vehiclesText.setText(TextUtils.join("\n", multipleOptions));
                    vehiclesText.setVisibility(!multipleOptions.isEmpty() ? View.VISIBLE : View.GONE);
                    vehicles = multipleOptions;
                    setSwitch(vehiclesSwitch, multipleOptions == null || multipleOptions.isEmpty() ? false : true);
                    break;
                case 3:
                    languagesText.setText(TextUtils.join("\n", multipleOptions));
                    languagesText.setVisibility(!multipleOptions.isEmpty() ? View.VISIBLE : View.GONE);
                    languages = multipleOptions;
                    setSwitch(languagesSwitch, multipleOptions == null || multipleOptions.isEmpty() ? false : true);
                    break;
                case 4:
                    trainingInterestsText.setText(TextUtils.join("\n", multipleOptions));
                    trainingInterestsText.setVisibility(!multipleOptions.isEmpty() ? View.VISIBLE : View.GONE);
                    trainingInterests = multipleOptions;
                    setSwitch(trainingInterestsSwitch, multipleOptions == null || multipleOptions.isEmpty() ? false : true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the save request from the current view values and the four lists; optional values are
     * left unset instead of being sent empty.
     */
    private SineCurriculumProfileRequest fillRequest() {
        SineCurriculumProfileRequest request = new SineCurriculumProfileRequest();
        request.setName(nameText.getText().toString());
        request.setGender(genderText.getSelection());
        // A zero wage claim counts as no claim and is not sent; compareTo ignores scale, so both 0
        // and 0.00 leave it unset, while 1500.00 is sent.
        if (wageClaim.getValue().compareTo(new BigDecimal(0)) != 0) {
            request.setWageClaim(wageClaim.getValue());
        }
        request.setStudent(studentSwitch.isChecked());
        request.setAvailableLeaveHome(availableLeaveHomeSwitch.isChecked());
        request.setAvailableSleepDuty(availableSleepDutySwitch.isChecked());
        request.setAvailableTravel(availableTravelSwitch.isChecked());

        // A date that fails to parse leaves the birthday unset; when called from onSaveClicked,
        // validateFields has already rejected malformed dates.
        try {
            request.setBirthday(DateHelper.parseDate(birthDateText.getText().toString()));
        } catch (ParseException ignored) {
        }

        // The license is sent only when one is chosen and it is not the none entry, so the none
        // default set by fillProfileForm goes back to the server as no license.
        if (driverLicenseText.getSelection().length() > 0
            && driverLicenseText.getSelection().compareTo(getString(R.string.ssine_profile_driver_license_none)) != 0) {
            request.setDriverLicense(driverLicenseText.getSelection());
        }

        request.setSchooling(schoolingText.getSelection());

        SineCurriculumProfileRequest.Address address = new SineCurriculumProfileRequest.Address();
        // The postal code is sent without its mask characters.
        address.setPostalCode(getCep());
        address.setStreet(addressText.getText().toString());
        // The street number is optional and stays unset when the field is empty.
        if (numberText != null && !(numberText.getText().length() <= 0)) {
            address.setStreetNumber(numberText.getText().toString());
        }
        address.setDistrict(districtText.getText().toString());
        address.setCity(cityText.getText().toString());
        address.setState(stateText.getText().toString());

        request.setAddress(address);

        request.setDisabilities(disabilities);
        request.setVehicles(vehicles);
        request.setLanguages(languages);
        request.setTrainingInterests(trainingInterests);

        return request;
    }

    /**
     * Binds every form field by id from the activity's view tree, and only the save button from
     * this fragment's own root view. It must run before configViews and configModel, which use
     * these fields without null checks.
     */
    private void initLayout(@NonNull View parent) {
        nameText = getActivity().findViewById(R.id.name_text);
        genderText = getActivity().findViewById(R.id.gender_text);
        driverLicenseText = getActivity().findViewById(R.id.driver_license_text);
        schoolingText = getActivity().findViewById(R.id.schooling_text);
        birthDateText = getActivity().findViewById(R.id.birthdate_text);
        wageClaim = getActivity().findViewById(R.id.wage_claim_text);
        studentSwitch = getActivity().findViewById(R.id.student_switch);
        availableLeaveHomeSwitch = getActivity().findViewById(R.id.available_leave_home_switch);
        availableSleepDutySwitch = getActivity().findViewById(R.id.available_sleep_duty_switch);
        availableTravelSwitch = getActivity().findViewById(R.id.available_travel_switch);
        disabilitiesLayout = getActivity().findViewById(R.id.disabilities_layout);
        disabilitiesTitle = getActivity().findViewById(R.id.disabilities_title);
        disabilitiesText = getActivity().findViewById(R.id.disabilities_text);
        disabilitiesSwitch = getActivity().findViewById(R.id.disabilities_switch);
        vehiclesLayout = getActivity().findViewById(R.id.vehicles_layout);
        vehiclesTitle = getActivity().findViewById(R.id.vehicles_title);
        vehiclesText = getActivity().findViewById(R.id.vehicles_text);
        vehiclesSwitch = getActivity().findViewById(R.id.vehicles_switch);
        languagesLayout = getActivity().findViewById(R.id.languages_layout);
        languagesTitle = getActivity().findViewById(R.id.languages_title);
        languagesText = getActivity().findViewById(R.id.languages_text);
        languagesSwitch = getActivity().findViewById(R.id.languages_switch);
        trainingInterestTitle = getActivity().findViewById(R.id.training_interests_title);
        trainingInterestsLayout = getActivity().findViewById(R.id.training_interests_layout);
        trainingInterestsText = getActivity().findViewById(R.id.training_interests_text);
        trainingInterestsSwitch = getActivity().findViewById(R.id.training_interests_switch);
        cepText = getActivity().findViewById(R.id.cep_text);
        addressText = getActivity().findViewById(R.id.address_text);
        numberText = getActivity().findViewById(R.id.number_text);
        districtText = getActivity().findViewById(R.id.district_text);
        cityText = getActivity().findViewById(R.id.city_text);
        stateText = getActivity().findViewById(R.id.state_text);
        saveProfileBtn = parent.findViewById(R.id.save_info);
    }

    /**
     * Sets the option arrays of the three selectable fields: gender gets a separate raw-value
     * array, while the license and schooling fields pass the same array for both arguments. It
     * then installs the postal-code mask and the question titles, and registers this fragment for
     * every click and checked change.
     */
    private void configViews(@NonNull View parent) {
        genderText.setMenuOptions(R.array.profile_gender, R.array.profile_gender_raw);
        driverLicenseText.setMenuOptions(R.array.sine_profile_driver_license
                ,R.array.sine_profile_driver_license);
        schoolingText.setMenuOptions(R.array.sine_profile_schooling
                ,R.array.sine_profile_schooling);
        setCepMask();
        disabilitiesTitle.setText(getString(R.string.ssine_profile_disabilities_title));
        vehiclesTitle.setText(getString(R.string.ssine_profile_vehicles_title));
        languagesTitle.setText(getString(R.string.ssine_profile_languages_title));
        trainingInterestTitle.setText(getString(R.string.ssine_profile_training_interests_title));
        disabilitiesSwitch.setOnCheckedChangeListener(this);
        vehiclesSwitch.setOnCheckedChangeListener(this);
        languagesSwitch.setOnCheckedChangeListener(this);
        trainingInterestsSwitch.setOnCheckedChangeListener(this);
        disabilitiesLayout.setOnClickListener(this);
        vehiclesLayout.setOnClickListener(this);
        languagesLayout.setOnClickListener(this);
        trainingInterestsLayout.setOnClickListener(this);
        saveProfileBtn.setOnClickListener(this);
    }

    /**
     * Creates the three view models scoped to this fragment and observes their results with the
     * view lifecycle as owner. It ends by requesting the general profile, only when no curriculum
     * profile is flagged, and then the curriculum profile.
     */
    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        mModel.getProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case SUCCESS:
                    // Skipped while restoreView is true, so a result delivered after a pause does
                    // not overwrite the screen. The first time a profile arrives, the preference
                    // flag is set and a parent SineCurriculumFragment is asked to add its other
                    // tabs; because the flag is stored, later loads skip this step and also skip
                    // the general-profile request in configModel.
                    if (!restoreView && resource.data != null && resource.data.getProfile() != null) {
                        fillProfileForm(resource.data.getProfile());
                        if (!PreferencesHelper.getHasSineProfile()) {
                            PreferencesHelper.setHasSineProfile(true);
                            if (getParentFragment() instanceof SineCurriculumFragment) {
                                ((SineCurriculumFragment) getParentFragment()).addOtherTabs();
                            }
                        }
                        // If the server already holds phone numbers or e-mails, the matching sent
                        // flags are set so sendContactData does not add the defaults.
                        List<SineCurriculumFullProfileResponse.Profile.PhoneNumber> phoneNumber =
                                resource.data.getProfile().getPhoneNumbers();
                        if (!PreferencesHelper.getSinePhoneSent() && phoneNumber != null && !phoneNumber.isEmpty()) {
                            PreferencesHelper.setSinePhoneSent(true);
                        }
                        List<SineCurriculumFullProfileResponse.Profile.Email> emails =
                                resource.data.getProfile().getEmails();
                        if (!PreferencesHelper.getSineEmailSent() && emails != null && !emails.isEmpty()) {
                            PreferencesHelper.setSineEmailSent(true);
                        }
                    }
                    // showContent runs on every success, including when the form is not refilled.
                    showContent();
                    break;
                default:
                    break;
            }
        });
        mModel.getSendProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case SUCCESS:
                    // Only a save started by onSaveClicked reloads the profile and shows the
                    // confirmation. Clearing restoreView lets that reload refill the form with the
                    // stored values.
                    if (waitingSendProfile) {
                        refresh();
                        showToast(getString(R.string.ssine_profile_saved));
                        waitingSendProfile = false;
                        restoreView = false;
                    }
                    // Runs after every successful send; the default phone and e-mail are added
                    // until their sent flags are set, and skipped after that.
                    sendContactData();
                    showContent();
                    break;
                default:
                    break;
            }
        });
        mAddressViewModel = ViewModelProviders.of(this).get(FormAddressViewModel.class);
        mAddressViewModel.getPostalCodeResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    // The lookup shows a progress dialog instead of the showLoading state used by
                    // the other observers; the success branch dismisses it at the end.
                    showProgressDialog(getString(android.R.string.dialog_alert_title),
                            getString(R.string.loading));
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case SUCCESS:
                    // Held true while the looked-up fields are filled and cleared afterwards. An
                    // empty street or district clears that field and enables it so it can be
                    // typed.
                    skipMask = true;
                    SearchPostalCodeResponse postalCode = resource.data;
                    if (postalCode.getStreetName().length() > 0) {
                        addressText.setText(postalCode.getStreetName());
                    } else {
                        addressText.setText("");
                        addressText.setEnabled(true);
                    }
                    if (postalCode.getDistrict().length() > 0) {
                        districtText.setText(postalCode.getDistrict());
                    } else {
                        districtText.setText("");
                        districtText.setEnabled(true);
                    }
                    // City and state are always replaced with the lookup values, whatever they
                    // contain.
                    cityText.setText(postalCode.getCity());
                    stateText.setText(postalCode.getState());
                    skipMask = false;
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        });
        mProfileModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        mProfileModel.getFullProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case SUCCESS:
                    // Fills only the name, gender and birth date from the general profile, and
                    // stores its phone and e-mail for the default contact send.
                    if (resource.data != null) {
                        fillProfileForm(resource.data);
                        storeContactInfo(resource.data);
                    }
                    showContent();
                    break;
                default:
                    break;
            }
        });
        // The general profile is needed only to prefill a user who has no curriculum profile yet.
        // It is requested before refresh, and each answer arrives through its own observer.
        if (!PreferencesHelper.getHasSineProfile()) {
            mProfileModel.fullProfile(PreferencesHelper.getUserId());
        }

        // Only success matters for the contact requests: it sets the sent flag so later saves skip
        // the same request, and loading and errors are not shown.
        mModel.getAddPhoneResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    PreferencesHelper.setSinePhoneSent(true);
                    break;
                default:
                    break;
            }
        });

        mModel.getAddEmailResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    PreferencesHelper.setSineEmailSent(true);
                    break;
                default:
                    break;
            }
        });

        // Loads the curriculum profile; its result fills the form unless restoreView is set.
        refresh();
    }

    /**
     * Removes every occurrence of the country's number code from the cellphone number and keeps
     * the rest as the default phone, and keeps the profile e-mail as the default e-mail. Each is
     * stored only while preferences hold an empty value, so a stored value is never overwritten
     * here.
     */
    private void storeContactInfo(UserFullResponse data) {
        String phone = data.getProfile().getCellphoneNumber()
                .replace(CountryCode.BR.getNumberCode(),"");
        if (phone.length() > 0 && PreferencesHelper.getSinePhone().length() == 0) {
            PreferencesHelper.setSinePhone(phone);
        }
        if (data.getProfile().getEmail() != null
                && data.getProfile().getEmail().length() > 0
                && PreferencesHelper.getSineEmail().length() == 0) {
            PreferencesHelper.setSineEmail(data.getProfile().getEmail());
        }
    }

    /**
     * Checks every field instead of stopping at the first error, so all problems are marked at
     * once. The valid flag also means that no field has taken focus yet, so focus lands on the
     * first failing field in check order.
     */
    private boolean validateFields() {
        boolean valid = true;
        if (nameText.getText().length() == 0) {
            nameText.setError(getString(R.string.ssine_profile_name_required));
            nameText.requestFocus();
            valid = false;
        }
        if (genderText.getText() == null || genderText.getText().length() == 0) {
            genderText.setError(getString(R.string.ssine_profile_gender_required));
            if (valid) {
                genderText.requestFocus();
            }
            valid = false;
        }
        DateValidator dateValidator = new DateValidator();
        if (!dateValidator.validate(birthDateText.getText().toString())) {
            birthDateText.setError(getString(R.string.ssine_profile_birthdate_required));
            if (valid) {
                birthDateText.requestFocus();
            }
            valid = false;
        }
        // The worker app accepts a lower minimum age
        int sAppLegalAge = PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") ? 14 : 18;
        // The age check runs only for a well-formed date, so a bad date gets one error, not two.
        if (dateValidator.validate(birthDateText.getText().toString())
                && !DateHelper.isLegalAge(birthDateText.getText().toString(), sAppLegalAge)) {
            birthDateText.setError(getString(R.string.ssine_profile_below_legal_age));
            if (valid) {
                birthDateText.requestFocus();
            }
            valid = false;
        }
        if (schoolingText.getText() == null || schoolingText.getText().length() == 0) {
            schoolingText.setError(getString(R.string.ssine_profile_schooling_required));
            if (valid) {
                schoolingText.requestFocus();
            }
            showToast(getString(R.string.ssine_profile_schooling_required));
            valid = false;
        }
        // A profile with no license on the server still passes, because fillProfileForm selects
        // the none entry in that case.
        if (driverLicenseText.getText() == null || driverLicenseText.getText().length() == 0) {
            driverLicenseText.setError(getString(R.string.ssine_profile_driver_license_required));
            if (valid) {
                driverLicenseText.requestFocus();
            }
            showToast(getString(R.string.ssine_profile_driver_license_required));
            valid = false;
        }

        CepValidator cepValidator = new CepValidator();
        // The postal code must be well formed and the street filled. Both failures are reported on
        // the postal-code field, since the lookup for a valid code is what fills the street.
        if (!cepValidator.validate(cepText.getText().toString()) || addressText.getText().length() <= 0) {
            cepText.setError(getString(R.string.saddress_cep_invalid));
            if (valid) {
                cepText.requestFocus();
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Prefills from the general user profile. The name is set only when both first and last names
     * are non-empty and is joined with one space, so Ana and Souza give Ana Souza; gender and
     * birth date are set only when present.
     */
    private void fillProfileForm(UserFullResponse profileData) {
        Profile profile = profileData.getProfile();
        if (profile == null) {
            return;
        }
        if (profile.getFirstName().length() > 0 && profile.getLastName().length() > 0) {
            nameText.setText(String.format(new Locale("pt","BR"),
                    "%s %s", profile.getFirstName(), profile.getLastName()));
        }
        if (profile.getGender().length() > 0) {
            genderText.setSelection(profile.getGender());
        }
        if (profile.getBirthday() != null) {
            birthDateText.setText(DateHelper.formatDate(profile.getBirthday()));
        }
    }

    /**
     * Fills the whole form from the stored curriculum profile. Missing values leave their views as
     * they are, except the driver license, which falls back to the none entry so the
     * required-field check passes and fillRequest leaves the license unset.
     */
    private void fillProfileForm(SineCurriculumFullProfileResponse.Profile profile) {
        if (profile.getName() != null) {
            nameText.setText(profile.getName());
        }
        if (profile.getGender() != null) {
            genderText.setSelection(profile.getGender());
        }
        if (profile.getBirthday() != null) {
            birthDateText.setText(DateHelper.formatDate(profile.getBirthday()));
        }
        // A zero wage claim is left blank, matching fillRequest, which never sends zero.
        if (profile.getWageClaim() != null
                && profile.getWageClaim().compareTo(BigDecimal.ZERO) != 0) {
            wageClaim.setText(String.format(Locale.getDefault(),"%s",
                    profile.getWageClaim().toString()));
        }
        if (profile.getDriverLicense() != null && !profile.getDriverLicense().isEmpty()) {
            driverLicenseText.setSelection(profile.getDriverLicense());
        } else {
            driverLicenseText.setSelection(getString(R.string.ssine_profile_driver_license_none));
        }
        schoolingText.setSelection(profile.getSchooling());
        if (profile.getStudent() != null) {
            studentSwitch.setChecked(profile.getStudent());
        }
        if (profile.getAvailableTravel() != null) {
            availableTravelSwitch.setChecked(profile.getAvailableTravel());
        }
        if (profile.getAvailableSleepDuty() != null) {
            availableSleepDutySwitch.setChecked(profile.getAvailableSleepDuty());
        }
        if (profile.getAvailableLeaveHome() != null) {
            availableLeaveHomeSwitch.setChecked(profile.getAvailableLeaveHome());
        }
        // Null lists from the server become new empty lists, so the switch handlers can call clear
        // and toArray on them.
        disabilities = profile.getDisabilities() != null ? profile.getDisabilities() : new ArrayList<>();
        vehicles = profile.getVehicles() != null ? profile.getVehicles() : new ArrayList<>();
        languages = profile.getLanguages() != null ? profile.getLanguages() : new ArrayList<>();
        trainingInterests = profile.getTrainingInterests() != null ? profile.getTrainingInterests() : new ArrayList<>();
        setMultiOptions();
        if (profile.getAddress() != null) {
            SineCurriculumFullProfileResponse.Profile.Address data = profile.getAddress();
            CepValidator cepValidator = new CepValidator();
            // A valid stored code sets skipMask before setText, so the mask's valid callback does
            // not start a lookup that would replace the stored street and district.
            if (cepValidator.validate(data.getPostalCode())) {
                skipMask = true;
            }
            cepText.setText(data.getPostalCode());
            addressText.setText(data.getStreetName());
            if (data.getStreetNumber() != null) {
                numberText.setText(
                        String.format(Locale.getDefault(),"%s",data.getStreetNumber().toString()));
            }
            districtText.setText(data.getDistrict());
            cityText.setText(data.getCity());
            stateText.setText(data.getState());

        }
        // Enables the question switches' listeners once the form holds server data; the
        // setMultiOptions call above already set them through setSwitch.
        disabilitiesSwitch.isChangeListenerEnabled = true;
        vehiclesSwitch.isChangeListenerEnabled = true;
        languagesSwitch.isChangeListenerEnabled = true;
        trainingInterestsSwitch.isChangeListenerEnabled = true;
    }

    /**
     * Redraws each question from its list. A non-empty list is shown one item per line with its
     * switch on, and an empty or null list hides the text and turns the switch off; setSwitch
     * keeps these changes from reaching onCheckedChanged.
     */
    private void setMultiOptions() {
        if (disabilities != null && !disabilities.isEmpty()) {
            disabilitiesText.setText(TextUtils.join("\n", disabilities));
            disabilitiesText.setVisibility(View.VISIBLE);
            setSwitch(disabilitiesSwitch, true);
        } else {
            // The old text is only hidden, not cleared; it is rewritten the next time the list has
            // items.
            disabilitiesText.setVisibility(View.GONE);
            setSwitch(disabilitiesSwitch, false);
        }
        if (vehicles != null && !vehicles.isEmpty()) {
            vehiclesText.setText(TextUtils.join("\n", vehicles));
            vehiclesText.setVisibility(View.VISIBLE);
            setSwitch(vehiclesSwitch, true);
        } else {
            vehiclesText.setVisibility(View.GONE);
            setSwitch(vehiclesSwitch, false);
        }
        if (languages != null && !languages.isEmpty()) {
            languagesText.setText(TextUtils.join("\n", languages));
            languagesText.setVisibility(View.VISIBLE);
            setSwitch(languagesSwitch, true);
        } else {
            languagesText.setVisibility(View.GONE);
            setSwitch(languagesSwitch, false);
        }
        if (trainingInterests != null && !trainingInterests.isEmpty()) {
            trainingInterestsText.setText(TextUtils.join("\n", trainingInterests));
            trainingInterestsText.setVisibility(View.VISIBLE);
            setSwitch(trainingInterestsSwitch, true);
        } else {
            trainingInterestsText.setVisibility(View.GONE);
            setSwitch(trainingInterestsSwitch, false);
        }
    }

    /**
     * Adds the stored phone and e-mail as primary contacts, each only until its sent flag is set,
     * either by a successful add or by finding contacts on the server profile.
     */
    private void sendContactData() {
        if (!PreferencesHelper.getSinePhoneSent()) {
            addDefaultPhone();
        }
        if (!PreferencesHelper.getSineEmailSent()) {
            addDefaultEmail();
        }
    }

    private void addDefaultPhone() {
        String sinePhone = PreferencesHelper.getSinePhone();
        // Needs more than 10 characters and splits them into two characters, then five, then the
        // rest, so 11912345678 becomes (11) 91234-5678.
        if (sinePhone != null && sinePhone.length() > 10) {
            SineCurriculumPhoneRequest request = new SineCurriculumPhoneRequest();
            request.setNumber(String.format("(%s) %s-%s",
                    sinePhone.substring(0,2),
                    sinePhone.substring(2,7),
                    sinePhone.substring(7)));
            request.setPrimary(true);
            mModel.addPhone(PreferencesHelper.getUserId(), request);
        }
    }

    /**
     * Sends the stored e-mail as the primary address when preferences hold a non-empty one.
     */
    private void addDefaultEmail() {
        String sineEmail = PreferencesHelper.getSineEmail();
        if (sineEmail != null && sineEmail.length() > 0) {
            SineCurriculumEmailRequest request = new SineCurriculumEmailRequest();
            request.setEmail(sineEmail);
            request.setPrimary(true);
            mModel.addEmail(PreferencesHelper.getUserId(), request);
        }
    }

    /**
     * Attaches the postal-code mask. A complete valid code starts an address lookup unless
     * skipMask is set, and an invalid code clears skipMask so the next complete code the user
     * types is looked up.
     */
    private void setCepMask() {
        TextWatcher cepMask = Mask.addMask(cepText, new CepMask() {
            @Override
            public void onValid() {
                if (!skipMask) {
                    getCepData();
                }
            }

            @Override
            public void onInvalid() {
                skipMask = false;
            }
        });
        cepText.addTextChangedListener(cepMask);
    }

    /**
     * Returns the code without mask characters; it is used both for the lookup and for the saved
     * address.
     */
    private String getCep() {
        return Mask.unmask(cepText.getText().toString());
    }

    private void getCepData() {
        mAddressViewModel.postalCode(getCep());
    }

    /**
     * Requests the curriculum profile for the stored user id; the profile observer in configModel
     * handles the result.
     */
    private void refresh() {
        mModel.getProfileData(PreferencesHelper.getUserId());
    }

    /**
     * Tapping a question row opens the picker with that question's full option array and any
     * current answers, under request code 76 and the question's number; onActivityResult then
     * applies the choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_info:
                onSaveClicked();
                break;
            case R.id.disabilities_layout:
                Intent disabilitiesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                disabilitiesIntent.putExtra("sine_curriculum_multi_question", 1);
                disabilitiesIntent.putExtra("sine_curriculum_multi_options",
                        getResources().getStringArray(R.array.sine_disabilities));
                if (disabilities != null && !disabilities.isEmpty()) {
                    // Current answers are passed as a String array; when the list is empty the
                    // extra is left out.
                    disabilitiesIntent.putExtra("sine_curriculum_multi_selected"
                            , disabilities.toArray(new String[0]));
                }
                startActivityForResult(disabilitiesIntent, 76);
                break;
            case R.id.vehicles_layout:
                Intent vehiclesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                vehiclesIntent.putExtra("sine_curriculum_multi_question", 2);
                vehiclesIntent.putExtra("sine_curriculum_multi_options",
                        getResources().getStringArray(R.array.sine_vehicles));
                if (vehicles != null && !vehicles.isEmpty()) {
                    vehiclesIntent.putExtra("sine_curriculum_multi_selected"
                            , vehicles.toArray(new String[0]));
                }
                startActivityForResult(vehiclesIntent, 76);
                break;
            case R.id.languages_layout:
                Intent languagesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                languagesIntent.putExtra("sine_curriculum_multi_question", 3);
                languagesIntent.putExtra("sine_curriculum_multi_options",
                        getResources().getStringArray(R.array.sine_languages));
                if (languages != null && !languages.isEmpty()) {
                    languagesIntent.putExtra("sine_curriculum_multi_selected"
                            , languages.toArray(new String[0]));
                }
                startActivityForResult(languagesIntent, 76);
                break;
            case R.id.training_interests_layout:
                Intent interestsIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                interestsIntent.putExtra("sine_curriculum_multi_question", 4);
                interestsIntent.putExtra("sine_curriculum_multi_options",
                        getResources().getStringArray(R.array.sine_training_interests));
                if (trainingInterests != null && !trainingInterests.isEmpty()) {
                    interestsIntent.putExtra("sine_curriculum_multi_selected"
                            , trainingInterests.toArray(new String[0]));
                }
                startActivityForResult(interestsIntent, 76);
                break;
        }
    }

    /**
     * Changes a switch without running onCheckedChanged by removing the listener for the change,
     * then enables its flag and reattaches this fragment as the listener. Without this, turning a
     * switch on in code would open the picker again, and turning it off would clear the list.
     */
    private void setSwitch(CustomSwitch switchView, boolean checked) {
        switchView.setOnCheckedChangeListener(null);
        switchView.isChangeListenerEnabled = true;
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
    }

    /**
     * Turning a question switch on opens its picker with the current answers, and turning it off
     * clears the answers and hides their text. Changes are ignored while the switch's flag is
     * false, which onDestroyView sets.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!((CustomSwitch) buttonView).isChangeListenerEnabled) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.disabilities_switch:
                if (isChecked) {
                    Intent disabilitiesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                    disabilitiesIntent.putExtra("sine_curriculum_multi_question", 1);
                    disabilitiesIntent.putExtra("sine_curriculum_multi_options",
                            getResources().getStringArray(R.array.sine_disabilities));
                    disabilitiesIntent.putExtra("sine_curriculum_multi_selected",
                            disabilities.toArray());
                    startActivityForResult(disabilitiesIntent, 76);
                } else {
                    // Clearing in place empties the same list object, so fillRequest sends an
                    // empty list for this question on the next save.
                    disabilities.clear();
                    disabilitiesText.setText("");
                    disabilitiesText.setVisibility(View.GONE);
                    setSwitch(disabilitiesSwitch, false);
                }
                break;
            case R.id.vehicles_switch:
                if (isChecked) {
                    Intent vehiclesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                    vehiclesIntent.putExtra("sine_curriculum_multi_question", 2);
                    vehiclesIntent.putExtra("sine_curriculum_multi_options",
                            getResources().getStringArray(R.array.sine_vehicles));
                    vehiclesIntent.putExtra("sine_curriculum_multi_selected",
                            vehicles.toArray());
                    startActivityForResult(vehiclesIntent, 76);
                } else {
                    vehicles.clear();
                    vehiclesText.setText("");
                    vehiclesText.setVisibility(View.GONE);
                    setSwitch(vehiclesSwitch, false);
                }
                break;
            case R.id.languages_switch:
                if (isChecked) {
                    Intent languagesIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                    languagesIntent.putExtra("sine_curriculum_multi_question", 3);
                    languagesIntent.putExtra("sine_curriculum_multi_options",
                            getResources().getStringArray(R.array.sine_languages));
                    languagesIntent.putExtra("sine_curriculum_multi_selected",
                            languages.toArray());
                    startActivityForResult(languagesIntent, 76);
                } else {
                    languages.clear();
                    languagesText.setText("");
                    languagesText.setVisibility(View.GONE);
                    setSwitch(languagesSwitch, false);
                }
                break;
            case R.id.training_interests_switch:
                if (isChecked) {
                    Intent trainingInterestsIntent = new Intent(getActivity(), SineMultiOptionsActivity.class);
                    trainingInterestsIntent.putExtra("sine_curriculum_multi_question", 4);
                    trainingInterestsIntent.putExtra("sine_curriculum_multi_options",
                            getResources().getStringArray(R.array.sine_training_interests));
                    trainingInterestsIntent.putExtra("sine_curriculum_multi_selected",
                            trainingInterests.toArray());
                    startActivityForResult(trainingInterestsIntent, 76);
                } else {
                    trainingInterests.clear();
                    trainingInterestsText.setText("");
                    trainingInterestsText.setVisibility(View.GONE);
                    setSwitch(trainingInterestsSwitch, false);
                }
                break;
        }
    }
}
