/*
 * Supplies four LaundryOrderFragment pages, each told through the "child_service" argument which
 * laundry sub-service it shows. Positions 0 to 3 are dry cleaning, wash and fold, iron only, then
 * wash and iron.
 */
package com.cyvirex.neatbeans.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvirex.neatbeans.fragments.LaundryOrderFragment;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;

public class LaundrySubItemPagerAdapter extends FragmentStatePagerAdapter {

	public LaundrySubItemPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		LaundryOrderFragment laundryOrderFragment = new LaundryOrderFragment();
		Bundle pageInfo = new Bundle();
		switch (position) {
			case 0:
				pageInfo.putInt("child_service", LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum());
				laundryOrderFragment.setArguments(pageInfo);
				break;
			case 1:
				pageInfo.putInt("child_service", LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum());
				laundryOrderFragment.setArguments(pageInfo);
				break;
			case 2:
				pageInfo.putInt("child_service", LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum());
				laundryOrderFragment.setArguments(pageInfo);
				break;
			case 3:
				pageInfo.putInt("child_service", LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum());
				laundryOrderFragment.setArguments(pageInfo);
				break;
		}
		return laundryOrderFragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed on
		// notifyDataSetChanged and rebuild it.
		return POSITION_NONE;
	}
}
