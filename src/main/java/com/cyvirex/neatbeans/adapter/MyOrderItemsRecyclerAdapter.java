/*
 * Holds a copied list of child services and binds each one to a row_order_item row showing its
 * name, its items one per line, and its price after a currency string. setChildServiceList
 * replaces the list and redraws all rows. The context given at construction is used only to read
 * that currency string.
 */
package com.cyvirex.neatbeans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a laundry order's sub-services, each with its counted items and its price.
 */
public class MyOrderItemsRecyclerAdapter extends RecyclerView.Adapter<MyOrderItemsRecyclerAdapter.ItemHolder> {

    private final ArrayList<ChildService> childServiceList = new ArrayList<>();
    private final Context context;

    public MyOrderItemsRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setChildServiceList(List<ChildService> childServices) {
        childServiceList.clear();
        childServiceList.addAll(childServices);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ChildService childService = childServiceList.get(position);
        // Builds one line per item as name, " x ", count, with a newline before every item but the
        // first; items A (count 2) and B (count 1) give "A x 2\nB x 1" with no trailing newline,
        // and an empty item list leaves the text empty.
        StringBuilder items = new StringBuilder();
        for (Item item : childService.getItems()) {
            if (items.length() > 0) {
                items.append('\n');
            }
            items.append(item.getItemName()).append(" x ").append(item.getItemCount());
        }
        holder.txtItemName.setText(childService.getItemName());
        holder.txtItems.setText(items);
        // The currency string and the price are joined directly, with no separator added here.
        holder.txtPrice.setText(context.getString(R.string.str_currency_aed) + childService.getPrices());
    }

    @Override
    public int getItemCount() {
        return childServiceList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView txtItemName, txtItems, txtPrice;

        public ItemHolder(View itemView) {
            super(itemView);
            txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            txtItems = (TextView) itemView.findViewById(R.id.txtItems);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
        }
    }
}
