/*
 * Displays Address rows and reports taps by posting to EventBus.getDefault() rather than by
 * calling back. setAddressList copies the given list into the adapter's own list and redraws
 * everything. Each bind then reads that copy by position and attaches fresh listeners that capture
 * the row's Address. The selection flag is fixed at construction and decides both whether the edit
 * and delete icons show and whether the row body reacts to taps.
 */
package com.cyvirex.neatbeans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.activities.AddressesActivity;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.Address;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's addresses. In selection mode a tapped row picks that address; otherwise each
 * row offers edit and delete. Every action is posted as the screen's own event.
 */
public class AddressRecyclerAdapter extends RecyclerView.Adapter<AddressRecyclerAdapter.AddressHolder> {

    /**
     * The adapter's own list; setAddressList copies into it, so later changes to the caller's list
     * are not seen until the next call.
     */
    private final ArrayList<Address> addressList = new ArrayList<>();
    private final AddressesActivity activity;
    private final boolean isSelection;

    public AddressRecyclerAdapter(AddressesActivity activity, boolean isSelection) {
        this.activity = activity;
        this.isSelection = isSelection;
    }

    /**
     * Replaces all rows and redraws the whole list, and an empty list leaves zero rows. A null
     * argument throws from addAll after the old rows are already cleared.
     */
    public void setAddressList(List<Address> addresses) {
        addressList.clear();
        addressList.addAll(addresses);
        notifyDataSetChanged();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        final Address address = addressList.get(position);
        holder.txtName.setText(address.getName());
        // Joins street and city with a comma: address "Flat 2" and city "Pune" give "Flat 2,
        // Pune", and a null part prints as "null".
        holder.txtAddress.setText(address.getAddress() + ", " + address.getCity());
        holder.txtMobile.setText(address.getMobile());
        holder.imgEdit.setVisibility(isSelection ? View.GONE : View.VISIBLE);
        holder.imgDelete.setVisibility(isSelection ? View.GONE : View.VISIBLE);

        // In list mode no listener is set, so only the edit and delete icons react to taps.
        holder.itemView.setOnClickListener(isSelection ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activity.new builds the event as an inner object of the given activity, carrying
                // the Address captured at bind time.
                EventBus.getDefault().post(activity.new SelectAddressEvent(address));
            }
        } : null);
        // These listeners are attached in selection mode too, but the icons are GONE then, so they
        // cannot be tapped.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(activity.new EditAddressEvent(address));
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(activity.new DeleteAddressEvent(address));
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtAddress, txtMobile;
        ImageView imgEdit, imgDelete;

        public AddressHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        }
    }
}
