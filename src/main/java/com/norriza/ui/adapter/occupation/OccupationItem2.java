/*
 * Binds one of a user's occupations as a card showing the name, an optional license line, daily
 * and half-day prices, a seven-day strip and an edit button. onBindViewHolder fills the text
 * fields and labels the weekday strip from the default locale. It then calls showWorkingDays,
 * which greys every day before colouring those listed in the WorkSchedule entries and writing
 * their hours through setWorkTime. The edit button appears only when the item's userId equals
 * PreferencesHelper's user id, and its click goes to the inherited listener. WorkSchedule is the
 * per-day record of start time, end time and day name.
 */
package com.norriza.ui.adapter.occupation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.OccupationAdapter;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OccupationItem2 extends OccupationAdapter.Item<OccupationItem2.ViewHolder> {

    /**
     * Compared with PreferencesHelper.getUserId() on each bind to decide whether the edit button
     * is shown.
     */
    private long userId;
    private long occupationId;
    private long userOccupationId;
    private String occupationName;
    private String occupationLicense;
    private BigDecimal daily;
    private BigDecimal halfDaily;
    private List<WorkSchedule> workingDays;

    public OccupationItem2(long userId, long occupationId, long userOccupationId, String occupationName, String occupationLicense, BigDecimal daily, BigDecimal halfDaily, List<WorkSchedule> workingDays) {
        this.userId = userId;
        this.occupationId = occupationId;
        this.userOccupationId = userOccupationId;
        this.occupationName = occupationName;
        this.occupationLicense = occupationLicense;
        this.daily = daily;
        this.halfDaily = halfDaily;
        this.workingDays = workingDays;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        Resources res = holder.itemView.getContext().getResources();

        holder.name.setText(this.occupationName);

        // A null or empty license hides the line, so a recycled card never keeps another
        // occupation's license.
        if (occupationLicense != null && occupationLicense.length() > 0) {
            holder.license.setText(String.format(Locale.getDefault(),
                "Registro Profissional -  %s", this.occupationLicense)
            );
            holder.license.setVisibility(View.VISIBLE);
        } else {
            holder.license.setVisibility(View.GONE);
        }

        // compareTo ignores scale, so 0 and 0.00 both count as zero and hide the line. Otherwise
        // the value is truncated toward zero before printing; for example, 150.75 prints as R$
        // 150.
        if (daily != null && daily.compareTo(new BigDecimal(0)) != 0) {
            holder.daily.setText(String.format(Locale.getDefault(),
                "valor da di\u00e1ria R$ %d", this.daily.toBigInteger().intValue())
            );
            holder.daily.setVisibility(View.VISIBLE);
        } else {
            holder.daily.setVisibility(View.GONE);
        }

        // The half-day value follows the same rules as the daily price, including the zero check
        // and the truncation.
        if (halfDaily != null && halfDaily.compareTo(new BigDecimal(0)) != 0) {
            holder.halfDaily.setText(String.format(Locale.getDefault(),
                "valor da meia di\u00e1ria R$ %d", this.halfDaily.toBigInteger().intValue())
            );
            holder.halfDaily.setVisibility(View.VISIBLE);
        } else {
            holder.halfDaily.setVisibility(View.GONE);
        }

        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY = 1 through SATURDAY =
        // 7, so index 0 goes unused and the labels follow the default locale.
        String [] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();

        holder.sundayWeekDayText.setText(shortWeekdays[1]);
        holder.mondayWeekDayText.setText(shortWeekdays[2]);
        holder.tuesdayWeekDayText.setText(shortWeekdays[3]);
        holder.wednesdayWeekDayText.setText(shortWeekdays[4]);
        holder.thursdayWeekDayText.setText(shortWeekdays[5]);
        holder.fridayWeekDayText.setText(shortWeekdays[6]);
        holder.saturdayWeekDayText.setText(shortWeekdays[7]);

        // Runs after the labels are set because it only recolours them and replaces workTimeText.
        showWorkingDays(holder, res, workingDays);

        // mListener comes from OccupationAdapter.Item and is read when the click happens, so a
        // listener assigned after binding is still used.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v);
                }
            }
        };

        // Both branches set the visibility, so a recycled card bound for another user hides the
        // button again. The listener is attached only while the button is visible.
        if (userId == PreferencesHelper.getUserId()) {
            holder.editBtn.setVisibility(View.VISIBLE);
            holder.editBtn.setOnClickListener(onClickListener);
        } else {
            holder.editBtn.setVisibility(View.GONE);
        }
    }

    public long getUserId() {
        return userId;
    }

    public long getOccupationId() {
        return occupationId;
    }

    public long getUserOccupationId() {
        return userOccupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    @Override
    public int getViewType() {
        return 3;
    }


    private void showWorkingDays(ViewHolder holder, Resources res, List<WorkSchedule> workingDays) {
        int enabledColor = res.getColor(R.color.control_accent_color);
        int disabledColor = res.getColor(R.color.light_grey_text);

        // Every day starts grey and the time line empty because the holder may be reused from
        // another card; only the loop below turns days to the accent colour.
        holder.sundayWeekDayText.setTextColor(disabledColor);
        holder.mondayWeekDayText.setTextColor(disabledColor);
        holder.tuesdayWeekDayText.setTextColor(disabledColor);
        holder.wednesdayWeekDayText.setTextColor(disabledColor);
        holder.thursdayWeekDayText.setTextColor(disabledColor);
        holder.fridayWeekDayText.setTextColor(disabledColor);
        holder.saturdayWeekDayText.setTextColor(disabledColor);
        holder.workTimeText.setText("");

       // workingDays must be non-null. An empty list leaves every day grey and workTimeText
       // empty. dow must match a lowercase English name exactly, and other values are ignored.
       // Every match overwrites workTimeText, so the single time line shows the hours of the last
       // matching entry in list order.
       for (WorkSchedule workSchedule : workingDays) {
            // A switch on a null String throws NullPointerException, so each entry needs a day
            // name.
            switch (workSchedule.getDow()) {
                case "sunday":
                    holder.sundayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "monday":
                    holder.mondayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "tuesday":
                    holder.tuesdayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "wednesday":
                    holder.wednesdayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "thursday":
                    holder.thursdayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "friday":
                    holder.fridayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;

                case "saturday":
                    holder.saturdayWeekDayText.setTextColor(enabledColor);
                    setWorkTime(holder, workSchedule.getStart1(), workSchedule.getEnd1());
                    break;
            }
        }
    }

    /**
     * Joins the two times with a spaced dash, so 08:00 and 17:00 give 08:00 - 17:00. A null value
     * appears as the word null.
     */
    private void setWorkTime(ViewHolder holder, String startTime, String endTime) {
        holder.workTimeText.setText(startTime +" - "+endTime);
    }

    /**
     * Each lookup is cast to a fixed widget type, so an id that resolves to a different kind of
     * view throws ClassCastException when the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView license;
        public TextView daily;
        public TextView halfDaily;
        public TextView sundayWeekDayText;
        public TextView mondayWeekDayText;
        public TextView tuesdayWeekDayText;
        public TextView wednesdayWeekDayText;
        public TextView thursdayWeekDayText;
        public TextView fridayWeekDayText;
        public TextView saturdayWeekDayText;
        public TextView workTimeText;
        public ImageButton editBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            license = (TextView) itemView.findViewById(R.id.occupation_license);
            daily = (TextView) itemView.findViewById(R.id.daily);
            halfDaily = (TextView) itemView.findViewById(R.id.half_daily);
            sundayWeekDayText = (TextView) itemView.findViewById(R.id.sunday_work_day_text);
            mondayWeekDayText = (TextView) itemView.findViewById(R.id.monday_week_day_text);
            tuesdayWeekDayText = (TextView) itemView.findViewById(R.id.tuesday_week_day_text);
            wednesdayWeekDayText = (TextView) itemView.findViewById(R.id.wednesday_week_day_text);
            thursdayWeekDayText = (TextView) itemView.findViewById(R.id.thursday_week_day_text);
            fridayWeekDayText = (TextView) itemView.findViewById(R.id.friday_week_day_text);
            saturdayWeekDayText = (TextView) itemView.findViewById(R.id.saturday_week_day_text);
            workTimeText = (TextView) itemView.findViewById(R.id.work_time_text);
            editBtn = (ImageButton) itemView.findViewById(R.id.edit_btn);
        }
    }

    /**
     * A mutable bean with only the default constructor. Its fields stay null until their setters
     * run, and showWorkingDays reads dow, start1 and end1.
     */
    public static class WorkSchedule {
        private String start1;

        private String end1;

        private String dow;

        public String getStart1() {
            return start1;
        }

        public void setStart1(String start1) {
            this.start1 = start1;
        }

        public String getEnd1() {
            return end1;
        }

        public void setEnd1(String end1) {
            this.end1 = end1;
        }

        public String getDow() {
            return dow;
        }

        public void setDow(String dow) {
            this.dow = dow;
        }
    }

}
