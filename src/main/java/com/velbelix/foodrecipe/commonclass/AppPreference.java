/*
 * Wraps one private SharedPreferences file named by APP_SHARED_PREFS with typed save and get
 * pairs, one pair per key it uses. Every save goes through the single editor created in the
 * constructor and commits at once, so the value is stored before the save returns. A getter
 * returns a fixed default when its key was never saved: an empty string for most strings, "main"
 * for the filter, true for the rated and push flags, and false for the policy flag. Cached feed,
 * category, loved and sticker data are kept as plain strings.
 */
package com.velbelix.foodrecipe.commonclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi") public class AppPreference {
	private static final String APP_SHARED_PREFS = "AppPreference";
	/**
	 * The editor is opened once and reused by every save method instead of one being opened per
	 * call.
	 */
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	public static final String KEY_PUSH_STATUS = "KEY_PUSH_STATUS";
	public static final String KEY_POVICY = "KEY_POVICY";
	public static final String UDID_CLIENT = "UDID_CLIENT";
	public static final String ID_USER = "ID_USER";
	public static final String KEY_FILTER = "KEY_FILTER";
	public static final String DATA_FEED_CHACE = "DATA_FEED_CHACE";
	public static final String DATA_CATEGORY_CHACE = "DATA_CATEGORY_CHACE";
	public static final String DATA_CATEGORY_TAB2_CHACE = "DATA_CATEGORY_TAB2_CHACE";
	public static final String DATA_LOVED_CHACE = "DATA_LOVED_CHACE";
	public static final String DATA_STICKER_CHACE = "DATA_STICKER_CHACE";
	public static final String DATA_STICKER_TIME_UPDATE = "DATA_STICKER_TIME_UPDATE";
	public static final String KEY_STATUS_PUSNOTIFICATION = "KEY_STATUS_PUSNOTIFICATION";
	public static final String KEY_PREFS_CHECK_RATE_APP_DAY = "check_rate_app_day";
	public static final String KEY_PREFS_CHECK_RATE_APP_IS_RATED = "check_rate_app_is_rated";
	public static final String KEY_PREFS_NOT = "KEY_PREFS_NOT";
	public static final String KEY_PREFS_NEXT = "KEY_PREFS_NEXT";
	public static final String KEY_PREFS_NEXT_DAY = "KEY_PREFS_NEXT_DAY";
	public AppPreference(Context context) {
		// The file name is fixed, so any AppPreference built from any context of the app reads and
		// writes the same stored values, and MODE_PRIVATE limits the file to this app.
		this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		this.prefsEditor = sharedPrefs.edit();
	}

	public void saveRateAppDayForCheck(String saveValue) {
		prefsEditor.putString(KEY_PREFS_CHECK_RATE_APP_DAY, saveValue);
		// commit writes before returning, and its success flag is not passed back to the caller.
		prefsEditor.commit();
	}

	public String getRateAppDayForCheck() {
		return sharedPrefs.getString(KEY_PREFS_CHECK_RATE_APP_DAY, "");
	}

	public void saveCheckRateAppIsNot(String save) {
		prefsEditor.putString(KEY_PREFS_NOT, save);
		prefsEditor.commit();
	}

	public void saveCheckRateAppIsRated(Boolean value) {
		prefsEditor.putBoolean(KEY_PREFS_CHECK_RATE_APP_IS_RATED, value);
		prefsEditor.commit();
	}

	public Boolean getCheckRateAppIsRated() {
		// Defaults to true, so this reports rated until saveCheckRateAppIsRated stores false.
		return sharedPrefs.getBoolean(KEY_PREFS_CHECK_RATE_APP_IS_RATED, true);
	}

	public String getRateAppNot() {
		return sharedPrefs.getString(KEY_PREFS_NOT, "");
	}

	public void saveCheckRateAppIsNext(String save) {
		prefsEditor.putString(KEY_PREFS_NEXT, save);
		prefsEditor.commit();
	}

	public String getRateAppNext() {
		return sharedPrefs.getString(KEY_PREFS_NEXT, "");
	}

	public void saveCheckRateAppIsNextDay(String save) {
		prefsEditor.putString(KEY_PREFS_NEXT_DAY, save);
		prefsEditor.commit();
	}

	public String getRateAppNextDay() {
		return sharedPrefs.getString(KEY_PREFS_NEXT_DAY, "");
	}

	public void saveCheckStatusPushNoticfication(Boolean value) {
		prefsEditor.putBoolean(KEY_STATUS_PUSNOTIFICATION, value);
		prefsEditor.commit();
	}

	public Boolean getStatusPushNoticfication() {
		// Defaults to true, so push counts as on until a false is saved.
		return sharedPrefs.getBoolean(KEY_STATUS_PUSNOTIFICATION, true);
	}

	public void saveUDID(String udid) {
		prefsEditor.putString(UDID_CLIENT, udid);
		prefsEditor.commit();
	}

	public String getUDID() {
		// An empty string means no UDID was saved. BannerShow.showPopupBannerPopUp uses that empty
		// value to pick AdMob over the in-house popup.
		return sharedPrefs.getString(UDID_CLIENT, "");
	}

	public void saveID_USER(String id_user) {
		prefsEditor.putString(ID_USER, id_user);
		prefsEditor.commit();
	}

	public String getID_USER() {
		return sharedPrefs.getString(ID_USER, "");
	}

	public void saveKEY_FILTER(String strFilter) {
		prefsEditor.putString(KEY_FILTER, strFilter);
		prefsEditor.commit();
	}

	public String getKEY_FILTER() {
		// Falls back to "main" when no filter has been saved.
		return sharedPrefs.getString(KEY_FILTER, "main");
	}

	public void saveDATA_FEED_CHACE(String strData) {
		prefsEditor.putString(DATA_FEED_CHACE, strData);
		prefsEditor.commit();
	}

	public String getDATA_FEED_CHACH() {
		// The getter's name is spelled differently, but it reads the same DATA_FEED_CHACE key that
		// saveDATA_FEED_CHACE writes.
		return sharedPrefs.getString(DATA_FEED_CHACE, "");
	}

	public void saveDATA_CATEGORY_CHACE(String strData) {
		prefsEditor.putString(DATA_CATEGORY_CHACE, strData);
		prefsEditor.commit();
	}

	public String getDATA_CATEGORY_CHACE() {
		return sharedPrefs.getString(DATA_CATEGORY_CHACE, "");
	}

	public void saveDATA_CATEGORY_TAB2_CHACE(String strData) {
		prefsEditor.putString(DATA_CATEGORY_TAB2_CHACE, strData);
		prefsEditor.commit();
	}

	public String getDATA_CATEGORY_TAB2_CHACE() {
		return sharedPrefs.getString(DATA_CATEGORY_TAB2_CHACE, "");
	}

	public void saveDATA_LOVED_CHACE(String strData) {
		prefsEditor.putString(DATA_LOVED_CHACE, strData);
		prefsEditor.commit();
	}

	public String getDATA_LOVED_CHACE() {
		return sharedPrefs.getString(DATA_LOVED_CHACE, "");
	}

	public void saveDATA_STICKER_CHACE(String strData) {
		prefsEditor.putString(DATA_STICKER_CHACE, strData);
		prefsEditor.commit();
	}

	public String getDATA_STICKER_CHACE() {
		return sharedPrefs.getString(DATA_STICKER_CHACE, "");
	}

	public void saveDATA_STICKER_TIME_UPDATE(String strData) {
		prefsEditor.putString(DATA_STICKER_TIME_UPDATE, strData);
		prefsEditor.commit();
	}

	public String getDATA_STICKER_TIME_UPDATE() {
		return sharedPrefs.getString(DATA_STICKER_TIME_UPDATE, "");
	}

	public void saveAccept(Boolean status) {
		prefsEditor.putBoolean(KEY_POVICY, status);
		prefsEditor.commit();
	}

	public Boolean getAccept() {
		// Defaults to false, so the policy counts as not accepted until saveAccept(true) is
		// called.
		return sharedPrefs.getBoolean(KEY_POVICY, false);
	}

}
