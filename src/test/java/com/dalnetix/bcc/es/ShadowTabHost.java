package com.dalnetix.bcc.es;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for TabHost: Robolectric's own shadow adds each tab's indicator to the TabHost
 * itself, over the content, instead of to its TabWidget. With these shadows the real TabHost and
 * TabSpec run, so the tabs stand side by side in the TabWidget and a tap on one switches to it.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	/**
	 * Having no methods, it lets the real TabSpec code run in place of Robolectric's shadow of it.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
