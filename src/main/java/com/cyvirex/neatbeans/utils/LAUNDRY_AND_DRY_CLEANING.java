/*
 * Gives each laundry option a number from 1 to 4. These numbers overlap the SERVICES values, so a
 * number alone does not tell which enum it came from.
 */
package com.cyvirex.neatbeans.utils;

public enum  LAUNDRY_AND_DRY_CLEANING {

    WASH_AND_IRON(1),WASH_AND_FOLD(2),IRON_ONLY(3),DRY_CLEANING(4);

    private int num;

    public int getNum() {
        return num;
    }

    LAUNDRY_AND_DRY_CLEANING(int n) {
        num = n;
    }

}
