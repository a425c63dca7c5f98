/*
 * Checks, under Robolectric so that a real EditText can be built, that each validator accepts good
 * samples and rejects bad ones, that masks reformat digits as they are typed and report validity,
 * and that Crypto.md5 gives lowercase hex. The check helper runs one validator over many inputs,
 * and field attaches a mask's watcher to a new EditText so that each setText runs the mask.
 */
package com.norriza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norriza.utils.mask.CellphoneMask;
import com.norriza.utils.mask.CpfMask;
import com.norriza.utils.mask.DateMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.mask.MaskWatcher;
import com.norriza.utils.validator.CellphoneValidator;
import com.norriza.utils.validator.CepValidator;
import com.norriza.utils.validator.CnpjValidator;
import com.norriza.utils.validator.CpfValidator;
import com.norriza.utils.validator.DateValidator;
import com.norriza.utils.validator.EmailValidator;
import com.norriza.utils.validator.MonthYearValidator;
import com.norriza.utils.validator.NameValidator;
import com.norriza.utils.validator.PasswordValidator;
import com.norriza.utils.validator.TimeValidator;
import com.norriza.utils.validator.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The form checks (validators and the masks that run them while typing) and the password hash.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static void check(Validator validator, boolean expected, String... inputs) {
        for (String input : inputs) {
            // The failure message names the validator class and the quoted input, so a failing
            // varargs case shows which input broke, e.g. CpfValidator "5299822472".
            assertEquals(validator.getClass().getSimpleName() + " \"" + input + "\"", expected, validator.validate(input));
        }
    }

    @Test
    public void validatorsAcceptGoodInput() {
        // A CPF is accepted both punctuated and as bare digits.
        check(new CpfValidator(), true, "529.982.247-25", "52998224725");
        check(new CnpjValidator(), true, "11.222.333/0001-81");
        check(new CellphoneValidator(), true, "(11) 91234-5678");
        check(new CepValidator(), true, "01310-100");
        check(new DateValidator(), true, "29/02/2020", "01/12/1990");
        check(new TimeValidator(), true, "08:30", "23:59");
        check(new MonthYearValidator(), true, "12/2020", "1/1999");
        check(new EmailValidator(), true, "ana.souza@example.com.br", "a+b@x.io");
        // Leading and trailing spaces do not make a name fail.
        check(new NameValidator(), true, "Ana Souza", " João da Silva ");
        check(new PasswordValidator(), true, "senha123", "123senha");
    }

    @Test
    public void validatorsRejectBadInput() {
        // Rejected: a changed last digit, all zeros, and ten digits instead of eleven.
        check(new CpfValidator(), false, "529.982.247-24", "000.000.000-00", "5299822472");
        check(new CnpjValidator(), false, "11.222.333/0001-82", "00.000.000/0000-00");
        // Rejected: a number starting with 8, and one with eight digits after the area code.
        check(new CellphoneValidator(), false, "(11) 81234-5678", "(11) 9123-4567");
        check(new CepValidator(), false, "0131-010", "");
        // 29/02/2021 fails because 2021 is no leap year, while 29/02/2020 passes, and a one-digit
        // day or month fails here even though MonthYearValidator accepts 1/1999.
        check(new DateValidator(), false, "31/02/2021", "29/02/2021", "1/1/2020", "");
        // 24:00 and 12:60 are out of range, and a one-digit hour fails.
        check(new TimeValidator(), false, "24:00", "12:60", "8:30");
        check(new MonthYearValidator(), false, "13/2020", "12/1899", "");
        check(new EmailValidator(), false, "ana@", "ana.example.com", "ana souza@example.com", "ana@example", "");
        check(new NameValidator(), false, "Ana", "  ", "");
        // Letters only, digits only and a six-character mix all fail, while the accepted ones mix
        // letters and digits in eight characters.
        check(new PasswordValidator(), false, "senhasenha", "12345678", "abc123");
    }

    /** A mask formats the digits as they are typed and asks its validator about the result. */
    @Test
    public void masksFormatAndValidateWhileTyping() {
        // The brackets and space are dropped, so "(11) 9123" becomes "119123".
        assertEquals("119123", Mask.unmask("(11) 9123"));

        // A one-element array lets the anonymous mask record its last callback, since captured
        // locals must be effectively final.
        String[] state = new String[1];
        EditText cpf = field(new CpfMask() {
            @Override
            public void onValid() {
                state[0] = "valid";
            }

            @Override
            public void onInvalid() {
                state[0] = "invalid";
            }
        });
        cpf.setText("52998224725");
        assertEquals("529.982.247-25", cpf.getText().toString());
        assertEquals("valid", state[0]);
        // The twelfth digit is dropped, leaving 52998224724, whose last check digit is wrong, so
        // onInvalid runs.
        cpf.setText("529982247241");
        assertEquals("529.982.247-24", cpf.getText().toString());
        assertEquals("invalid", state[0]);

        EditText phone = field(new CellphoneMask());
        // Partial input is formatted as far as it goes: four digits give the area code and the
        // start of the number.
        phone.setText("1191");
        assertEquals("(11) 91", phone.getText().toString());
        phone.setText("11912345678");
        assertEquals("(11) 91234-5678", phone.getText().toString());

        EditText date = field(new DateMask());
        // After three digits the slash after the day is already in place.
        date.setText("290");
        assertEquals("29/0", date.getText().toString());
        date.setText("29022020");
        assertEquals("29/02/2020", date.getText().toString());
        // isValid judges the formatted text, so the partial "29/0" fails.
        assertTrue(new DateMask().isValid(date.getText().toString()));
        assertFalse(new DateMask().isValid("29/0"));
    }

    /**
     * addMask builds the text watcher for this field, and registering it makes each setText go
     * through the mask.
     */
    private static EditText field(MaskWatcher watcher) {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.addTextChangedListener(Mask.addMask(text, watcher));
        return text;
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The first two are the standard MD5 digests of the empty string and "abc", as 32
        // lowercase hex characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Crypto.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Crypto.md5("abc"));
        assertEquals("e7d80ffeefa212b7c5c55700e4f7193e", Crypto.md5("senha123"));
        // The UTF-8 bytes of the text.
        assertEquals("28452896dc8896b5ec91899a8f0c4143", Crypto.md5("ção"));
    }
}
