/*
 * Holds two unrelated things: instances carry one finished test's correct, skipped and total
 * counts through getters, while the static helpers read and write int settings in the private
 * "settings" preferences file and open a link in a viewer. Because unset keys read as 0, ads stay
 * on until "ads_off" is stored as 1.
 */
package bb.japanese.grammar.check.test.review;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stored int settings of the app (0 until first written), and a test's score counts.
 */
public class AppSettings {

	private int correctCount;
	private int skipCount;
	private int totalCount;

	public AppSettings(int correct, int incorrect, int skipped, int total) {
		correctCount = correct;
		skipCount    = skipped;
		totalCount   = total;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public int getSkipCount() {
		return skipCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		return preferences(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		// apply() writes to disk in the background but changes the in-memory preferences at once,
		// so a getInt right after this call already sees the new value.
		preferences(context).edit().putInt(key, value).apply();
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A context that is not an activity, such as the Application, needs this flag to start an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Ads show unless the stored setting "ads_off" is 1. */
	public static boolean shouldShowAds(Context context) {
		return getInt(context, "ads_off") != 1;
	}
}
