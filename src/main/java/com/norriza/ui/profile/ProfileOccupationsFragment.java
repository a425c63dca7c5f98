/*
 * Shows one user's profile details and occupations, and lets the viewer book that user or, on
 * their own profile, edit it. Arguments give the profile's user id and an occupation id. The view
 * is built first, then the shared profile model is observed, and then refresh asks it for the full
 * profile. Each successful response fills badges, discount, bio and phone-only notice. If the
 * viewer is the profile's owner it fills an editable occupation list; otherwise it fills the
 * chosen occupation's schedule card. Edit screens started from here return results that trigger a
 * fresh load.
 */
package com.norriza.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.Profile;
import com.norriza.data.network.model.User;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.OccupationAdapter;
import com.norriza.ui.adapter.ProfileBadgeAdapter;
import com.norriza.ui.adapter.badge.BadgeItem;
import com.norriza.ui.adapter.occupation.OccupationHeader2;
import com.norriza.ui.adapter.occupation.OccupationItem2;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.ui.schedule.ScheduleAddressActivity;
import com.norriza.utils.DateHelper;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * View fields are bound in initLayout and are only usable after onViewCreated has run. The two
 * item lists are owned by their adapters and are changed in place, never replaced.
 */
public class ProfileOccupationsFragment extends CraftyFragment implements View.OnClickListener {
    /**
     * Whose profile is shown, compared against the logged-in user id to switch between owner mode
     * and visitor mode.
     */
    private long userId;
    /**
     * Selects which of the user's occupations gets the detailed schedule card in visitor mode; the
     * others are listed by name only.
     */
    private long occupationId;
    private RecyclerView recyclerView;
    private LinearLayout noOccupationView;
    private RelativeLayout lastSeen;
    private View badgesLayout;
    private RecyclerView badgesRecycler;
    private View bioLayout;
    private TextView bioText;
    private TextView bioHintText;
    private ImageButton bioEditBtn;
    private View onlyPhoneLayout;
    private TextView onlyPhoneText;
    private View discountLayout;
    private TextView discountText;
    private TextView discountHintText;
    private ImageButton discountEditBtn;
    private View occupationScheduleLayout;
    private View occupationSelectedLayout;
    private TextView occupationSelectedText;
    private TextView license;
    private TextView daily;
    private TextView halfDaily;
    private TextView occupationOthersText;
    private TextView sundayWeekDayText;
    private TextView mondayWeekDayText;
    private TextView tuesdayWeekDayText;
    private TextView wednesdayWeekDayText;
    private TextView thursdayWeekDayText;
    private TextView fridayWeekDayText;
    private TextView saturdayWeekDayText;
    private TextView workTimeText;
    private TextView lastSeenText;
    private Button scheduleBtn;

    /**
     * Set only when buildSelectedOccupation finds the occupation matching occupationId, and passed
     * on to the scheduling screen; it stays null when there is no match.
     */
    private String occupationName;

    private ProfileViewModel mModel;
    private List<OccupationAdapter.Item> mItems;
    private OccupationAdapter mAdapter;
    private List<ProfileBadgeAdapter.Item> mBadges;
    private ProfileBadgeAdapter mBadgesAdapter;
    /**
     * Doubles as a flag: a non-null value means the user can only be reached by phone, and the
     * schedule button then shows this text in a dialog instead of starting a booking.
     */
    private String onlyPhoneMessage = null;

    public ProfileOccupationsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_occupations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: arguments must be read before configViews, because that compares
        // userId with the logged-in user, and the model must exist before refresh calls it.
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();

        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getOccupationsResponse().removeObservers(this);
        mModel.getFullProfileResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 is the one buildItems uses to open the occupation form, and 5 is the one
        // both profile edit buttons use. A successful return from either reloads the whole
        // profile, so the edited values appear.
        if (requestCode == 9 &&
                resultCode == Activity.RESULT_OK) {
            refresh();
        }
        else if (requestCode == 5 &&
                resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        // The bio and discount edit buttons only get this listener on the user's own profile, so
        // those cases are reached in owner mode alone.
        switch (view.getId()) {
            case R.id.schedule_btn:
                onScheduleClicked();
                break;

            case R.id.bio_edit_btn:
                onBioEditClicked();
                break;

            case R.id.discount_edit_btn:
                onDiscountEditClicked();
                break;
        }
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created with an arguments
     * bundle. A missing key yields 0, which matches no real user or occupation.
     */
    private void initArguments() {
        Bundle args = getArguments();
        userId = args.getLong("user_id", 0L);
        occupationId = args.getLong("occupation_id", 0L);
    }

    private void initLayout(View root) {
        recyclerView = root.findViewById(R.id.view_occupations);
        noOccupationView = root.findViewById(R.id.no_occupation);
        lastSeen = root.findViewById(R.id.last_seen);
        badgesLayout = root.findViewById(R.id.badges_layout);
        badgesRecycler = root.findViewById(R.id.badges_recycler);
        bioLayout = root.findViewById(R.id.bio_layout);
        bioText = root.findViewById(R.id.bio_text);
        bioHintText = root.findViewById(R.id.bio_hint_text);
        bioEditBtn = root.findViewById(R.id.bio_edit_btn);
        onlyPhoneLayout = root.findViewById(R.id.only_phone_layout);
        discountLayout = root.findViewById(R.id.discount_layout);
        onlyPhoneText = root.findViewById(R.id.only_phone_text);
        discountText = root.findViewById(R.id.discount_text);
        discountHintText = root.findViewById(R.id.discount_hint_text);
        discountEditBtn = root.findViewById(R.id.discount_edit_btn);
        occupationScheduleLayout = root.findViewById(R.id.occupation_schedule_layout);
        occupationSelectedLayout = root.findViewById(R.id.occupation_selected_layout);
        occupationSelectedText = root.findViewById(R.id.occupation_selected_text);
        license = root.findViewById(R.id.occupation_license);
        daily = root.findViewById(R.id.daily);
        halfDaily = root.findViewById(R.id.half_daily);
        occupationOthersText = root.findViewById(R.id.occupation_others_text);
        sundayWeekDayText = root.findViewById(R.id.sunday_work_day_text);
        mondayWeekDayText = root.findViewById(R.id.monday_week_day_text);
        tuesdayWeekDayText = root.findViewById(R.id.tuesday_week_day_text);
        wednesdayWeekDayText = root.findViewById(R.id.wednesday_week_day_text);
        thursdayWeekDayText = root.findViewById(R.id.thursday_week_day_text);
        fridayWeekDayText = root.findViewById(R.id.friday_week_day_text);
        saturdayWeekDayText = root.findViewById(R.id.saturday_week_day_text);
        workTimeText = root.findViewById(R.id.work_time_text);
        scheduleBtn = root.findViewById(R.id.schedule_btn);
        lastSeenText = root.findViewById(R.id.last_seen_text);
    }

    /**
     * Both adapters wrap lists that later code clears and refills in place, so the adapters always
     * see current data after a notifyDataSetChanged call.
     */
    private void configViews(View root) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new OccupationAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        mBadges = new ArrayList<>();
        mBadgesAdapter = new ProfileBadgeAdapter(mBadges);
        LinearLayoutManager mBadgesLayoutManager = new LinearLayoutManager(getContext());
        // Badges scroll sideways in one row; the occupation list below keeps the default vertical
        // layout with dividers.
        mBadgesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        badgesRecycler.setLayoutManager(mBadgesLayoutManager);
        badgesRecycler.setAdapter(mBadgesAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        scheduleBtn.setOnClickListener(this);

        // Edit controls are wired and made visible only when the shown profile belongs to the
        // logged-in user. Otherwise they keep their layout visibility and have no listener.
        if (PreferencesHelper.getUserId() == userId) {
            bioEditBtn.setOnClickListener(this);
            bioEditBtn.setVisibility(View.VISIBLE);
            discountEditBtn.setOnClickListener(this);
            discountEditBtn.setVisibility(View.VISIBLE);
        }
    }

    private void configModel() {
        // The model is scoped to the hosting activity, so any other fragment of that activity
        // which asks for ProfileViewModel the same way shares the same instance and the same
        // LiveData.
        mModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed, so
        // the bound views are not touched after that.
        mModel.getFullProfileResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;

                // A successful response with null data still reaches showContent, so the loading
                // state ends even though nothing is filled in.
                case SUCCESS:
                    if (resource.data != null) {
                        buildBadges(resource.data);
                        buildDiscounts(resource.data);
                        buildBio(resource.data);
                        buildOnlyPhone(resource.data);

                        if (userId == PreferencesHelper.getUserId()) {
                            addItems(buildItems(resource.data));
                            // The list always starts with one header item, so a size of 1 or less
                            // means the user has no occupations and the empty-state view is shown.
                            noOccupationView.setVisibility(mItems.size() <= 1 ? View.VISIBLE : View.GONE);
                        } else {
                            buildSchedule(resource.data);
                        }
                    }
                    showContent();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    /**
     * Every reload goes through the shared model. Results come back through the observer in
     * configModel, not as a return value.
     */
    private void refresh() {
        mModel.fullProfile(userId);
    }

    /**
     * The bio block is forced visible first and only hidden again for a visitor when there is no
     * text. An owner with an empty bio sees the hint that invites them to write one.
     */
    private void buildBio(@NonNull UserFullResponse response) {
        bioLayout.setVisibility(View.VISIBLE);

        if (response.getProfile() != null &&
                response.getProfile().getBio() != null &&
                response.getProfile().getBio().length() > 0) {
            bioText.setText(response.getProfile().getBio());

            bioText.setVisibility(View.VISIBLE);
            bioHintText.setVisibility(View.GONE);

        } else {
            if (PreferencesHelper.getUserId() == userId) {
                bioHintText.setVisibility(View.VISIBLE);
                bioText.setVisibility(View.GONE);

            } else {
                bioLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-empty phone-only value builds the notice and stores it for onScheduleClicked. An empty
     * or missing value clears the stored text, so the schedule button goes back to normal booking.
     * The layout itself is never hidden again here.
     */
    private void buildOnlyPhone(@NonNull UserFullResponse response) {
        if (response.getOnlyPhone() != null && response.getOnlyPhone().length() > 0) {
            onlyPhoneMessage = String.format(Locale.getDefault(),
                    "Este prestador não possui smartphone com o app instalado. Para solicitar orçamento entre em contato através do fone %s.",
                    response.getOnlyPhone());

            onlyPhoneLayout.setVisibility(View.VISIBLE);
            onlyPhoneText.setText(onlyPhoneMessage);
        } else {
            onlyPhoneMessage = null;
        }
    }

    /**
     * Block visibility is set first from the app id, and the branches below may still hide it. So
     * an app id outside the first two ends with the block hidden, whatever the data holds.
     */
    private void buildDiscounts(UserFullResponse response) {
        if (PreferencesHelper.getAppId().equals("com.norriza")
                 || PreferencesHelper.getAppId().equals("com.norriza.worker")) {
            discountLayout.setVisibility(View.VISIBLE);
        }
        else {
            discountLayout.setVisibility(View.GONE);
        }

        BigDecimal discount = new BigDecimal(0);

        if (response.getProfile() != null &&
                response.getProfile().getDiscount() != null &&
                response.getProfile().getDiscount().length() > 0) {
            // Every non-digit is stripped, and the result is read as hundredths. For example,
            // "12,50" becomes "1250", which divided by 100 gives 12.5. A value with no digits
            // falls back to "0", so it counts as no discount.
            String priceNumbers = response.getProfile().getDiscount().replaceAll("[^0-9]", "");
            discount = new BigDecimal(priceNumbers.length() > 0 ? priceNumbers : "0").divide(new BigDecimal(100));
        }

        // compareTo is used rather than equals so that zero at any scale, such as 0.00, counts as
        // no discount. The number is formatted with Brazilian separators, so 12.5 prints as
        // "12,5".
        if (discount.compareTo(BigDecimal.ZERO) != 0) {
            String s = NumberFormat.getNumberInstance(new Locale("pt", "BR")).format(discount);
            discountText.setText(String.format(Locale.getDefault(),
                    "Este prestador fornece %s%% de desconto a contratantes parceiros do Crafty.", s));
            discountText.setVisibility(View.VISIBLE);
            discountHintText.setVisibility(View.GONE);
        }
        else if (PreferencesHelper.getUserId() == userId
                && !(PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))) {
            discountHintText.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.GONE);
        }
        else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list is cleared before rebuilding, and the adapter is notified in both branches, so
     * badges from an earlier load are removed from screen even when the new profile has none.
     */
    private void buildBadges(@NonNull UserFullResponse response) {
        mBadges.clear();

        if (response.getProfile() != null && response.getProfile().getBadges() != null && response.getProfile().getBadges().size() > 0) {
            badgesLayout.setVisibility(View.VISIBLE);
            for(Profile.Badge badge : response.getProfile().getBadges()) {
                BadgeItem item = new BadgeItem(badge);
                // Each listener captures its own loop badge, so tapping a badge opens a popup with
                // that badge's image, title and description.
                item.setListener(new ProfileBadgeAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        ProfileBadgePopup dialog = new ProfileBadgePopup();
                        dialog.setArguments(badge.getImage(), badge.getTitle(), badge.getDescription());
                        dialog.show(getChildFragmentManager(), "badge_dialog");

                    }
                });

                mBadges.add(item);
            }

            mBadgesAdapter.notifyDataSetChanged();
        } else {
            badgesLayout.setVisibility(View.GONE);
            mBadgesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used only in visitor mode. Occupations are split into the one matching occupationId, which
     * gets full details, and the rest, whose names are joined one per line.
     */
    private void buildSchedule(@NonNull UserFullResponse response) {
        List<String> others = new ArrayList<>();
        for(User.Occupation occupation : response.getOccupations()) {
            if (occupation.getOccupationId() == occupationId) {
                buildSelectedOccupation(occupation);
            }
            else {
                others.add(occupation.getName());
            }
        }

        if (others.size() > 0) {
            occupationOthersText.setText(TextUtils.join("\n", others));
        }
        else {
            occupationOthersText.setVisibility(View.GONE);
        }

        occupationScheduleLayout.setVisibility(View.VISIBLE);

        // getProfile() is dereferenced without a check here, so a visitor-mode response must
        // include a profile.
        if (response.getProfile().getLastSeen() != null) {
            GregorianCalendar calendar = new GregorianCalendar();
            TimeZone tz = calendar.getTimeZone();
            // The offset is the device zone's raw offset plus its daylight saving amount when the
            // last-seen instant falls in daylight time. Adding it shifts the parsed time; for
            // example, with an offset of -3 hours, 15:00 becomes 12:00 before formatting.
            int offset = tz.getRawOffset();
            if (tz.inDaylightTime(DateHelper.fromApiDateTime(response.getProfile().getLastSeen()))){
                offset = offset + tz.getDSTSavings();
            }
            calendar.setTime(DateHelper.fromApiDateTime(response.getProfile().getLastSeen()));
            calendar.add(Calendar.MILLISECOND, offset);


            lastSeenText.setText(DateHelper.formatDateTime(calendar.getTime()));
        } else {
            lastSeen.setVisibility(View.GONE);
        }
    }

    private void buildSelectedOccupation(@NonNull User.Occupation occupation) {
        occupationName = occupation.getName();
        occupationSelectedText.setText(occupation.getName());

        // Each optional detail is shown only when present and non-empty or non-zero, and is set to
        // GONE otherwise. Because visibility is set explicitly both ways, a reload clears values
        // that were removed.
        if (occupation.getExtraFields() != null &&
                occupation.getExtraFields().getRegistration() != null &&
                occupation.getExtraFields().getRegistration().length() > 0) {
            license.setText(String.format(Locale.getDefault(), "Registro Profissional -  %s", occupation.getExtraFields().getRegistration()));

            license.setVisibility(View.VISIBLE);
        }
        else {
            license.setVisibility(View.GONE);
        }

        if (occupation.getExtraFields() != null &&
                occupation.getExtraFields().getDailyPrice() != null &&
                occupation.getExtraFields().getDailyPrice().compareTo(BigDecimal.ZERO) != 0) {
            // toBigInteger drops any fraction before the whole number is printed, so a daily price
            // of 150.75 shows as 150.
            daily.setText(String.format(Locale.getDefault(), "valor da diária R$ %d", occupation.getExtraFields().getDailyPrice().toBigInteger().intValue()));

            daily.setVisibility(View.VISIBLE);
        }
        else {
            daily.setVisibility(View.GONE);
        }

        if (occupation.getExtraFields() != null &&
                occupation.getExtraFields().getHalfDailyPrice() != null &&
                occupation.getExtraFields().getHalfDailyPrice().compareTo(BigDecimal.ZERO) != 0) {
            halfDaily.setText(String.format(Locale.getDefault(), "valor da meia diária R$ %d", occupation.getExtraFields().getHalfDailyPrice().toBigInteger().intValue()));
            halfDaily.setVisibility(View.VISIBLE);
        }
        else {
            halfDaily.setVisibility(View.GONE);
        }

        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        // The short weekday array from DateFormatSymbols is indexed by the Calendar day constants,
        // 1 for Sunday through 7 for Saturday, with index 0 unused. The labels therefore follow
        // the device locale.
        String[] weekdays = dfs.getShortWeekdays();
        sundayWeekDayText.setText(weekdays[Calendar.SUNDAY]);
        mondayWeekDayText.setText(weekdays[Calendar.MONDAY]);
        tuesdayWeekDayText.setText(weekdays[Calendar.TUESDAY]);
        wednesdayWeekDayText.setText(weekdays[Calendar.WEDNESDAY]);
        thursdayWeekDayText.setText(weekdays[Calendar.THURSDAY]);
        fridayWeekDayText.setText(weekdays[Calendar.FRIDAY]);
        saturdayWeekDayText.setText(weekdays[Calendar.SATURDAY]);

        showWorkingDays(occupation.getWorkSchedule());

        // The selected-occupation card and the booking button are revealed only here, so they
        // appear only when one of the user's occupations matches occupationId.
        occupationSelectedLayout.setVisibility(View.VISIBLE);
        scheduleBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Days present in the schedule are drawn in the accent colour. There is a single hours field,
     * so each matched day overwrites it, and it ends up showing the hours of the last recognised
     * entry in list order. Day names that match no case are ignored.
     */
    private void showWorkingDays(List<User.Occupation.WorkSchedule> workSchedule) {
        Resources resources = getContext().getResources();
        int colorPrimary = resources.getColor(R.color.control_accent_color);
        int colorGrey = resources.getColor(R.color.light_grey_text);
        // Every day is reset to grey and the hours cleared first, so a day that drops out of the
        // schedule after a refresh does not stay highlighted and an empty schedule shows no hours.
        sundayWeekDayText.setTextColor(colorGrey);
        mondayWeekDayText.setTextColor(colorGrey);
        tuesdayWeekDayText.setTextColor(colorGrey);
        wednesdayWeekDayText.setTextColor(colorGrey);
        thursdayWeekDayText.setTextColor(colorGrey);
        fridayWeekDayText.setTextColor(colorGrey);
        saturdayWeekDayText.setTextColor(colorGrey);
        workTimeText.setText("");

        for (User.Occupation.WorkSchedule schedule : workSchedule) {
            switch (schedule.getDow()) {
                case "sunday":
                    sundayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "monday":
                    mondayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "tuesday":
                    tuesdayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "wednesday":
                    wednesdayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "thursday":
                    thursdayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "friday":
                    fridayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;

                case "saturday":
                    saturdayWeekDayText.setTextColor(colorPrimary);
                    setWorkTime(schedule.getStart1(), schedule.getEnd1());
                    break;
            }
        }
    }

    /**
     * Only the first start and end pair of a day is used. The strings are joined as given, with no
     * parsing or null check, so a null value would print as the text "null".
     */
    private void setWorkTime(String start1, String end1) {
        workTimeText.setText(start1 + " - " + end1);
    }

    /**
     * Used only in owner mode. The result is the header first, then one item per occupation, each
     * carrying its schedule copied into the adapter's own WorkSchedule type. Each occupation must
     * carry extra fields here, since they are read without a null check.
     */
    private List<OccupationAdapter.Item> buildItems(@NonNull UserFullResponse response) {
        List<OccupationAdapter.Item> items = new ArrayList<>();

        items.add(new OccupationHeader2(getString(R.string.sprofile_my_occupations)));

        for(User.Occupation occupation : response.getOccupations()) {
            List<OccupationItem2.WorkSchedule> schedule = new ArrayList<>();
            for(User.Occupation.WorkSchedule item : occupation.getWorkSchedule()) {
                OccupationItem2.WorkSchedule workSchedule = new OccupationItem2.WorkSchedule();
                workSchedule.setDow(item.getDow());
                workSchedule.setStart1(item.getStart1());
                workSchedule.setEnd1(item.getEnd1());
                schedule.add(workSchedule);
            }

            OccupationAdapter.Item item = new OccupationItem2(userId, occupation.getOccupationId(),
                    occupation.getUserOccupationId(), occupation.getName(), occupation.getExtraFields().getRegistration(),
                    occupation.getExtraFields().getDailyPrice(), occupation.getExtraFields().getHalfDailyPrice(), schedule);
            item.setListener(new OccupationAdapter.Item.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The cast always holds because this listener is only attached to the
                    // OccupationItem2 created just above it.
                    OccupationItem2 item1 = (OccupationItem2) item;

                    // Only taps on the edit button react. They open the occupation form for that
                    // user occupation with request code 9, which onActivityResult answers with a
                    // reload.
                    if (view.getId() == R.id.edit_btn) {
                        Intent intent = new Intent(getContext(), FormOccupationActivity.class);
                        intent.putExtra("user_occupation_id", item1.getUserOccupationId());
                        startActivityForResult(intent, 9);
                    }
                }
            });

            items.add(item);
        }

        return items;
    }

    /**
     * The adapter's own list is cleared and refilled rather than replaced, so the adapter created
     * in configViews keeps working without being set again.
     */
    private void addItems(@NonNull List<OccupationAdapter.Item> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    private void showOnlyPhoneAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(onlyPhoneMessage)
                .setCancelable(true)
                .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The phone-only notice takes priority over everything, then login state decides the path. A
     * logged-in viewer goes to the address step of booking with the user id, occupation id and
     * occupation name. A guest is sent to choose a login, and for one app id a sign-up or login
     * preference is stored first.
     */
    private void onScheduleClicked() {
        if (onlyPhoneMessage != null) {
            showOnlyPhoneAlert();
        } else {
            if (PreferencesHelper.isLogged()) {
                Intent intent = new Intent(getContext(), ScheduleAddressActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("occupation_id", occupationId);
                intent.putExtra("occupation_name", occupationName);
                startActivityForResult(intent, 23);
            } else {
                if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")) {
                    PreferencesHelper.setChooseSignupLogin(2);
                }
                Intent intent = new Intent(getContext(), ChooseLoginActivity.class);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Both the bio and the discount buttons open the same profile form with request code 5, so
     * either edit ends in the same reload in onActivityResult.
     */
    private void onBioEditClicked() {
        Intent intent = new Intent(getContext(), FormProfileActivity.class);
        startActivityForResult(intent, 5);
    }

    private void onDiscountEditClicked() {
        Intent intent = new Intent(getContext(), FormProfileActivity.class);
        startActivityForResult(intent, 5);
    }
}
