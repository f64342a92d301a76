/*
 * Shows a copied list of orders in row_my_order rows, each with its formatted order number,
 * service name, status and created date. Tapping a row posts a SelectOrderEvent for that order on
 * the default EventBus. The event is an inner class of TrackMyOrderActivity, which is why the
 * adapter holds that activity rather than a plain context; the activity also supplies the string
 * resources.
 */
package com.cyvirex.neatbeans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.activities.TrackMyOrderActivity;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.Order;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's orders; a tapped row is posted as the screen's SelectOrderEvent.
 */
public class MyOrdersRecyclerAdapter extends RecyclerView.Adapter<MyOrdersRecyclerAdapter.OrderHolder> {

    private final ArrayList<Order> orderList = new ArrayList<>();
    /**
     * Needed both for getString and as the enclosing instance that SelectOrderEvent must be
     * created from.
     */
    private final TrackMyOrderActivity activity;

    public MyOrdersRecyclerAdapter(TrackMyOrderActivity activity) {
        this.activity = activity;
    }

    public void setOrderList(List<Order> orders) {
        orderList.clear();
        orderList.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // Final so that the click listener below can capture it.
        final Order order = orderList.get(position);
        // The order id fills the format argument of str_order_no.
        holder.txtOrderId.setText(activity.getString(R.string.str_order_no, order.getId()));
        holder.txtServiceName.setText(order.getServiceName());
        holder.txtOrderStatus.setText(order.getOrderStatus());
        holder.txtCreatedDate.setText(order.getCreatedDate());
        // A new listener is set on every bind, so a recycled row posts the order now bound to it
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(activity.new SelectOrderEvent(order));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        TextView txtOrderId, txtServiceName, txtOrderStatus, txtCreatedDate;

        public OrderHolder(View itemView) {
            super(itemView);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            txtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);
            txtOrderStatus = (TextView) itemView.findViewById(R.id.txtOrderStatus);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.txtCreatedDate);
        }
    }
}
