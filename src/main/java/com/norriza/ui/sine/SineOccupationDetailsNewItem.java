/*
 * One past job shown as a list row. The constructor stores the job fields and marks the job formal
 * unless its work type is one of two listed informal kinds. It also works out the months of
 * experience once, along with a years-and-months text. onBindViewHolder writes each non-empty
 * field as a localized label followed by the value in gray, parsed as HTML, and hides rows whose
 * value is empty. The experience text goes into the formal row or the informal row, and only when
 * at least one month was counted.
 */
package com.norriza.ui.sine;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SineOccupationDetailsNewItem extends SineAdapter.Item<SineOccupationDetailsNewItem.ViewHolder> {

  /**
   * Looks up the eight TextViews once by id so each bind can reuse them.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView occupation;
    public TextView company;
    public TextView lastWage;
    public TextView workType;
    public TextView location;
    public TextView description;
    public TextView formalExperience;
    public TextView informalExperience;

    public ViewHolder(View itemView) {
      super(itemView);
      occupation = itemView.findViewById(R.id.occupation);
      company = itemView.findViewById(R.id.company);
      lastWage = itemView.findViewById(R.id.last_wage);
      workType = itemView.findViewById(R.id.work_type);
      location = itemView.findViewById(R.id.location);
      description = itemView.findViewById(R.id.description);
      formalExperience = itemView.findViewById(R.id.formal_experience);
      informalExperience = itemView.findViewById(R.id.informal_experience);
    }
  }

  private String name;
  private String lastWage;
  private String workType;
  private String startDate;
  private String endDate;
  private String company;
  private String location;
  private String description;
  /**
   * Set in the constructor by an exact, case-sensitive match against the informal list, so a null
   * or any other work type counts as formal.
   */
  private boolean isFormal = false;

  /**
   * Computed once in the constructor. It is 0 when either date fails to parse, which hides both
   * experience rows.
   */
  private Integer monthsExp = 0;
  private String textExp;

  public SineOccupationDetailsNewItem(String name, String workType, String startDate, String endDate, String company, String lastWage, String location, String description) {
    this.name = name;
    this.workType = workType;
    this.startDate = startDate;
    this.endDate = endDate;
    this.company = company;
    this.lastWage = lastWage;
    this.location = location;
    this.description = description;
    List<String> informalWorks = Arrays.asList("Autônomo", "Freelance");
    isFormal = ! informalWorks.contains(this.workType);

    this.monthsExp = getMonthCountBetween(startDate, endDate);
    // Example: 14 months gives ans 1 and meses 2, so textExp reads "1 ano(s) e 2 mês(es)".
    int ans = monthsExp / 12;
    int meses = monthsExp % 12;
    textExp = ans+" ano(s) e "+meses+" mês(es)";
  }

  @Override
  public int getViewType() {
    return 9;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder) {
    super.onBindViewHolder(holder);
    Context ctx = holder.itemView.getContext();
    Resources res = ctx.getResources();
    // A recycled holder may have rows hidden by an earlier item, so every row is made visible
    // again before the checks below hide the empty ones.
    holder.occupation.setVisibility(View.VISIBLE);
    holder.company.setVisibility(View.VISIBLE);
    holder.lastWage.setVisibility(View.VISIBLE);
    holder.workType.setVisibility(View.VISIBLE);
    holder.location.setVisibility(View.VISIBLE);
    holder.description.setVisibility(View.VISIBLE);
    holder.formalExperience.setVisibility(View.VISIBLE);
    holder.informalExperience.setVisibility(View.VISIBLE);

    if (this.name != null && this.name.length() > 0) {
      holder.occupation.setText(Html.fromHtml(res.getString(R.string.ssine_occupation_name) + " <font color='gray'>" + this.name + "</font>"));
    }else{
      holder.occupation.setVisibility(View.GONE);
    }
    if (this.company != null && this.company.length() > 0) {
      holder.company.setText(Html.fromHtml(res.getString(R.string.ssine_company) + " <font color='gray'>" + this.company + "</font>"));
    }else{
      holder.company.setVisibility(View.GONE);
    }
    if (this.lastWage != null && this.lastWage.length() > 0) {
      holder.lastWage.setText(Html.fromHtml(res.getString(R.string.ssine_last_wage) + " <font color='gray'>" + this.lastWage + "</font>"));
    }else{
      holder.lastWage.setVisibility(View.GONE);
    }
    if (this.workType != null && this.workType.length() > 0) {
      holder.workType.setText(Html.fromHtml(res.getString(R.string.ssine_work_type) + " <font color='gray'>" + this.workType + "</font>"));
    }else{
      holder.workType.setVisibility(View.GONE);
    }
    if (this.location != null && this.location.length() > 0) {
      holder.location.setText(Html.fromHtml(res.getString(R.string.ssine_location) + " <font color='gray'>" + this.location + "</font>"));
    }else{
      holder.location.setVisibility(View.GONE);
    }
    if (this.description != null && this.description.length() > 0) {
      holder.description.setText(Html.fromHtml(res.getString(R.string.ssine_description) + " <font color='gray'>" + this.description + "</font>"));
    }else{
      holder.description.setVisibility(View.GONE);
    }

    // At most one experience row is shown: isFormal picks which one, and monthsExp of 0 hides
    // both.
    if (this.isFormal && this.monthsExp > 0) {
      holder.formalExperience.setText(Html.fromHtml(res.getString(R.string.ssine_formal_experience) + " <font color='gray'>" + this.textExp + "</font>"));
    }else{
      holder.formalExperience.setVisibility(View.GONE);
    }

    if (!this.isFormal && this.monthsExp > 0) {
      holder.informalExperience.setText(Html.fromHtml(res.getString(R.string.ssine_informal_experience) + " <font color='gray'>" + this.textExp + "</font>"));
    }else{
      holder.informalExperience.setVisibility(View.GONE);
    }


  }

  // Counts months between two "yyyy-MM" dates, both ends included; empty dates mean the current month
  int getMonthCountBetween (String startStr, String endStr) {

    // Parsing "yyyy-MM" yields the first day of that month, so both ends line up on month starts.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    Calendar month1 = Calendar.getInstance();
    Calendar month2 = Calendar.getInstance();
    try {
      if( startStr != null && startStr.length() > 0) {
        month1.setTime(sdf.parse(startStr));
      }else{
        // Formatting the current time and parsing it back drops the day and time, so an empty date
        // compares like a parsed one.
        month1.setTime(sdf.parse(sdf.format(System.currentTimeMillis())));
      }
      if( endStr != null && endStr.length() > 0){
        month2.setTime(sdf.parse(endStr));
      }else {
        month2.setTime(sdf.parse(sdf.format(System.currentTimeMillis())));
      }
    } catch (ParseException e) {
      // Any unparseable date makes the whole count 0 rather than failing the constructor.
      return 0;
    }

    // Swapping puts the earlier month in month1, so dates given in reverse order give the same
    // count.
    if (month1.compareTo(month2) > 0) {
      Calendar c = month2;
      month2 = month1;
      month1 = c;
    }
      int year1 = month1.get(Calendar.YEAR);
    int year2 = month2.get(Calendar.YEAR);
    int m1 = month1.get(Calendar.MONTH);
    int m2 = month2.get(Calendar.MONTH);
    int yearDiff = year2 - year1;
    int monthDiff = 0;
    // Altogether this equals 12*yearDiff + m2 - m1 + 1, counting both end months. Trace 2019-11 to
    // 2021-02: yearDiff 2, so 1 - 10 + 1 = -8, then +12 gives 4, then +12 gives 16. The same month
    // twice gives 1.
    if (yearDiff >= 0){
      monthDiff = (m2 - m1 + 1);
    }
    if (yearDiff >= 1){
      monthDiff += 12;
    }
    if (yearDiff >= 2){
      monthDiff += (12 * (yearDiff - 1));
    }

    return monthDiff;
  }

}
