package bb.japanese.grammar.check.test.review.ads;

import android.content.Context;

import bb.japanese.grammar.check.test.review.AppSettings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide holder of the interstitial shown before a test's result.
 */
public class AdManager {

	/**
	 * Created eagerly; init must run before showAd, which reads context and interstitialAd.
	 */
	private static final AdManager instance = new AdManager();

	private Context        context;
	private InterstitialAd interstitialAd;

	public interface AdClosedListener {
		void onClosed();
	}

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context   = context;
		interstitialAd = new InterstitialAd(context);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the interstitial and calls onClosed when it closes; with ads off or no ad loaded,
	 * calls onClosed at once.
	 */
	public void showAd(final AdClosedListener listener) {
		if (!AppSettings.shouldShowAds(context) || !interstitialAd.isLoaded()) {
			listener.onClosed();
			return;
		}
		// The listener is set on each show, so a close calls only the latest caller's onClosed.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The next ad is requested before moving on, because a shown interstitial is not
				// shown again.
				interstitialAd.loadAd(new AdRequest.Builder().build());
				listener.onClosed();
			}
		});
		interstitialAd.show();
	}
}
