/*
 * Binds rate-card rows whose content depends on the service id given at construction. For laundry
 * there is one row per Item, with its image, its name and the price getter chosen by the
 * sub-service id. Maid-and-cleaning and handyman show a single row from the ChildService passed to
 * setChildService. Any other service shows one row from the child-service list, with the image
 * hidden. setChildService must be called before those single rows bind, because they read that
 * field directly.
 */
package com.cyvirex.neatbeans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;

public class ItemRateRecyclerAdapter extends RecyclerView.Adapter<ItemRateRecyclerAdapter.ItemRateViewHolder> {
	private static final String TAG = ItemRateRecyclerAdapter.class.getSimpleName();
	private ArrayList<Item> itemList = new ArrayList<>();
	private Context mContext;
	private int serviceID, subServiceID;
	private ArrayList<ChildService> childServices = new ArrayList<>();
	/**
	 * Single entry read by the maid-and-cleaning and handyman branches. It is null until
	 * setChildService is called.
	 */
	private ChildService childService;

	public ItemRateRecyclerAdapter(Context context, int serviceID, int subServiceID) {
		mContext = context;
		this.subServiceID = subServiceID;
		this.serviceID = serviceID;
	}

	public void setItemList(ArrayList<Item> itemList) {
		this.itemList.clear();
		this.itemList.addAll(itemList);
		notifyDataSetChanged();
	}

	public void setChildServiceList(ArrayList<ChildService> childServiceList) {
		childServices.clear();
		// There is no notify here, so rows refresh only on a later setChildService or setItemList
		// call or on a rebind.
		childServices.addAll(childServiceList);
	}

	public void setChildService(ChildService childService) {
		this.childService = childService;
		notifyDataSetChanged();
	}

	@Override
	public ItemRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rate_card_items, parent, false);
		return new ItemRateViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ItemRateViewHolder holder, int position) {
		if (serviceID == SERVICES.LAUNDRY_AND_DRYCLEANING.getNum()) {
			Item item = itemList.get(position);
			// The placeholder drawable is shown while the image loads and also when the load
			// fails.
			Glide.with(mContext).load(item.getItemImage()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.imgItem);
			holder.txtTitle.setText(item.getItemName());
			// Each laundry sub-service maps to its own price getter. A sub-service id that matches
			// none leaves the price text unchanged.
			if (subServiceID == LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum()) {
				// The price text is the currency string with the value appended directly, with no
				// separator.
				holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + item.getWashAndIron());
			} else if (subServiceID == LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum()) {
				holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + item.getWashAndFold());
			} else if (subServiceID == LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum()) {
				holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + item.getPressing());
			} else if (subServiceID == LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum()) {
				holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + item.getDryCleaning());
			}
		} else if (serviceID == SERVICES.CLEANING_AND_MAID_SERVICE.getNum()) {
			holder.txtTitle.setText(childService.getItemName());
			holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + childService.getPrices());
		} else if (serviceID == SERVICES.HANDYMAN_SERVICE.getNum()) {
			holder.txtTitle.setText(childService.getItemName());
			holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + childService.getPrices());
		} else {
			// Only index 0 is ever requested here, because getItemCount returns 1 for every
			// non-laundry service.
			ChildService childService = childServices.get(position);
			holder.imgItem.setVisibility(View.GONE);
			holder.txtTitle.setText(childService.getItemName());
			holder.txtPrice.setText(mContext.getString(R.string.str_currency_aed) + childService.getPrices());
		}
	}


	@Override
	public int getItemCount() {
		// Non-laundry services always show exactly one row. Laundry shows the whole item list, so
		// 7 items give 7 rows.
		return serviceID != SERVICES.LAUNDRY_AND_DRYCLEANING.getNum() ? 1 : itemList.size();
	}

	public class ItemRateViewHolder extends RecyclerView.ViewHolder {
		public ImageView imgItem;
		public TextView txtTitle, txtPrice;

		public ItemRateViewHolder(View itemView) {
			super(itemView);
			imgItem = (ImageView) itemView.findViewById(R.id.imgItem);
			txtTitle = (com.cyvirex.neatbeans.control.views.TextView) itemView.findViewById(R.id.txtTitle);
			txtPrice = (com.cyvirex.neatbeans.control.views.TextView) itemView.findViewById(R.id.txtPrice);
		}
	}
}
