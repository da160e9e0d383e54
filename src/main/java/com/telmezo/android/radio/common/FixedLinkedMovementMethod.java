/*
 * Routes touches on a TextView to the ClickableSpan under the finger. Both ACTION_DOWN and
 * ACTION_UP over a span are consumed, but only ACTION_UP fires onClick. The press is therefore
 * claimed from its start and clicked once on release. Touches off any span, and all other actions,
 * fall through to BaseMovementMethod.
 */
package com.telmezo.android.radio.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that dispatches clicks to the ClickableSpan under the touch point. Use as you
 * would LinkMovementMethod.
 */
public class FixedLinkedMovementMethod extends BaseMovementMethod
    implements MovementMethod {

  private static FixedLinkedMovementMethod _instance = null;

  public static FixedLinkedMovementMethod getInstance() {
    // The object keeps no per-widget state, so one lazily created instance serves every TextView.
    if (_instance == null) _instance = new FixedLinkedMovementMethod();

    return _instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts view coordinates to layout coordinates by removing padding and adding scroll: a
      // touch at x=50 with left padding 10 and scrollX 5 gives layout x=45.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      // An empty range at off returns spans touching that character; if several overlap, only the
      // first in the array is clicked.
      ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(widget);
        }

        return true;
      }
    }

    return super.onTouchEvent(widget, text, event);
  }
}
