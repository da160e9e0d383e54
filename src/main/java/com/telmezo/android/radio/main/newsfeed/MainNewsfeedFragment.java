/*
 * Newsfeed screen: it supplies a newsfeed presenter, inflates the newsfeed list layout and reports
 * a fixed analytics screen path, and leaves the rest of the lifecycle to the main base fragment.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.Presenter;
import com.telmezo.android.radio.main.MainBaseFragment;

public class MainNewsfeedFragment extends MainBaseFragment {

	@Override
	protected Presenter onCreatePresenter() {
		return new NewsFeedPresenter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.newsfeed_list, container, false);
	}
	
	@Override
	protected String _getAnalyticsScreenName() {
		return "/newsfeed";
	}
	
}
