/*
 * Looks up an item in one string-array resource and returns the string at the same index of a
 * second array.
 */
package com.norriza.utils;

import android.content.Context;

import java.util.Arrays;

public class ArrayHelper {
    public static String getCorresponding(Context context, int parentArray, int arrayToCompare, String item) {
        String[] arrayHeader = context.getResources().getStringArray(parentArray);
        String[] arrayDetail = context.getResources().getStringArray(arrayToCompare);

        // Arrays must align by position; an absent item gives an empty string.
        int index = Arrays.asList(arrayHeader).indexOf(item);

        if (index >= 0)
            return arrayDetail[index];

        else return "";
    }
}
