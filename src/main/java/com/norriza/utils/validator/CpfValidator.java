/*
 * Checks an 11-digit number: non-digits are dropped, and the last two digits must equal check
 * digits recomputed from the first nine by a weighted mod-11 sum.
 */
package com.norriza.utils.validator;

public class CpfValidator implements Validator {

    public static final int[] weightCPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};

    public CpfValidator() {

    }

    @Override
    public boolean validate(String cpf) {
        cpf = cpf.replaceAll("[^\\d]", "");

        // All zeros would otherwise pass, since every sum is 0 and both check digits come out 0.
        if (cpf.length() != 11 || cpf.equals("00000000000"))
            return false;
        else {
            Integer digito1 = digit(cpf.substring(0, 9), weightCPF);
            Integer digito2 = digit(cpf.substring(0, 9) + digito1, weightCPF);
            return cpf.equals(cpf.substring(0, 9) + digito1 + digito2);
        }
    }

    public static int digit(String str, int[] weight) {
        int sum = 0;

        for (int i = str.length() - 1, digit; i >= 0; i--) {
            digit = Integer.parseInt(str.substring(i, i + 1));
            // Right-aligned weights: nine digits start at weight 10, and ten digits at 11, each
            // ending at 2.
            sum += digit * weight[weight.length - str.length() + i];
        }

        sum = 11 - sum % 11;
        // Remainder 0 or 1 would give 11 or 10; both become 0.
        return sum > 9 ? 0 : sum;
    }
}
