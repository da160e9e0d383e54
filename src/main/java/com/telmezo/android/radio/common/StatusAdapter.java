/*
 * Wraps another RxAdapter and appends one extra status row after its items, a loading row or an
 * error row, while a load is in progress or has failed. The wrapper owns a three-state status;
 * _setStatus inserts, removes or rebinds the status row as that state changes. Data callbacks
 * (_onNext, _onCompleted, _onError) update the status and pass the data to the wrapped adapter.
 * Item edits and lifecycle calls are forwarded to the wrapped adapter, and its change
 * notifications come back through WrapObserver at the same positions. Clicks on the error row are
 * published through observeRetry.
 */
package com.telmezo.android.radio.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.adapter.RxAdapter;
import com.telmezo.data.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Collection;
import java.util.List;

public class StatusAdapter<T> extends RxAdapter<T, BaseViewHolder> implements RxAdapter.AdapterListener {

    /**
     * IDLE means no status row; LOADING and ERROR each add exactly one row after the wrapped
     * items.
     */
    private enum Status {
        IDLE, LOADING, ERROR
    }

    private final int _loadingLayout;
    private final int _erroLayout;
    /**
     * Holds the real items; the status row is never stored here, only counted in getItemCount.
     */
    private final RxAdapter _original;
    private Status _status;
    /**
     * Emits one Object per click on the error row; subscribers decide how to retry.
     */
    private final PublishSubject<Object> _retrySubject;
    private final RetryClickListener _retryClickListener;

    /**
     * The two layout resource IDs also serve as the view types of the status rows, so they must
     * not match any view type the wrapped adapter returns.
     */
    public StatusAdapter(RxAdapter original, int loadingLayoutResource, int errorLayoutResource) {
        _loadingLayout = loadingLayoutResource;
        _erroLayout = errorLayoutResource;
        _status = Status.IDLE;
        _retrySubject = PublishSubject.create();
        _retryClickListener = new RetryClickListener();

        // Setup the adapter
        this._original = original;

        // Register to changes on the original adapter
        this._original.registerAdapterDataObserver(new WrapObserver());
    }

    public Observable<Object> observeRetry() {
        return this._retrySubject;
    }

    public RxAdapter getOriginalAdapter() {
        return this._original;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type is the layout ID itself, it can be passed straight to inflate.
        if (viewType == _erroLayout) {
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        if (viewType == _loadingLayout) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        // Every other view type is built by the wrapped adapter and boxed so this adapter can hand
        // back a BaseViewHolder.
        return new WrapperViewHolder(_original.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof WrapperViewHolder) {
            // Positions need no shifting because the status row always sits after the last wrapped
            // item.
            _original.onBindViewHolder(((WrapperViewHolder) holder).originalHolder, position);
        } else if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
            holder.itemView.setOnClickListener(_retryClickListener);
            // The message depends on whether airplane mode is on when the row is bound.
            errorHolder.message.setText(NetworkUtil.isAirplaneMode(getActivity()) ? getResources().getString(R.string.action_retry_airplane) : getResources().getString(R.string.action_retry_details));
        } else if (holder instanceof LoadingViewHolder) {
            // Nothing to do
        }
    }

    @Override
    public int getItemCount() {
        // With 5 wrapped items the count is 5 when idle and 6 while loading or in error, the extra
        // row being position 5.
        return _status == Status.IDLE ? _original.getItemCount() : _original.getItemCount() + 1;
    }

    @Override
    public boolean isEmpty() {
        // A visible status row means the list is not empty, even when the wrapped adapter has no
        // items.
        return _status == Status.IDLE ? _original.isEmpty() : false;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the wrapped count is the status row, which exists only outside IDLE.
        if (position == _original.getItemCount() && _status == Status.LOADING) {
            return _loadingLayout;
        }

        if (position == _original.getItemCount() && _status == Status.ERROR) {
            return _erroLayout;
        }

        return _original.getItemViewType(position);
    }

    @Override
    public void startLoading() {
        super.startLoading();

        _setStatus(Status.LOADING);
    }

    @Override
    public void startRefreshing() {
        super.startRefreshing();


        // The status row appears before the wrapped adapter starts its own refresh.
        _setStatus(Status.LOADING);
        _original.startRefreshing();
    }

    @Override
    public void add(int position, T item) {
        // Item edits go straight to the wrapped adapter; WrapObserver relays its notifications to
        // the RecyclerView.
        _original.add(position, item);
    }

    @Override
    public void add(Collection<T> items) {
        _original.add(items);
    }

    @Override
    public void update(T item) {
        _original.update(item);
    }

    @Override
    public void update(Collection<T> items) {
        _original.update(items);
    }

    @Override
    public void remove(T item) {
        _original.remove(item);
    }

    @Override
    public void remove(Collection<T> items) {
        _original.remove(items);
    }

    @Override
    public List<T> getItems() {
        return _original.getItems();
    }

    @Override
    public void clear() {
        _original.clear();
    }

    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);

        // Registers this wrapper as the wrapped adapter's listener so that its onAdapterFinish
        // reaches finish here.
        _original.setListener(this);
        _original.onCreate(activity);
    }

    @Override
    public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {
        super.onViewCreated(activity, savedInstanceState);
        _original.onViewCreated(activity, savedInstanceState);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Teardown runs in reverse order: wrapped adapter first, then this one.
        _original.onDestroyView(activity);

        super.onDestroyView(activity);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the wrapped adapter is destroyed, so it cannot call back
        // into this wrapper during teardown.
        _original.setListener(null);
        _original.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        _original.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onAdapterFinish() {
        finish();
    }

    /**
     * The row index is the wrapped item count, so the status must change before the wrapped
     * adapter's count changes; a repeated status sends no notification.
     */
    private void _setStatus(Status status) {
        if (_status == status) {
            return;
        }

        Status old = _status;
        _status = status;

        // Notify
        if (old == Status.IDLE) {
            // Leaving IDLE adds the row; with 5 items it is inserted at position 5.
            notifyItemInserted(_original.getItemCount());
            return;
        }

        if (status == Status.IDLE) {
            notifyItemRemoved(_original.getItemCount());
            return;
        }

        // LOADING and ERROR share one row, so switching between them only rebinds position n.
        notifyItemChanged(_original.getItemCount());
    }

    @Override
    protected void _onNext(List<T> items) {
        // Hide any status
        _setStatus(Status.IDLE);

        // Pass to original adapter
        _original.onNext(items);
    }

    @Override
    protected void _onCompleted() {
        // Refreshing ends when the source completes, whatever the final status.
        _refreshing = false;

        // Pass to original adapter
        _original.onComplete();

        // Hide any status
        _setStatus(Status.IDLE);
    }

    @Override
    protected void _onError(Throwable error) {
        // After a failure the row stays as an error row until new data or a refresh replaces it.
        _refreshing = false;

        // Pass to original adapter
        _original.onError(error);

        // Show error
        _setStatus(Status.ERROR);
    }


    /**
     * Attached to each bound error row.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            _retrySubject.onNext(new Object());
        }
    }

    /**
     * Forwards the wrapped adapter's notifications unchanged, which is valid because its positions
     * 0 to n-1 match this adapter's.
     */
    private class WrapObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                // A single-item move is forwarded as a move.
                StatusAdapter.this.notifyItemMoved(fromPosition, toPosition);
            } else if (itemCount > 1) {
                StatusAdapter.this.notifyItemRangeChanged(fromPosition, toPosition + itemCount);
            }
        }

        @Override
        public void onChanged() {
            // A full refresh of the wrapped adapter also rebinds the status row.
            StatusAdapter.this.notifyDataSetChanged();
        }
    }
}
