/*
 * Sets up the shared AdManager singleton once, at application start, with the application context
 * rather than an activity.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.app.Application;

import bb.japanese.grammar.check.test.review.ads.AdManager;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AdManager.getInstance().init(getApplicationContext());
	}
}
