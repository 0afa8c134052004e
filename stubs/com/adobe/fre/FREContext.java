// Stand-in for the Adobe AIR runtime's FREContext, which is not served: an extension's context,
// whose functions AIR calls by name. The runtime's part hands in its Activity through setActivity.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
