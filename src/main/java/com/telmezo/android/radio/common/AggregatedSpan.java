/*
 * Combines several character styles into one span: drawing applies each wrapped style's changes to
 * the same paint, in the order they were passed.
 */
package com.telmezo.android.radio.common;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class AggregatedSpan extends CharacterStyle {

    private final CharacterStyle[] _spans;

    public AggregatedSpan(CharacterStyle... spans) {
        _spans = spans;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        for (CharacterStyle span : _spans) {
            span.updateDrawState(textPaint);
        }
    }
}
