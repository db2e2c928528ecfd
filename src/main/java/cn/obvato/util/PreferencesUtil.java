/*
 * Writes the access token into the app's private SharedPreferences file. apply() updates the
 * in-memory copy at once and saves to disk in the background, so a read right after it sees the
 * new value.
 */
package cn.obvato.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	public static final String NAME = "airbift";
	public static final String ACCESS_TOKEN = "access_token";
	private final SharedPreferences preferences;

	public PreferencesUtil(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void setaccess_token(String token) {
		preferences.edit().putString(ACCESS_TOKEN, token).apply();
	}
}
