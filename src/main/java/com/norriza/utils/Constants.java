/*
 * Groups the app's fixed key strings and integer codes into nested classes, so callers name a
 * value as Constants.Group.NAME instead of repeating a literal. Prefs and Arguments hold lowercase
 * string keys, ReqCode and Permission hold small positive int codes, and Intent holds action
 * strings in reverse-domain form. Every field is a static final constant with a literal
 * initializer, so nothing here runs at load time and no instance of any class is needed to read a
 * value. Two pieces of code that exchange a value must refer to the same constant, since the
 * strings and numbers themselves are what get matched.
 */
package com.norriza.utils;

/**
 * Every field below is a compile-time constant, which javac copies into each class that reads it;
 * after a value changes here, a class compiled against the old value keeps using it until that
 * class is rebuilt too.
 */
public class Constants {
    /**
     * Declared as an inner, non-static class, which before Java 16 may hold static fields only
     * when they are constant variables; adding a static field with a non-constant initializer,
     * such as a method call or an array, would need the class made static first, and the same
     * holds for the other four nested classes.
     */
    public class Prefs {
        /**
         * The string, not the field name, is what gets matched, so renaming a field is harmless
         * but editing a value leaves anything keyed by the old string unreachable through this
         * constant.
         */
        public static final String USER_ID = "user_id";
        public static final String APP_ID = "app_id";
        public static final String PHONE = "phone";
        public static final String LOGIN_TYPE = "login_type";
        public static final String CODE_VALIDATE = "code_validate";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String OCCUPATION_TEXT = "occupation_text";
        public static final String OCCUPATION_ID = "occupation_id";
        public static final String LOGGED = "logged";
        public static final String SHOW_DASH_HOME = "show_dash_home";
        public static final String FIRST_OPEN = "first_open";
        public static final String FIRST_FAST_SEARCH = "first_fast_search";
        public static final String FIRST_HIRE = "first_hire";
        public static final String FCM_TOKEN = "fcm_token";
        public static final String FCM_REFRESH_TOKEN = "fcm_refresh_token";
        public static final String PHONE_VERIFIED = "phone_verified";
        public static final String CAMPAIGN = "campaign";
        public static final String API_KEY = "api_key";
        public static final String SEARCH_ADRESS_ID = "search_adress_id";
        /**
         * The stored string differs from the field name, so when tracing where this key is read,
         * search for the value text rather than the identifier.
         */
        public static final String SENT_LOCATION_TIME = "location_time";
        public static final String SEND_IMEI = "send_imei";
        public static final String SEND_USER_ID = "send_user_id";
        public static final String VERSION_CODE = "version_code";
        public static final String VERSION_NAME = "version_name";
        public static final String ASK_IMPORT_DIARISSIMA = "ask_import_diarissima";
        public static final String WELCOME_VIDEO = "welcome_video";
        public static final String DEEP_LINK = "deep_link";
        public static final String SINE_EMAIL = "sine_email";
        public static final String SINE_EMAIL_SENT = "sine_email_sent";
        public static final String SINE_PHONE = "sine_phone";
        public static final String SINE_PHONE_SENT = "sine_phone_sent";
        public static final String HAS_SINE_PROFILE = "has_sine_profile";
        public static final String CHOOSE_SIGNUP_LOGIN = "choose_signup_login";
        public static final String FORCE_SEND_DOCS = "force_send_docs";
    }

    /**
     * Integer codes numbered 1 to 77 in declaration order with no gaps or repeats, so a new entry
     * can take 78. Keeping them unique matters wherever several appear as case labels in one
     * switch: two equal constants there fail to compile, and in an if-else chain the first
     * matching test would swallow the other.
     */
    public class ReqCode {
        public static final int VALIDATE_TOKEN = 1;
        public static final int VALIDATE_PHONE = 2;
        public static final int LOGIN = 3;
        public static final int FORM_ADDRESS = 4;
        public static final int FORM_PROFILE = 5;
        public static final int GALLERY_PICTURE = 6;
        public static final int CAMERA_REQUEST = 7;
        public static final int CROP_PICTURE = 8;
        public static final int FORM_OCCUPATION = 9;
        public static final int SELECT_OCCUPATION = 10;
        public static final int TUTORIAL_WORKER = 11;
        public static final int TUTORIAL_HIRER = 12;
        public static final int FAQ = 13;
        public static final int TERMS = 14;
        public static final int FORM_DOCUMENTS = 15;
        public static final int CAMERA_REQUEST_SELFIE = 16;
        public static final int CAMERA_REQUEST_PHOTO_ID_FRONT = 17;
        public static final int CAMERA_REQUEST_PHOTO_ID_BACK = 18;
        public static final int CAMERA_REQUEST_PROOF_OF_NIN = 19;
        public static final int CAMERA_REQUEST_PROOF_OF_RESIDENCE = 20;
        public static final int CAMERA_REQUEST_CRIMINAL_RECORD = 21;
        public static final int NOTIFICATIONS = 22;
        public static final int SCHEDULE_ADDRESS = 23;
        public static final int SCHEDULE_DATE = 24;
        public static final int SCHEDULE_DYNAMIC_FORM = 25;
        public static final int SCHEDULE_MORE_INFO = 26;
        public static final int SCHEDULE_CONFIRM = 27;
        public static final int WORK_ORDER = 28;
        public static final int WORK_ORDER_DATA_CANCEL = 29;
        public static final int WORK_ORDER_DATA_REJECT = 30;
        public static final int WORK_ORDER_DATA_CLARIFY = 31;
        public static final int WORK_ORDER_DATA_CLARIFY_CANCEL = 32;
        public static final int WORK_ORDER_DATA_REPLY = 33;
        public static final int WORK_ORDER_DATA_PROPOSAL = 34;
        public static final int WORK_ORDER_DATA_CANCEL_PROPOSAL = 35;
        public static final int WORK_ORDER_DATA_REJECT_PROPOSAL = 36;
        public static final int WORK_ORDER_DATA_NEGOTIATE = 37;
        public static final int WORK_ORDER_DATA_CANCEL_NEGOTIATE = 38;
        public static final int WORK_ORDER_DATA_REJECT_NEGOTIATE = 39;
        public static final int WORK_ORDER_DATA_ACCEPT = 40;
        public static final int WORK_ORDER_DATA_COMPLETE = 41;
        public static final int WORK_ORDER_PROPOSAL = 42;
        public static final int WORK_ORDER_NEGOTIATE = 43;
        public static final int WORK_ORDER_REVIEW = 44;
        public static final int SEARCH = 45;
        public static final int GPS_SETTINGS = 46;
        public static final int RATING = 47;
        public static final int DISABLE_ACCOUNT = 48;
        public static final int CHANGE_PASSWORD = 49;
        public static final int WORK_ORDER_DATA_REAL_CANCEL = 50;
        public static final int CLUB_RATING = 51;
        public static final int SEARCH_LOCATION = 52;
        public static final int CLUB_FILTER = 53;
        public static final int CLUB_CHAT = 54;
        public static final int CLUB = 55;
        public static final int TUTORIAL_VENDOR = 56;
        public static final int WORK_ORDER_DATA_BROADCAST_CANCEL = 57;
        public static final int WORK_ORDER_BROADCAST_PROPOSAL = 58;
        public static final int WORK_ORDER_DATA_BROADCAST_REJECT = 59;
        public static final int DASH_CHOOSE_C = 60;
        public static final int TUTORIAL_F = 61;
        public static final int TUTORIAL_T = 62;
        public static final int TUTORIAL_Y = 63;
        public static final int WORK_ORDER_CHAT = 64;
        public static final int SEARCH_FILTER = 65;
        public static final int HELP = 66;
        public static final int TUTORIAL_PAGSEGURO = 67;
        public static final int TUTORIAL_CRAFTY = 68;
        public static final int TUTORIAL_SINE = 69;
        public static final int SINE_REQUEST_CONTACT = 70;
        public static final int SINE_FILTER = 71;
        public static final int TUTORIAL_C = 72;
        public static final int FORM_CURRICULUM = 73;
        public static final int EDIT_CURRICULUM = 74;
        public static final int TUTORIAL_EMPLOYER = 75;
        public static final int SINE_MULTI_OPTIONS = 76;
        public static final int TUTORIAL_UNEMPLOYED_CURRICULUM = 77;
    }

    /**
     * A separate numbering that restarts at 1, so values 1 to 4 here equal ReqCode.VALIDATE_TOKEN
     * through ReqCode.FORM_ADDRESS; a single switch cannot list a constant from each class with
     * the same value as two cases.
     */
    public class Permission {
        public static final int INSERT_PHONE_ACTIVITY = 1;
        public static final int MAIN_ACTIVITY = 2;
        public static final int FORM_PROFILE_ACTIVITY = 3;
        public static final int REQUEST_LOCATION_ACTIVITY = 4;
    }

    /**
     * Shares its simple name with android.content.Intent, so a file that needs both cannot
     * single-type-import both and must refer to this one as Constants.Intent.
     */
    public class Intent {
        /**
         * Each action is the prefix com.norriza. followed by the field name, a namespaced form
         * that keeps these strings apart from platform actions such as those beginning with
         * android.intent.action.
         */
        public static final String ACTION_FCM_REFRESH = "com.norriza.ACTION_FCM_REFRESH";
        public static final String ACTION_SMS_RECEIVED = "com.norriza.ACTION_SMS_RECEIVED";
        public static final String ACTION_CHAT_REFRESH = "com.norriza.ACTION_CHAT_REFRESH";
    }

    /**
     * String keys, most of them equal to the field name in lowercase; a value is found only when
     * the writer and the reader use the same constant.
     */
    public class Arguments {
        public static final String USER_NAME = "user_name";
        public static final String USER_PROFILE = "user_profile";
        public static final String USER_EMAIL = "user_email";
        public static final String FACEBOOK_ID = "facebook_id";
        public static final String GOOGLE_ID = "google_id";
        public static final String FACEBOOK_TOKEN = "facebook_token";
        public static final String GOOGLE_TOKEN = "google_token";
        public static final String USER_IMAGE = "user_image";
        public static final String USER_GENDER = "user_gender";
        /**
         * Same string as Prefs.PHONE; the two classes are separate names in code, but any single
         * store holding keys from both would treat these as one entry.
         */
        public static final String PHONE = "phone";
        public static final String CODE_COUNTRY = "code_country";
        public static final String CODE_SMS = "code_sms";
        public static final String CRAFTY_CLUB = "crafty_club";
        public static final String IMPORT_DIARISSIMA = "import_diarissima";
        /**
         * The value text differs from the field name, so a search for where this key is used must
         * look for the string itself.
         */
        public static final String DASH_SHOW_LOGIN = "dash_show_register";
        public static final String DASH_C_OPTION = "dash_c_option";
        public static final String OCCUPATION_ID = "occupation_id";
        public static final String OCCUPATION_NAME = "occupation_name";
        public static final String OCCUPATION_REG = "occupation_reg";
        public static final String LOCATION_LATITUDE = "location_latitude";
        public static final String LOCATION_LONGITUDE = "location_longitude";
        public static final String LOCATION_NAME = "location_name";
        public static final String ADDRESS_ID = "address_id";

        /**
         * Search parameters share a search_ prefix in both name and value, which keeps them
         * distinct from the plain keys above with similar endings, such as LOCATION_LATITUDE and
         * ADDRESS_ID.
         */
        public static final String SEARCH_OCCUPATION_GROUP_ID = "search_occupation_group_id";
        public static final String SEARCH_OCCUPATION_ID = "search_occupation_id";
        public static final String SEARCH_OCCUPATION_NAME = "search_occupation_name";
        public static final String SEARCH_LATITUDE = "search_latitude";
        public static final String SEARCH_LONGITUDE = "search_longitude";
        public static final String SEARCH_FILTER_NAME = "search_filter_name";
        /**
         * Spelled with a double d, unlike Prefs.SEARCH_ADRESS_ID, so the two strings never match
         * each other.
         */
        public static final String SEARCH_ADDRESS_ID = "search_address_id";
        public static final String SEARCH_LOCATION_NAME = "search_location_name";
        public static final String SEARCH_HIRING = "search_hiring";
        public static final String SEARCH_HIRE_ID = "search_hire_id";
        public static final String CUSTOMER_ID = "customer_id";
        public static final String RATING_ID = "rating_id";
        public static final String RATING_NOTIFICATION_TYPE = "rating_notification_type";

        /**
         * The HELP_ fields carry values prefixed faq_ rather than help_; code that builds or
         * matches these keys by text must use that prefix.
         */
        public static final String ADDRESS_PRIMARY = "address_primary";
        public static final String HELP_MENU_ID = "faq_menu_id";
        public static final String HELP_MENU_TITLE = "faq_menu_title";
        public static final String HELP_ANSWER_ID = "faq_answer_id";

        public static final String PAGSEGURO_ID = "pagseguro_id";
        public static final String CLUB_CARD_ID = "club_company_id";
        public static final String CLUB_COMPANY_ID = "club_company_id";
        public static final String CLUB_COMPANY_PICTURE = "club_company_picture";
        public static final String CLUB_COMPANY_NAME = "club_company_name";
        public static final String CLUB_FILTER_GROUPS = "club_filter_groups";
        public static final String CLUB_FILTER_NAME = "club_filter_name";
        public static final String CLUB_FILTER_ORDER = "club_filter_order";
        public static final String CLUB_TRANSACTION_ID = "club_transaction_id";
        public static final String USER_OCCUPATION_ID = "user_occupation_id";
        public static final String USER_ID = "user_id";
        public static final String USER_CALENDAR_FILTER_TYPE = "user_calendar_filter_type";
        public static final String WORKER_ID = "worker_id";

        /**
         * Club chat and work-order chat keys follow one pattern, an id key plus blocked and
         * silenced keys, with the club_ and work_order_ prefixes keeping the two sets from
         * overlapping.
         */
        public static final String CLUB_CHAT_ID = "club_chat_id";
        public static final String CLUB_CHAT_BLOCKED = "club_chat_blocked";
        public static final String CLUB_CHAT_SILENCED = "club_chat_silenced";

        /**
         * Every WORK_ORDER_ value starts with work_order_, a prefix no key from another group
         * uses, so none of these collides with a key outside this group.
         */
        public static final String WORK_ORDER_ID = "work_order_id";
        public static final String WORK_ORDER_CHAT_ID = "work_order_chat_id";
        public static final String WORK_ORDER_CHAT_BLOCKED = "work_order_chat_blocked";
        public static final String WORK_ORDER_CHAT_SILENCED = "work_order_chat_silenced";
        public static final String WORK_ORDER_START = "work_order_start";
        public static final String WORK_ORDER_PRICE = "work_order_price";
        public static final String WORK_ORDER_BUDGET = "work_order_budget";
        public static final String WORK_ORDER_USER_NAME = "work_order_user_name";
        public static final String WORK_ORDER_USER_PICTURE = "work_order_user_picture";
        public static final String WORK_ORDER_ADDRESS = "work_order_address";
        public static final String WORK_ORDER_ADDRESS_ID = "work_order_address_id";
        public static final String WORK_ORDER_DATA_TYPE = "work_order_data_type";
        public static final String WORK_ORDER_DATA_ID = "work_order_data_id";
        public static final String WORK_ORDER_DATA_TEXT = "work_order_data_text";
        public static final String IMAGE_RES = "image_res";
        public static final String TEXT_RES = "text_res";
        public static final String TITLE_TEXT_RES = "title_text_res";
        public static final String SCHEDULE_WORK_ORDER = "schedule_work_order";
        /**
         * Every SINE_ value starts with sine_; SINE_CONTACT_RESULT and SINE_CONTACT_RESULT2 are
         * different strings, so values stored under them are kept apart.
         */
        public static final String SINE_GROUP_ID = "sine_group_id";
        public static final String SINE_GROUP_NAME = "sine_group_name";
        public static final String SINE_GROUP_DESCRIPTION = "sine_group_description";
        public static final String SINE_GROUP_IMAGE = "sine_group_image";
        public static final String SINE_OCCUPATION_ID = "sine_occupation_id";
        public static final String SINE_OCCUPATION_NAME = "sine_occupation_name";
        public static final String SINE_PROFILE_ID = "sine_profile_id";
        public static final String SINE_SUBGROUP_ID = "sine_subgroup_id";
        public static final String SINE_SUBGROUP_NAME = "sine_subgroup_name";
        public static final String SINE_CONTACT_ID = "sine_contact_id";
        public static final String SINE_CONTACT_LAST_EVENT = "sine_contact_last_event";
        public static final String SINE_CONTACT_RESULT = "sine_contact_result";
        public static final String SINE_CONTACT_RESULT2 = "sine_contact_result2";
        public static final String SINE_HAVE_CONTACT_ID = "sine_have_contact_id";
        public static final String SINE_SEARCH_FILTER = "sine_search_filter";
        public static final String SINE_FEEDBACK_FILTER_TYPE = "sine_feedback_filter_type";
        public static final String SINE_CURRICULUM_ACADEMICS_ID = "sine_curriculum_academics_id";
        public static final String SINE_CURRICULUM_COURSE_ID = "sine_curriculum_course_id";
        public static final String SINE_CURRICULUM_EXPERIENCE_ID = "sine_curriculum_experience_id";
        public static final String SINE_CURRICULUM_REGION_ID = "sine_curriculum_region_id";
        public static final String SINE_CURRICULUM_PHONE_ID = "sine_curriculum_phone_id";
        public static final String SINE_CURRICULUM_PHONE = "sine_curriculum_phone";
        public static final String SINE_CURRICULUM_PRIMARY = "sine_curriculum_primary";
        public static final String SINE_CURRICULUM_EMAIL_ID = "sine_curriculum_email_id";
        public static final String SINE_CURRICULUM_EMAIL = "sine_curriculum_email";
        public static final String SINE_CURRICULUM_EDIT = "sine_curriculum_edit";
        public static final String SINE_CURRICULUM_MULTI_OPTIONS = "sine_curriculum_multi_options";
        public static final String SINE_CURRICULUM_MULTI_SELECTED = "sine_curriculum_multi_selected";
        /**
         * The value ends in _question rather than _type, so searching the code for this key must
         * use that text.
         */
        public static final String SINE_CURRICULUM_MULTI_TYPE = "sine_curriculum_multi_question";

        public static final String WEB_TITLE = "web_title";
        public static final String WEB_URL = "web_url";

        /**
         * A key added after this one needs a string not already used by another Arguments field,
         * or the two would read and overwrite the same entry.
         */
        public static final String NO_BACK = "no_back";
    }
}
