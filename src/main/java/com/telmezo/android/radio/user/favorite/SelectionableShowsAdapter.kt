/*
 * Binds shows into grid tiles that can be selected. The selected shows are tracked in a list
 * separate from the adapter's items. A click on a non-favorite show toggles it in that list,
 * redraws its tile and notifies an optional listener. unselect removes shows from the selection
 * without a click. Favorite shows ignore clicks, so they never enter the selection through this
 * adapter.
 */
package com.telmezo.android.radio.user.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telmezo.android.R
import com.telmezo.android.radio.common.adapter.ItemAdapter
import com.telmezo.android.radio.view.ShowTileView
import com.telmezo.data.models.Show

import java.util.ArrayList
import java.util.EnumSet

class SelectionableShowsAdapter : ItemAdapter<Show, ShowViewHolder>() {

    interface AdapterListener {
        fun onSelectionCountChanged()
    }

    private var _listener: AdapterListener? = null
    /**
     * Shows are stored in the order they were picked. getSelected returns this same list, not a
     * copy.
     */
    private var _selected: MutableList<Show> = ArrayList()

    fun getSelected(): MutableList<Show> {
        return _selected
    }

    fun setSelectionListener(listener: AdapterListener?) {
        _listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.show_selection_item,
            parent,
            false
        )

        return ShowViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val item = get(position)

        // Show the favorite badge; favorite shows can't be selected
        holder.view.hydrate(item, EnumSet.of(ShowTileView.Badge.FAVORITE), false)
        // INVISIBLE hides the selection mark but keeps its layout space, so the tile size does not
        // shift when it is toggled.
        holder.selection.visibility = if (_selected.contains(item)) View.VISIBLE else View.INVISIBLE
        // A fresh listener is set on each bind, so a recycled view always acts on the show it
        // currently displays.
        holder.itemView.setOnClickListener(SelectionListener(item))
    }

    /**
     * Remove favorite show from selection
     */
    fun unselect(shows: List<Show>) {
        for (show in shows) {
            // remove returns true only when the show was actually selected, so only those tiles
            // are redrawn and unselected shows in the input are skipped.
            if (_selected.remove(show)) {
                notifyItemChanged(getItemIndex(show))
            }
        }
    }

    inner class SelectionListener(private val show: Show) : View.OnClickListener {
        override fun onClick(view: View) {
            // Favorite shows cannot be toggled, so they never enter the selection from a click.
            if (show.isFavorite) {
                // Disable favorite shows
                return
            }

            if (_selected.contains(show)) {
                _selected.remove(show)
            } else {
                _selected.add(show)
            }

            // Redraws the tile so the selection mark follows the new state.
            notifyItemChanged(getItemIndex(show))

            // The listener is optional, so a null listener just skips the count notification.
            if (_listener != null) {
                _listener!!.onSelectionCountChanged()
            }
        }
    }
}
