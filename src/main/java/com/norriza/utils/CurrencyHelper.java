/*
 * Formats amounts as Brazilian real strings in pt-BR style, making sure a space separates the
 * currency symbol from the digits.
 */
package com.norriza.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyHelper {
    /**
     * BigDecimal keeps the float's exact binary value, e.g. 0.1f becomes 0.1000000014901…, and the
     * formatter then rounds it to two decimals.
     */
    public static String formatCurrency(float value) { return formatCurrency(new BigDecimal(value)); }

    public static String formatCurrency(BigDecimal value) {
        NumberFormat f = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        f.setCurrency(Currency.getInstance("BRL"));

        String result = f.format(value);

        // Adds a space when the symbol touches the digits, so "R$10,00" becomes "R$ 10,00". Output
        // whose third character is not a digit, such as one starting with "-", is left unchanged.
        if (result != null && result.length() >= 3 && Character.isDigit(result.charAt(2))) {
            result = result.substring(0,2) + " " + result.substring(2);
        }

        return result;
    }
}
