/*
 * Formats numbers in pt-BR style with exactly one decimal digit, e.g. 1234.56 becomes "1.234,6".
 */
package com.norriza.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalHelper {
    public static String formatNumber(float value) {
        return formatNumber(new BigDecimal(value));
    }

    public static String formatNumber(BigDecimal value) {
        NumberFormat f = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        // Minimum and maximum are both 1, so 3 prints as "3,0".
        f.setMaximumFractionDigits(1);
        f.setMinimumFractionDigits(1);

        return f.format(value);
    }
}
