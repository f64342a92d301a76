/*
 * Builds three SubServiceRateFragment pages up front, for laundry, maid and cleaning, and handyman
 * in that order. Each page receives its service id under the "service" argument, and getItem
 * returns these same instances instead of creating new ones.
 */
package com.cyvirex.neatbeans.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvirex.neatbeans.fragments.SubServiceRateFragment;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;
import java.util.List;

public class ServiceRateCardItemPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Filled only in the constructor.
	 */
	List<SubServiceRateFragment> subServiceRateFragments = new ArrayList<>();

	public ServiceRateCardItemPagerAdapter(FragmentManager fm) {
		super(fm);
		subServiceRateFragments.clear();
		subServiceRateFragments.add(createFragment(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum()));
		subServiceRateFragments.add(createFragment(SERVICES.CLEANING_AND_MAID_SERVICE.getNum()));
		subServiceRateFragments.add(createFragment(SERVICES.HANDYMAN_SERVICE.getNum()));
	}

	@Override
	public Fragment getItem(int position) {
		// Positions map directly to list indexes, so only 0 to 2 are valid.
		return subServiceRateFragments.get(position);
	}

	private SubServiceRateFragment createFragment(int type) {
		SubServiceRateFragment subServiceRateFragment = new SubServiceRateFragment();
		Bundle pageInfo = new Bundle();
		pageInfo.putInt("service", type);
		subServiceRateFragment.setArguments(pageInfo);
		return subServiceRateFragment;
	}

	@Override
	public int getCount() {
		return subServiceRateFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes each notifyDataSetChanged remove and re-add every page.
		return POSITION_NONE;
	}
}
