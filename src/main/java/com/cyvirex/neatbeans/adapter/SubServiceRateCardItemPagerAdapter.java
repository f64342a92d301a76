/*
 * Creates every ItemRateFragment page once in the constructor, passing the service id and the
 * sub-service id as arguments, and getItem returns those stored instances. An unrecognised service
 * id leaves the list empty, so the pager shows no pages.
 */
package com.cyvirex.neatbeans.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvirex.neatbeans.fragments.ItemRateFragment;
import com.cyvirex.neatbeans.utils.HANDY_MAN;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;
import com.cyvirex.neatbeans.utils.MAID_AND_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one rate page per sub-service of the given service: four for laundry, three for maid and
 * cleaning, four for handyman, each in the catalog's order, since the tabs are titled by position.
 */
public class SubServiceRateCardItemPagerAdapter extends FragmentStatePagerAdapter {

	List<ItemRateFragment> itemRateFragments;
	int service;

	public SubServiceRateCardItemPagerAdapter(FragmentManager fm, int service) {
		super(fm);
		this.service = service;
		itemRateFragments = new ArrayList<>();
		itemRateFragments.clear();
		if (service == SERVICES.LAUNDRY_AND_DRYCLEANING.getNum()) {
			// Laundry pages use the same sub-service order as LaundrySubItemPagerAdapter: dry
			// cleaning, wash and fold, iron only, then wash and iron.
			itemRateFragments.add(createFragment(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum(), LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum()));
			itemRateFragments.add(createFragment(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum(), LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum()));
			itemRateFragments.add(createFragment(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum(), LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum()));
			itemRateFragments.add(createFragment(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum(), LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum()));
		} else if (service == SERVICES.CLEANING_AND_MAID_SERVICE.getNum()) {
			itemRateFragments.add(createFragment(SERVICES.CLEANING_AND_MAID_SERVICE.getNum(), MAID_AND_CLEANING.MAID.getNum()));
			itemRateFragments.add(createFragment(SERVICES.CLEANING_AND_MAID_SERVICE.getNum(), MAID_AND_CLEANING.CLEANING.getNum()));
			itemRateFragments.add(createFragment(SERVICES.CLEANING_AND_MAID_SERVICE.getNum(), MAID_AND_CLEANING.MOVE_IN_OUT.getNum()));
		} else if (service == SERVICES.HANDYMAN_SERVICE.getNum()) {
			itemRateFragments.add(createFragment(SERVICES.HANDYMAN_SERVICE.getNum(), HANDY_MAN.ELECTRICAL.getNum()));
			itemRateFragments.add(createFragment(SERVICES.HANDYMAN_SERVICE.getNum(), HANDY_MAN.CARPENTRY.getNum()));
			itemRateFragments.add(createFragment(SERVICES.HANDYMAN_SERVICE.getNum(), HANDY_MAN.PAINTING.getNum()));
			itemRateFragments.add(createFragment(SERVICES.HANDYMAN_SERVICE.getNum(), HANDY_MAN.PLUMBING.getNum()));
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Index equals position, so valid positions run from 0 to getCount() minus 1. For laundry
		// that is 0 to 3.
		return itemRateFragments.get(position);
	}


	/**
	 * Both ids travel in the fragment's argument Bundle under "service" and "sub_service", so they
	 * are still there when the fragment is recreated from saved state.
	 */
	private ItemRateFragment createFragment(int serviceType, int subServiceType) {
		ItemRateFragment itemRateFragment = new ItemRateFragment();
		Bundle pageInfo = new Bundle();
		pageInfo.putInt("service", serviceType);
		pageInfo.putInt("sub_service", subServiceType);
		itemRateFragment.setArguments(pageInfo);
		return itemRateFragment;
	}

	@Override
	public int getCount() {
		// Returns 4, 3, 4 or 0, depending on which service branch filled the list.
		return itemRateFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and re-add each page on notifyDataSetChanged, even
		// though getItem hands back the same stored fragments.
		return POSITION_NONE;
	}
}
