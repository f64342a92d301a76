/*
 * Lists laundry items with an image, a name, a price picked by the sub-service id, and a count the
 * user changes with minus and plus buttons. The adapter itself is the click listener for both
 * buttons. Each button carries its holder as a tag and the holder carries the bound Item, so a
 * click reaches the item through the tag and the holder. Counts are stored on the Item objects
 * themselves. setItemList copies references, so the caller's Item objects see the same counts.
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
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;

import java.util.ArrayList;

public class LaundryItemRecyclerAdapter extends RecyclerView.Adapter<LaundryItemRecyclerAdapter.LaundryHolder> implements View.OnClickListener{
	private static final String TAG = "RecyclerAdapter";
	private ArrayList<Item> itemList = new ArrayList<>();
	private Context mContext;
	private int subServiceId;

	public LaundryItemRecyclerAdapter(Context context, int subServiceId) {
		mContext = context;
		this.subServiceId = subServiceId;
	}

	public void setItemList(ArrayList<Item> itemList) {
		this.itemList.clear();
		this.itemList.addAll(itemList);
		notifyDataSetChanged();
	}

	@Override
	public LaundryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_laundry_items, parent, false);
		return new LaundryHolder(v);
	}

	@Override
	public void onBindViewHolder(LaundryHolder holder, int position) {
		Item item = itemList.get(position);
		Glide.with(mContext).load(item.getItemImage()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.imgItem);
		holder.txtTitle.setText(item.getItemName());
		// The price shown is the one of this page's laundry sub-service.
		if (subServiceId == LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum()) {
			holder.txtSubTitle.setText(mContext.getString(R.string.str_currency_aed) + item.getWashAndIron());
		} else if (subServiceId == LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum()) {
			holder.txtSubTitle.setText(mContext.getString(R.string.str_currency_aed) + item.getWashAndFold());
		} else if (subServiceId == LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum()) {
			holder.txtSubTitle.setText(mContext.getString(R.string.str_currency_aed) + item.getPressing());
		} else if (subServiceId == LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum()) {
			holder.txtSubTitle.setText(mContext.getString(R.string.str_currency_aed) + item.getDryCleaning());
		}
		holder.txtCount.setText(item.getItemCount() + "");
		// The holder remembers its current Item, so a click acts on whatever item the row is bound
		// to at that moment, even after the view has been recycled for another position.
		holder.setItem(item);
		// Tagging both buttons with the holder lets the single onClick work out which row was
		// tapped.
		holder.imgLess.setTag(holder);
		holder.imgMore.setTag(holder);
		holder.imgLess.setOnClickListener(this);
		holder.imgMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		LaundryHolder holder = (LaundryHolder) view.getTag();
		Item item = holder.getItem();
		int count = item.getItemCount();
		switch (view.getId()) {
			case R.id.imgLess:
				// Minus stops at 0. A count of 0 is left alone and not written back; otherwise 3
				// becomes 2 and is stored.
				if (count <= 0) {
					count = 0;
				} else {
					count--;
					item.setItemCount(count);
				}
				break;
			case R.id.imgMore:
				// Plus caps at 99. 98 becomes 99, and 99 would become 100 but is clamped back to
				// 99 before it is stored.
				count++;
				if (count >= 99) {
					count = 99;
				}
				item.setItemCount(count);
				break;
		}

		// The text is updated at once, and then the full notify rebinds every row, which reads the
		// stored count again.
		holder.txtCount.setText(count + "");
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	public class LaundryHolder extends RecyclerView.ViewHolder {
		public ImageView imgItem, imgMore, imgLess;
		public TextView txtTitle, txtSubTitle, txtCount;
		/**
		 * Set on every bind, so it is null only before the first bind.
		 */
		private Item item;

		public Item getItem() {
			return item;
		}

		public void setItem(Item item) {
			this.item = item;
		}

		public LaundryHolder(View itemView) {
			super(itemView);
			imgItem = (ImageView) itemView.findViewById(R.id.imgItem);
			txtTitle = (com.cyvirex.neatbeans.control.views.TextView) itemView.findViewById(R.id.txtTitle);
			txtSubTitle = (com.cyvirex.neatbeans.control.views.TextView) itemView.findViewById(R.id.txtSubTitle);
			imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
			imgLess = (ImageView) itemView.findViewById(R.id.imgLess);
			txtCount = (com.cyvirex.neatbeans.control.views.TextView) itemView.findViewById(R.id.txtCount);
		}
	}
}
