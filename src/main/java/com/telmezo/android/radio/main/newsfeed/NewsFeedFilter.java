package com.telmezo.android.radio.main.newsfeed;

/**
 * Newsfeed filter choices, each with a string value that is null for ALL_CONTENTS.
 */
public enum NewsFeedFilter {
	ALL_CONTENTS(null),
	ONLY_CREATED("created_only");
	
	final String _value;
	
	NewsFeedFilter(String value) {
		_value = value;
	}
	
	public String getValue() {
		return _value;
	}
}
