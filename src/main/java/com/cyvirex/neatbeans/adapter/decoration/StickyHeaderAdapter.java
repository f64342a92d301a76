package com.cyvirex.neatbeans.adapter.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter contract for a single sticky header decoration; each item position maps to a header id,
 * and items sharing an id fall under the same header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Creates a new RecyclerView.ViewHolder for the header views.
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewHolder the view holder whose contents should be updated
     * @param position   the item position
     */
    void onBindHeaderViewHolder(T viewHolder, int position);
}
