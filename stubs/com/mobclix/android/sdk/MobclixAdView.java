/*
 * Stand-in for the Mobclix ad SDK, which can't be had and serves no ads here: a plain grey view
 * that stays hidden until it is attached to a window, then tells its listeners that it loaded.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {
	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setVisibility(INVISIBLE);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		for (MobclixAdViewListener listener : listeners) {
			listener.onSuccessfulLoad(this);
		}
	}

	public void pause() {
	}
}
