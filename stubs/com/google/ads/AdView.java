/* Stand-in for the old AdMob SDK's banner: a plain View that the layout inflates; it loads and shows no ads. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty; the SDK method requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
