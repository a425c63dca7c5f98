package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken. A token is made from the account the run supplies
 * in the setting (system property) norriza.facebook.account=id,email,name,token, and also carries
 * that account's e-mail and name for the stand-in Graph API (GraphRequest).
 */
public final class AccessToken {

    private static final String SETTING_ACCOUNT = "norriza.facebook.account";

    private static AccessToken currentAccessToken;

    private final String userId;
    final String email;
    final String name;
    private final String token;

    private AccessToken(String userId, String email, String name, String token) {
        this.userId = userId;
        this.email = email;
        this.name = name;
        this.token = token;
    }

    /**
     * The token of the account in the setting, or null when none is set.
     */
    public static AccessToken fromSetting() {
        String setting = System.getProperty(SETTING_ACCOUNT);
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        // The token is last, so it may itself hold commas.
        String[] values = setting.split(",", 4);
        return new AccessToken(value(values, 0), value(values, 1), value(values, 2), value(values, 3));
    }

    private static String value(String[] values, int index) {
        return index < values.length ? values[index].trim() : null;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
