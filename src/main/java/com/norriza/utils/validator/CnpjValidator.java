/*
 * Checks a 14-digit number: non-digits are removed, and the last two digits must equal check
 * digits recomputed from the first twelve by a weighted mod-11 sum.
 */
package com.norriza.utils.validator;

public class CnpjValidator implements Validator {
    private static final int[] weightCNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    public CnpjValidator() {
    }

    @Override
    public boolean validate(String cnpj) {
        cnpj = cnpj.replaceAll("[^\\d]", "");

        // All zeros is rejected here, since every sum would be 0 and yield check digits 0.
        if (cnpj.length() != 14 || cnpj.equals("00000000000000"))
            return false;
        else {
            Integer digito1 = digit(cnpj.substring(0, 12), weightCNPJ);
            Integer digito2 = digit(cnpj.substring(0, 12) + digito1, weightCNPJ);
            return cnpj.equals(cnpj.substring(0, 12) + digito1 + digito2);
        }
    }

    public static int digit(String str, int[] weight) {
        int sum = 0;

        for (int i = str.length() - 1, digit; i >= 0; i--) {
            digit = Integer.parseInt(str.substring(i, i + 1));
            // Weights are right-aligned: 12 digits start at weight 5, and 13 digits use all
            // weights, starting at 6.
            sum += digit * weight[weight.length - str.length() + i];
        }

        sum = 11 - sum % 11;
        // Remainder 0 or 1 gives 11 or 10, both mapped to 0.
        return sum > 9 ? 0 : sum;
    }
}
