package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmezo.android.R;

/**
 * A SwipeRefreshLayout implementation which is able to check if scroll is possible on a designed view, instead of first children, and handle the pull down to refresh properly
 */
public class ScrollableTargetSwipeRefreshLayout extends SwipeRefreshLayout
{
    //region Fields

    private View _target;

    //endregion


    //region Constructors

    public ScrollableTargetSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollableTargetSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion


    //region Methods

    private void _ensureTarget()
    {
        // The lookup result is cached once found; a miss leaves _target null, so every later call
        // searches the tree again.
        if (_target == null)
        {
            _target = findViewWithTag(getResources().getString(R.string.scrollable));
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // Find the tagged child
        _ensureTarget();

        // With no tagged view, the default check on the layout's own child decides.
        if (_target == null) {
            return super.canChildScrollUp();
        }

        // Direction -1 asks whether the target can still scroll up; while it can, pull-to-refresh
        // stays off.
        return ViewCompat.canScrollVertically(_target, -1);
    }

    //endregion
}
