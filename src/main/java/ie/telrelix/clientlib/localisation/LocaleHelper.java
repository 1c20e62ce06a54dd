/*
 * Resolves the device's language, country and text direction from the default locale, falling back
 * to fixed defaults when no default locale exists. Language and country are read from
 * Locale.getDefault() on every call. The three isRtl overloads judge direction from different
 * sources: the first character of the locale's display name, a fixed set of language codes, or a
 * view's layout direction.
 */
package ie.telrelix.clientlib.localisation;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleHelper {
    private final static String DEFAULT_LANGUAGE = "en";
    private final static String DEFAULT_COUNTRY = "IE";
    private final static String DEFAULT_TLD = "com";

    /**
     * Both the newer and older codes for Hebrew and Yiddish are listed because
     * Locale.getLanguage() may report either form, depending on the runtime.
     */
    private final static Set<String> RtlLanguages = new HashSet<>();

    static {
        RtlLanguages.add("ar");
        RtlLanguages.add("dv");
        RtlLanguages.add("fa");
        RtlLanguages.add("ha");
        RtlLanguages.add("he");
        RtlLanguages.add("iw");
        RtlLanguages.add("ji");
        RtlLanguages.add("ps");
        RtlLanguages.add("ur");
        RtlLanguages.add("yi");
    }

    private static String getSystemCountry() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return DEFAULT_COUNTRY;
        }
        // This can be an empty string when the locale names no country.
        return locale.getCountry();
    }

    private static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return DEFAULT_LANGUAGE;
        }
        String language = locale.getLanguage();
        // Use correct Chinese language ("zh-rCN") for simplified chinese installations:
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            // Every zh locale gets the suffix, not only simplified ones, so zh_TW gives "zh-rTW"
            // and zh_CN gives "zh-rCN".
            language += "-r" + getSystemCountry();
        }
        return language;
    }

    public static String getCountry(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
        String country = DEFAULT_COUNTRY;
        if (country == null || country.isEmpty() || "-".equals(country)) {
            country = getSystemCountry();
        }
        return country;
    }

    public static boolean isRtl(){
        Locale locale = Locale.getDefault();
        // The display name is written in the default locale itself, so an Arabic locale yields a
        // name starting with an Arabic letter; an empty name makes charAt(0) throw.
        byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static boolean isRtl(Locale locale) {
        if (locale == null) {
            return false;
        }
        return RtlLanguages.contains(locale.getLanguage());
    }

    public static boolean isRtl(View v) {
        if (v == null) {
            return false;
        }
        return v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private LocaleHelper() {
    }
}
