/*
 * Spinner adapter that lists both newsfeed filters in a fixed order and shows a localized label in
 * the closed view and in the dropdown. It uses the base ArrayAdapter views and then overwrites
 * their text1 with a resource string, since ArrayAdapter would otherwise show the enum's toString.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telmezo.android.R;

public class NewsFeedFilterAdapter extends ArrayAdapter<NewsFeedFilter>
{
	private final Resources _res;
	
	public NewsFeedFilterAdapter(Context context) {
		// Both layouts must contain a TextView with id android.R.id.text1, because getView and
		// getDropDownView look it up by that id and use it without a null check.
		super(context, R.layout.newsfeed_spinner_item);
		
		_res = context.getResources();
		
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// The order of add sets the positions: 0 is all contents, 1 is created only.
		add(NewsFeedFilter.ALL_CONTENTS);
		add(NewsFeedFilter.ONLY_CREATED);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View displayedView = super.getView(position, convertView, parent);
		TextView textView = (TextView) displayedView.findViewById(android.R.id.text1);
		
		textView.setText(_getFilterText(getItem(position)));
		
		return displayedView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View displayedView = super.getDropDownView(position, convertView, parent);
		TextView textView = (TextView) displayedView.findViewById(android.R.id.text1);
		
		textView.setText(_getFilterText(getItem(position)));
		
		return displayedView;
	}

	private String _getFilterText(NewsFeedFilter filter) {
		switch(filter) {
			case ALL_CONTENTS: return _res.getString(R.string.newsfeed_filter_all);
			case ONLY_CREATED: return _res.getString(R.string.newsfeed_filter_created);
			// Not reached by the two current constants; returning null here would leave the label
			// blank.
			default: return null;
		}
	}
}
