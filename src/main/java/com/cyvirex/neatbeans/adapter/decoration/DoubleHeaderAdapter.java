package com.cyvirex.neatbeans.adapter.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter contract for a two-level header decoration: every item position maps to one header id
 * and one sub header id, and the header and sub header holders are created and bound separately
 * through the two type parameters.
 */
public interface DoubleHeaderAdapter<H extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Returns the sub header id for the item at the given position.
     *
     * @param position the item position
     * @return the sub header id
     */
    long getSubHeaderId(int position);

    /**
     * Creates a new RecyclerView.ViewHolder for the header views.
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    H onCreateHeaderHolder(ViewGroup parent);

    /**
     * Creates a new RecyclerView.ViewHolder for the sub header views.
     *
     * @param parent the sub header's view parent
     * @return a view holder for the created view
     */
    S onCreateSubHeaderHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewHolder the view holder whose contents should be updated
     * @param position   the item position
     */
    void onBindHeaderHolder(H viewHolder, int position);

    /**
     * Updates the sub header view to reflect the header data for the given position
     *
     * @param viewHolder the view holder whose contents should be updated
     * @param position   the item position
     */
    void onBindSubHeaderHolder(S viewHolder, int position);
}
