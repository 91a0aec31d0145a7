// Stand-in for appcompat-v7's ActionBarActivity: a FragmentActivity whose support action bar
// hands on to the platform's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	private ActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		// Never null, unlike appcompat's.
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(this);
		}
		return supportActionBar;
	}
}
