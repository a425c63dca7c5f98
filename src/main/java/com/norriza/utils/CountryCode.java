/*
 * Maps countries to their dialing codes and display strings, and finds an entry by a numeric code,
 * a two-letter ISO code or a "+NN" prefix string. Each lookup walks values() in declaration order
 * and returns the first match, or null when nothing matches. Because of this, the order of the
 * constants settles ties such as CA and US, which both hold 1 and "+1". getCurrentCountryCode
 * chains these lookups: first the telephony network country, then the default locale's country,
 * then the fixed default BR. The only state is the final per-constant fields set by the
 * constructor.
 */
package com.norriza.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Constants that share a code, such as CA and US with 1 and "+1", resolve to whichever is declared
 * first, here CA. Reordering the constants changes what the numeric and prefix lookups return.
 */
public enum CountryCode implements Serializable {
    AF(93, "AF", "AF (+93)", "Afeganistão (+93)", "+93", "Afeganistão"),
    AL(355, "AL", "AL (+355)", "Albania (+355)", "+355", "Albania"),
    DZ(213, "DZ", "DZ (+213)", "Argélia (+213)", "+213", "Argélia"),
    /**
     * Entries whose prefix is written "+1-xxx" carry negative numeric codes, so getCountryCode(1)
     * never returns them. They can only be found by ISO code or by their full "+1-xxx" string.
     */
    AS(-683, "AS", "AS (+1-684)", "Samoa Americana (+1-684)", "+1-684", "Samoa Americana"),
    AD(376, "AD", "AD (+376)", "Andorra (+376)", "+376", "Andorra"),
    AO(244, "AO", "AO (+244)", "Angola (+244)", "+244", "Angola"),
    AI(-263, "AI", "AI (+1-264)", "Anguilla (+1-264)", "+1-264", "Anguilla"),
    AQ(672, "AQ", "AQ (+672)", "Antártica (+672)", "+672", "Antártica"),
    AG(-267, "AG", "AG (+1-268)", "Antigua e Barbuda (+1-268)", "+1-268", "Antigua e Barbuda"),
    AR(54, "AR", "AR (+54)", "Argentina (+54)", "+54", "Argentina"),
    AM(374, "AM", "AM (+374)", "Armênia (+374)", "+374", "Armênia"),
    AW(297, "AW", "AW (+297)", "Aruba (+297)", "+297", "Aruba"),
    AU(61, "AU", "AU (+61)", "Austrália (+61)", "+61", "Austrália"),
    AT(43, "AT", "AT (+43)", "Áustria (+43)", "+43", "Áustria"),
    AZ(994, "AZ", "AZ (+994)", "Azerbaijão (+994)", "+994", "Azerbaijão"),
    BS(-241, "BS", "BS (+1-242)", "Bahamas (+1-242)", "+1-242", "Bahamas"),
    BH(973, "BH", "BH (+973)", "Bahrain (+973)", "+973", "Bahrain"),
    BD(880, "BD", "BD (+880)", "Bangladesh (+880)", "+880", "Bangladesh"),
    BB(-245, "BB", "BB (+1-246)", "Barbados (+1-246)", "+1-246", "Barbados"),
    BY(375, "BY", "BY (+375)", "Belarus (+375)", "+375", "Belarus"),
    BE(32, "BE", "BE (+32)", "Bélgica (+32)", "+32", "Bélgica"),
    BZ(501, "BZ", "BZ (+501)", "Belize (+501)", "+501", "Belize"),
    BJ(229, "BJ", "BJ (+229)", "Benin (+229)", "+229", "Benin"),
    BM(-440, "BM", "BM (+1-441)", "Bermudas (+1-441)", "+1-441", "Bermudas"),
    BT(975, "BT", "BT (+975)", "Butão (+975)", "+975", "Butão"),
    BO(591, "BO", "BO (+591)", "Bolívia (+591)", "+591", "Bolívia"),
    BA(387, "BA", "BA (+387)", "Bósnia e Herzegovina (+387)", "+387", "Bósnia e Herzegovina"),
    BW(267, "BW", "BW (+267)", "Botswana (+267)", "+267", "Botswana"),
    BR(55, "BR", "BR (+55)", "Brasil (+55)", "+55", "Brasil"),
    IO(246, "IO", "IO (+246)", "Território Britânico do Oceano Índico (+246)", "+246", "Território Britânico do Oceano Índico"),
    VG(-283, "VG", "VG (+1-284)", "Ilhas Virgens Britânicas (+1-284)", "+1-284", "Ilhas Virgens Britânicas"),
    BN(673, "BN", "BN (+673)", "Brunei (+673)", "+673", "Brunei"),
    BG(359, "BG", "BG (+359)", "Bulgária (+359)", "+359", "Bulgária"),
    BF(226, "BF", "BF (+226)", "Burkina Faso (+226)", "+226", "Burkina Faso"),
    BI(257, "BI", "BI (+257)", "Burundi (+257)", "+257", "Burundi"),
    KH(855, "KH", "KH (+855)", "Camboja (+855)", "+855", "Camboja"),
    CM(237, "CM", "CM (+237)", "Camarões (+237)", "+237", "Camarões"),
    CA(1, "CA", "CA (+1)", "Canadá (+1)", "+1", "Canadá"),
    CV(238, "CV", "CV (+238)", "cabo Verde (+238)", "+238", "cabo Verde"),
    KY(-344, "KY", "KY (+1-345)", "Ilhas Cayman (+1-345)", "+1-345", "Ilhas Cayman"),
    CF(236, "CF", "CF (+236)", "República Centro-Africana (+236)", "+236", "República Centro-Africana"),
    TD(235, "TD", "TD (+235)", "Chade (+235)", "+235", "Chade"),
    CL(56, "CL", "CL (+56)", "Chile (+56)", "+56", "Chile"),
    TN(216, "TN", "TN (+216)", "Tunísia (+216)", "+216", "Tunísia"),
    TR(90, "TR", "TR (+90)", "Turquia (+90)", "+90", "Turquia"),
    TM(993, "TM", "TM (+993)", "Turquemenistão (+993)", "+993", "Turquemenistão"),
    TC(-648, "TC", "TC (+1-649)", "Ilhas Turcas e Caicos (+1-649)", "+1-649", "Ilhas Turcas e Caicos"),
    TV(688, "TV", "TV (+688)", "Tuvalu (+688)", "+688", "Tuvalu"),
    VI(-339, "VI", "VI (+1-340)", "Ilhas Virgens dos EUA (+1-340)", "+1-340", "Ilhas Virgens dos EUA"),
    UG(256, "UG", "UG (+256)", "Uganda (+256)", "+256", "Uganda"),
    UA(380, "UA", "UA (+380)", "Ucrânia (+380)", "+380", "Ucrânia"),
    AE(971, "AE", "AE (+971)", "Emirados Árabes Unidos (+971)", "+971", "Emirados Árabes Unidos"),
    GB(44, "GB", "GB (+44)", "Reino Unido (+44)", "+44", "Reino Unido"),
    US(1, "US", "US (+1)", "Estados Unidos (+1)", "+1", "Estados Unidos"),
    UY(598, "UY", "UY (+598)", "Uruguai (+598)", "+598", "Uruguai"),
    UZ(998, "UZ", "UZ (+998)", "Uzbequistão (+998)", "+998", "Uzbequistão"),
    VU(678, "VU", "VU (+678)", "Vanuatu (+678)", "+678", "Vanuatu"),
    VA(379, "VA", "VA (+379)", "Vaticano (+379)", "+379", "Vaticano"),
    VE(58, "VE", "VE (+58)", "Venezuela (+58)", "+58", "Venezuela"),
    VN(84, "VN", "VN (+84)", "Vietnã (+84)", "+84", "Vietnã"),
    WF(681, "WF", "WF (+681)", "Wallis e Futuna (+681)", "+681", "Wallis e Futuna"),
    EH(212, "EH", "EH (+212)", "Saara Ocidental (+212)", "+212", "Saara Ocidental"),
    YE(967, "YE", "YE (+967)", "Iémen (+967)", "+967", "Iémen"),
    ZM(260, "ZM", "ZM (+260)", "Zâmbia (+260)", "+260", "Zâmbia"),
    ZW(263, "ZW", "ZW (+263)", "Zimbábue (+263)", "+263", "Zimbábue");

    /**
     * Key for getCountryCode(long). It is not unique across constants, and it is negative for the
     * "+1-xxx" entries.
     */
    private final long codeCountry;
    /**
     * Upper-case two-letter ISO code, compared exactly and case-sensitively by
     * getCountryCode(String).
     */
    private final String code;
    /**
     * Short label that combines the ISO code and the prefix, e.g. "AR (+54)".
     */
    private final String description;
    /**
     * Country name followed by the prefix, e.g. "Argentina (+54)".
     */
    private final String longDescription;
    /**
     * Dial prefix with a leading "+". getCountryCodeForNumberCode compares it exactly, so "54" or
     * "+ 54" finds nothing.
     */
    private final String numberCode;
    /**
     * Country name in Portuguese, as written in the table.
     */
    private final String country;

    CountryCode(long code, String isoCode, String description, String longDescription, String numberCode, String country) {
        this.codeCountry = code;
        this.code = isoCode;
        this.description = description;
        this.longDescription = longDescription;
        this.numberCode = numberCode;
        this.country = country;
    }

    /**
     * Linear scan by numeric code: 1 yields CA, and a value not in the table yields null.
     */
    public static CountryCode getCountryCode(long code) {
        for (CountryCode c: values()) {
            if (c.getCodeCountry() == code) {
                return c;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the ISO code: "br" returns null while "BR" returns BR. A null
     * argument matches nothing and returns null, because equals(null) is false.
     */
    public static CountryCode getCountryCode(String code) {
        for (CountryCode c: values()) {
            if (c.getCode().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Linear scan by prefix string: "+1" yields CA, "+1-684" yields AS, and any string not in the
     * table yields null.
     */
    public static CountryCode getCountryCodeForNumberCode(String code) {
        for (CountryCode c: values()) {
            if (c.getNumberCode().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Wraps the array from values() in a fixed-size list, so add or remove on the result throws
     * UnsupportedOperationException.
     */
    public static List<CountryCode> getCountryCodeAll() {
        return Arrays.asList(values());
    }

    public static CountryCode getCurrentCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network ISO is upper-cased before lookup because the table stores upper-case codes.
        // An empty value, or one not in the table, falls through to the locale check.
        if (manager.getNetworkCountryIso() != null && !manager.getNetworkCountryIso().isEmpty()) {
            CountryCode countryCode = CountryCode.getCountryCode(manager.getNetworkCountryIso().toUpperCase());
            if (countryCode != null) {
                return countryCode;
            }
        }

        // The second source is the default locale's region. A region that is not in the table also
        // falls through.
        if (Locale.getDefault().getCountry() != null && !Locale.getDefault().getCountry().isEmpty()) {
            CountryCode countryCode = CountryCode.getCountryCode(Locale.getDefault().getCountry());
            if (countryCode != null) {
                return countryCode;
            }
        }

        // Last resort, so any call that reaches this point returns BR rather than null.
        return CountryCode.getDefaut();
    }

    /**
     * Fixed fallback for getCurrentCountryCode. Changing it changes the result on every device
     * where neither the network nor the locale matches.
     */
    public static CountryCode getDefaut() {
        return CountryCode.BR;
    }

    public long getCodeCountry() {
        return codeCountry;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getNumberCode() {
        return numberCode;
    }

    public String getCountry() {
        return country;
    }
}
