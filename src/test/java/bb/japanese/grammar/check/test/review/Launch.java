/*
 * Runs the app the way a launcher would, under Robolectric. It asks the package manager for this
 * package's MAIN/LAUNCHER activity and builds it with that intent. It then drains the main looper
 * and prints the title, the Application class, each row of the list and the submit button's label.
 * It makes no assertions and fails only if a step throws.
 */
package bb.japanese.grammar.check.test.review;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bb.jnpt.n3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app in its host: `mvn test -Dtest=Launch` resolves the manifest's launcher activity,
 * starts it under the manifest's Application and prints what the screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity; get(0) throws when the manifest declares no launcher.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// Loads the class named in the manifest by reflection; asSubclass throws
		// ClassCastException when that class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Runs the work that setup posted to the main thread, so views filled by later callbacks
		// have their rows before printing.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listQuestion);
		System.out.println(activity.getTitle() + " (" + activity.getApplication().getClass().getSimpleName() + ")");
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row is cast to TextView, as AppTest also does with this list.
			System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
		}
		// The submit button on the launcher's screen, printed in brackets to set it apart from the
		// rows.
		System.out.println("  [" + ((Button) activity.findViewById(R.id.submit)).getText() + "]");
	}
}
