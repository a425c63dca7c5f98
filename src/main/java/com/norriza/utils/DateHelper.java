/*
 * Converts between Date or Calendar values and the app's fixed text patterns: day-first display
 * formats and dash-separated API formats. It also compares calendars and builds joined lists of
 * weekday or period labels. Every format or parse call creates a new SimpleDateFormat from a
 * static pattern, so no formatter instance is shared between calls. parseDate and parseTime throw
 * ParseException on bad text, while parseDateTime and the API parsers return null for null or
 * unparseable input. Patterns use the default locale and time zone, so month and weekday names
 * follow the device language.
 */
package com.norriza.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norriza.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateHelper {
    /**
     * Day-first display pattern, shared by formatDate, parseDate and, through parseDate,
     * isLegalAge.
     */
    private static String dateFormat = "dd/MM/yyyy";
    /**
     * The quoted 'de' parts are literal text, and MMMM prints the full month name in the default
     * locale. In Portuguese this gives text like "05 de março de" followed by the year.
     */
    private static String extendedDateFormat = "dd 'de' MMMM 'de' yyyy";
    private static String timeFormat = "HH:mm";
    private static String dateTimeFormat = "dd/MM/yyyy HH:mm";

    /**
     * Patterns for values exchanged with the API, used by the toApi* and fromApi* pairs below.
     */
    private static String apiDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    private static String apiDate = "yyyy-MM-dd";

    /**
     * A new SimpleDateFormat is created on each call because instances hold mutable state and are
     * not thread-safe.
     */
    public static String formatDate(Date date) { return new SimpleDateFormat(DateHelper.dateFormat).format(date); }
    public static String formatDate(Calendar date) { return new SimpleDateFormat(DateHelper.dateFormat).format(date.getTime()); }
    public static Date parseDate(String formatted) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DateHelper.dateFormat);

        // Strict mode rejects out-of-range fields such as day 32 instead of rolling them into the
        // next month. Text after a valid leading match is still ignored by parse.
        sdf.setLenient(false);

        return sdf.parse(formatted);
    }
    /**
     * Current moment, the same value as new Date().
     */
    public static Date getDate() { return Calendar.getInstance().getTime(); }

    public static String formatTime(Date date) { return new SimpleDateFormat(DateHelper.timeFormat).format(date); }
    public static Date parseTime(String formatted) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DateHelper.timeFormat);

        sdf.setLenient(false);

        return sdf.parse(formatted);
    }

    public static String formatDateTime(Date date) { return new SimpleDateFormat(DateHelper.dateTimeFormat).format(date); }
    /**
     * Unlike parseDate, this reports both null input and failed parsing as null instead of
     * throwing, so callers must check for null.
     */
    public static Date parseDateTime(String formatted) {
        if (formatted != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DateHelper.dateTimeFormat);

                sdf.setLenient(false);

                return sdf.parse(formatted);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    public static String formatExtendedDate(Date date) { return new SimpleDateFormat(DateHelper.extendedDateFormat).format(date); }

    public static String toApiDateTime(Date date) { return new SimpleDateFormat(apiDateTimeFormat).format(date); }
    /**
     * Parses with the default lenient mode, so an out-of-range field such as month 13 rolls into
     * the next year instead of failing. Null or unparseable text returns null.
     */
    public static Date fromApiDateTime(String date) {
        if (date != null) {
            try {
                return new SimpleDateFormat(apiDateTimeFormat).parse(date);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    public static String toApiDate(Date date) { return new SimpleDateFormat(apiDate).format(date); }
    /**
     * Same null handling as fromApiDateTime. The time of day comes out as midnight in the default
     * time zone.
     */
    public static Date fromApiDate(String date) {
        if (date != null) {
            try {
                return new SimpleDateFormat(apiDate).parse(date);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * Compares only year, month and day of month, each read in its own calendar's time zone. Time
     * of day is ignored.
     */
    public static boolean isSameDate(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }

    /**
     * Compares fields from year down to second and returns at the first one that differs.
     * Milliseconds are ignored, so two calendars within the same second are neither before nor
     * after each other.
     */
    public static boolean isBefore(Calendar calendar1, Calendar calendar2) {
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
            return calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR);
        } else if (calendar1.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH)) {
            return calendar1.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH);
        } else if (calendar1.get(Calendar.DATE) != calendar2.get(Calendar.DATE)) {
            return calendar1.get(Calendar.DATE) < calendar2.get(Calendar.DATE);
        } else if (calendar1.get(Calendar.HOUR_OF_DAY) != calendar2.get(Calendar.HOUR_OF_DAY)) {
            return calendar1.get(Calendar.HOUR_OF_DAY) < calendar2.get(Calendar.HOUR_OF_DAY);
        } else if (calendar1.get(Calendar.MINUTE) != calendar2.get(Calendar.MINUTE)) {
            return calendar1.get(Calendar.MINUTE) < calendar2.get(Calendar.MINUTE);
        } else if (calendar1.get(Calendar.SECOND) != calendar2.get(Calendar.SECOND)) {
            return calendar1.get(Calendar.SECOND) < calendar2.get(Calendar.SECOND);
        }

        return false;
    }

    /**
     * Mirror of isBefore with the comparison reversed. Calendars equal to the second also return
     * false here.
     */
    public static boolean isAfter(Calendar calendar1, Calendar calendar2) {
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
            return calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR);
        } else if (calendar1.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH)) {
            return calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH);
        } else if (calendar1.get(Calendar.DATE) != calendar2.get(Calendar.DATE)) {
            return calendar1.get(Calendar.DATE) > calendar2.get(Calendar.DATE);
        } else if (calendar1.get(Calendar.HOUR_OF_DAY) != calendar2.get(Calendar.HOUR_OF_DAY)) {
            return calendar1.get(Calendar.HOUR_OF_DAY) > calendar2.get(Calendar.HOUR_OF_DAY);
        } else if (calendar1.get(Calendar.MINUTE) != calendar2.get(Calendar.MINUTE)) {
            return calendar1.get(Calendar.MINUTE) > calendar2.get(Calendar.MINUTE);
        } else if (calendar1.get(Calendar.SECOND) != calendar2.get(Calendar.SECOND)) {
            return calendar1.get(Calendar.SECOND) > calendar2.get(Calendar.SECOND);
        }

        return false;
    }

    /**
     * The birth date must use the dd/MM/yyyy display pattern and is parsed strictly by parseDate.
     */
    public static boolean isLegalAge(String dateOfBirth, int legalAge) {
        Date dob = null;

        try {
            dob = DateHelper.parseDate(dateOfBirth);
        } catch (ParseException e) {
            // an unparseable birth date cannot establish legal age
            return false;
        }

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Moves the current moment back legalAge years. Example with legalAge 18: a birth date
        // exactly 18 years before today parses to midnight, which is earlier than the shifted
        // current time, so the birthday itself already counts, except at exactly midnight.
        c.add(Calendar.YEAR, -legalAge);

        return c.getTime().compareTo(dob) > 0;
    }

    public static String getDow(List<String> days) {
        List<String> mapped = new ArrayList<>();

        // Short weekday names in the default locale, indexed by the Calendar constants SUNDAY (1)
        // through SATURDAY (7). Index 0 holds an empty entry and is never read.
        String[] localDays = DateFormatSymbols.getInstance().getShortWeekdays();

        for (String day: days) {
            // Keys must be lower-case English day names; any other string is skipped without
            // error. A null element throws NullPointerException in the string switch. Input order
            // is kept, so ["friday", "monday"] puts the Friday name first.
            switch (day) {
                case "monday":
                    mapped.add(localDays[Calendar.MONDAY]);
                    break;
                case "tuesday":
                    mapped.add(localDays[Calendar.TUESDAY]);
                    break;
                case "wednesday":
                    mapped.add(localDays[Calendar.WEDNESDAY]);
                    break;
                case "thursday":
                    mapped.add(localDays[Calendar.THURSDAY]);
                    break;
                case "friday":
                    mapped.add(localDays[Calendar.FRIDAY]);
                    break;
                case "saturday":
                    mapped.add(localDays[Calendar.SATURDAY]);
                    break;
                case "sunday":
                    mapped.add(localDays[Calendar.SUNDAY]);
                    break;
            }
        }

        // Joins the names with ", " and returns "" when nothing matched.
        return TextUtils.join(", ", mapped);
    }

    public static String getLongDow(List<String> days) {
        List<String> mapped = new ArrayList<>();

        // Full weekday names in the default locale, with the same Calendar-indexed layout as in
        // getDow.
        String[] localDays = DateFormatSymbols.getInstance().getWeekdays();

        for (String day: days) {
            String value;
            switch (day) {
                case "monday":
                    value = localDays[Calendar.MONDAY];
                    break;
                case "tuesday":
                    value = localDays[Calendar.TUESDAY];
                    break;
                case "wednesday":
                    value = localDays[Calendar.WEDNESDAY];
                    break;
                case "thursday":
                    value = localDays[Calendar.THURSDAY];
                    break;
                case "friday":
                    value = localDays[Calendar.FRIDAY];
                    break;
                case "saturday":
                    value = localDays[Calendar.SATURDAY];
                    break;
                case "sunday":
                    value = localDays[Calendar.SUNDAY];
                    break;
                default:
                    // Unknown keys skip straight to the next element, so value is always assigned
                    // before it is used below.
                    continue;
            }

            // Upper-cases only the first character, e.g. a Portuguese "segunda-feira" becomes
            // "Segunda-feira".
            mapped.add(value.substring(0, 1).toUpperCase() + value.substring(1));
        }


        return TextUtils.join(", ", mapped);
    }

    /**
     * Maps "morning", "afternoon" and "evening" to localized resource strings and joins them with
     * ", ". Other values are dropped, and an empty list yields "".
     */
    public static String getDaysPeriod(Context context, List<String> periods) {
        List<String> mapped = new ArrayList<>();

        for (String period: periods) {
            switch (period) {
                case "morning":
                    mapped.add(context.getString(R.string.sschedule_morning));
                    break;
                case "afternoon":
                    mapped.add(context.getString(R.string.sschedule_afternoon));
                    break;
                case "evening":
                    mapped.add(context.getString(R.string.sschedule_evening));
                    break;
            }
        }

        return TextUtils.join(", ", mapped);
    }
}
