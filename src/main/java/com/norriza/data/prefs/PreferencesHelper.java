/*
 * Keeps app state such as the api key, user id, phone, location and one-time flags in one private
 * SharedPreferences file, reached through static getters and setters. load must run first because
 * it fills the shared static mPrefs. Every other method except setLatitude and setLongitude
 * dereferences that field, so calling them earlier throws NullPointerException. Each setter
 * commits with apply, which updates the in-memory map at once and writes to disk in the
 * background, so a getter right after a setter sees the new value. setLogged also passes the flag
 * on to PreferencesRepository.
 */
package com.norriza.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.norriza.data.repository.local.PreferencesRepository;

public class PreferencesHelper {
    private static final String PREF_FILE_NAME = "preference_helper";
    /**
     * Shared by the whole process and set once; it stays null until load is called.
     */
    private static SharedPreferences mPrefs;

    /**
     * Only the first call opens the file; later calls, even with another Context, keep the
     * instance already held.
     */
    public static void load(Context context) {
        if (mPrefs == null) {
            mPrefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Removes every key, api key and user id included, after which each getter falls back to its
     * default, so isFirstOpen reads true again; mPrefs itself stays loaded.
     */
    public static void clear() {
        mPrefs.edit().clear().apply();
    }

    public static String getApiKey() {
        // Getters pass a default for keys never written: string getters return an empty string,
        // except the FCM tokens, campaign and deep link, which return null and so can tell an
        // unset key from a stored empty value.
        return mPrefs.getString("api_key", "");
    }

    public static void setApiKey(String apiKey) {
        mPrefs.edit().putString("api_key", apiKey).apply();
    }

    public static String getAppId() {
        return mPrefs.getString("app_id", "");
    }

    public static void setAppId(String type) {
        mPrefs.edit().putString("app_id", type).apply();
    }

    public static boolean isLogged() {
        return mPrefs.getBoolean("logged", false);
    }

    /**
     * The preference is written before PreferencesRepository is told, so isLogged already returns
     * the new value while that call runs.
     */
    public static void setLogged(boolean logged) {
        mPrefs.edit().putBoolean("logged", logged).apply();
        PreferencesRepository.setLogged(logged);
    }

    /**
     * Boolean defaults differ: first_open, welcome_video, ask_import_diarissima, force_send_docs
     * and first_hire start true, while first_fast_search, show_dash_home, logged and
     * phone_verified start false, so after a fresh install or clear() the true flags stay on until
     * a setter turns them off.
     */
    public static boolean isFirstOpen() {
        return mPrefs.getBoolean("first_open", true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        mPrefs.edit().putBoolean("first_open", firstOpen).apply();
    }

    public static boolean showWelcomeVideo() {
        return mPrefs.getBoolean("welcome_video", true);
    }

    public static void setWelcomeVideo(boolean welcomeVideo) {
        mPrefs.edit().putBoolean("welcome_video", welcomeVideo).apply();
    }

    /**
     * Returns 0 when no id was stored, so a stored 0 and an unset id read the same; occupation_id
     * and search_adress_id behave alike.
     */
    public static long getUserId() {
        return mPrefs.getLong("user_id", 0);
    }

    public static void setUserId(long userId) {
        mPrefs.edit().putLong("user_id", userId).apply();
    }

    public static String getCodeValidate() {
        return mPrefs.getString("code_validate", "");
    }

    public static void setCodeValidate(String codeValidate) {
        mPrefs.edit().putString("code_validate", codeValidate).apply();
    }

    public static boolean isPhoneVerified() {
        return mPrefs.getBoolean("phone_verified", false);
    }

    public static void setPhoneVerified(boolean phoneVerified) {
        mPrefs.edit().putBoolean("phone_verified", phoneVerified).apply();
    }


    public static int getVersionCode() {
        return mPrefs.getInt("version_code", 0);
    }

    public static void setVersionCode(int versionCode) {
        mPrefs.edit().putInt("version_code", versionCode).apply();
    }

    public static String getVersionName() {
        return mPrefs.getString("version_name", "");
    }

    public static void setVersionName(String versionName) {
        mPrefs.edit().putString("version_name", versionName).apply();
    }

    public static String getPhone() {
        return mPrefs.getString("phone", "");
    }

    public static void setPhone(String phone) {
        mPrefs.edit().putString("phone", phone).apply();
    }

    public static long getOccupationId() {
        return mPrefs.getLong("occupation_id", 0);
    }

    public static void setOccupationId(long occupationId) {
        mPrefs.edit().putLong("occupation_id", occupationId).apply();
    }

    public static String getOccupationText() {
        return mPrefs.getString("occupation_text", "");
    }

    public static void setOccupationText(String occupationText) {
        mPrefs.edit().putString("occupation_text", occupationText).apply();
    }

    public static boolean askImportDiarissima() {
        return mPrefs.getBoolean("ask_import_diarissima", true);
    }

    public static void setAskImportDiarissima(boolean askImportDiarissima) {
        mPrefs.edit().putBoolean("ask_import_diarissima", askImportDiarissima).apply();
    }

    public static String getFcmToken() {
        return mPrefs.getString("fcm_token", null);
    }

    public static void setFcmToken(String fcmToken) {
        mPrefs.edit().putString("fcm_token", fcmToken).apply();
    }

    public static String getFcmRefreshToken() {
        return mPrefs.getString("fcm_refresh_token", null);
    }

    public static void setFcmRefreshToken(String fcmRefreshToken) {
        mPrefs.edit().putString("fcm_refresh_token", fcmRefreshToken).apply();
    }

    /**
     * Coordinates are kept as float, about seven significant digits, so a latitude of 12.3456789
     * reads back near 12.345679.
     */
    public static float getLatitude() {
        return mPrefs.getFloat("latitude", 0f);
    }

    /**
     * Unlike the other setters this one checks mPrefs, so before load the value is dropped
     * silently instead of throwing.
     */
    public static void setLatitude(float latitude) {
        if(mPrefs != null)
            mPrefs.edit().putFloat("latitude", latitude).apply();
    }

    /**
     * The long is stored as given, so its unit is whatever the caller passes.
     */
    public static void setSentLocationTime(long time) {
        mPrefs.edit().putLong("location_time", time).apply();
    }

    public static long getSentLocationTime() {
        return mPrefs.getLong("location_time", 0);
    }
    public static float getLongitude() {
        return mPrefs.getFloat("longitude", 0f);
    }

    /**
     * Uses the same null guard as setLatitude; the two coordinates go through separate apply
     * calls, not one edit.
     */
    public static void setLongitude(float longitude) {
        if(mPrefs != null)
            mPrefs.edit().putFloat("longitude", longitude).apply();
    }

    public static long getSearchAdressId() {
        return mPrefs.getLong("search_adress_id", 0);
    }

    public static void setSearchAdressId(long searchAdressId) {
        mPrefs.edit().putLong("search_adress_id", searchAdressId).apply();
    }

    /**
     * SharedPreferences getters throw ClassCastException when a key holds another type, so
     * login_type must always be written with putInt.
     */
    public static int getLoginType() {
        return mPrefs.getInt("login_type", 0);
    }

    public static void setLoginType(int loginType) {
        mPrefs.edit().putInt("login_type", loginType).apply();
    }

    public static String getCampaign() {
        return mPrefs.getString("campaign", null);
    }

    public static void setCampaign(String campaign) {
        mPrefs.edit().putString("campaign", campaign).apply();
    }

    public static String getDeepLink() {
        return mPrefs.getString("deep_link", null);
    }

    public static void setDeepLink(String deepLink) {
        mPrefs.edit().putString("deep_link", deepLink).apply();
    }

    public static boolean wasSentImei() {
        return mPrefs.getBoolean("send_imei", false);
    }

    public static void setSendImei(boolean sendImei) {
        mPrefs.edit().putBoolean("send_imei", sendImei).apply();
    }

    public static boolean wasSentUserId() {
        return mPrefs.getBoolean("send_user_id", false);
    }

    public static void setSendUserId(boolean sendUserId) {
        mPrefs.edit().putBoolean("send_user_id", sendUserId).apply();
    }

    public static boolean forceSendDocs() {
        return mPrefs.getBoolean("force_send_docs", true);
    }

    public static void setForceSendDocs(boolean forceSendDocs) {
        mPrefs.edit().putBoolean("force_send_docs", forceSendDocs).apply();
    }

    public static boolean isFirstFastSearch() {
        return mPrefs.getBoolean("first_fast_search", false);
    }

    public static void setFirstFastSearch(boolean firstFastSearch) {
        mPrefs.edit().putBoolean("first_fast_search", firstFastSearch).apply();
    }

    public static boolean showDashHome() {
        return mPrefs.getBoolean("show_dash_home", false);
    }

    public static void setShowDashHome(boolean showDashHome) {
        mPrefs.edit().putBoolean("show_dash_home", showDashHome).apply();
    }

    public static boolean isFirstHire() {
        return mPrefs.getBoolean("first_hire", true);
    }

    public static void setFirstHire(boolean firstHire) {
        mPrefs.edit().putBoolean("first_hire", firstHire).apply();
    }

    /**
     * Returns 0 until a value is set; the meaning of each int is left to callers.
     */
    public static int chooseSignupLogin() {
        return mPrefs.getInt("choose_signup_login", 0);
    }

    public static void setChooseSignupLogin(int login) {
        mPrefs.edit().putInt("choose_signup_login", login).apply();
    }

    /**
     * Each sine value has a matching sent flag below; the flags read false and the strings empty
     * until set.
     */
    public static void setHasSineProfile(boolean value) {
        mPrefs.edit().putBoolean("has_sine_profile", value).apply();
    }

    public static boolean getHasSineProfile() {
        return mPrefs.getBoolean("has_sine_profile", false);
    }

    public static void setSinePhone(String value) {
        mPrefs.edit().putString("sine_phone", value).apply();
    }

    public static String getSinePhone() {
        return mPrefs.getString("sine_phone", "");
    }

    public static void setSineEmail(String value) {
        mPrefs.edit().putString("sine_email", value).apply();
    }

    public static String getSineEmail() {
        return mPrefs.getString("sine_email", "");
    }

    public static void setSinePhoneSent(boolean value) {
        mPrefs.edit().putBoolean("sine_phone_sent", value).apply();
    }

    public static boolean getSinePhoneSent() {
        return mPrefs.getBoolean("sine_phone_sent", false);
    }

    public static void setSineEmailSent(boolean value) {
        mPrefs.edit().putBoolean("sine_email_sent", value).apply();
    }

    public static boolean getSineEmailSent() {
        return mPrefs.getBoolean("sine_email_sent", false);
    }
}
