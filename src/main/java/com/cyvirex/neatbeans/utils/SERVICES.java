/*
 * Numbers the three top-level service groups 1 to 3 in declaration order, so here getNum() equals
 * ordinal() plus one.
 */
package com.cyvirex.neatbeans.utils;

public enum SERVICES {
    LAUNDRY_AND_DRYCLEANING(1), CLEANING_AND_MAID_SERVICE(2), HANDYMAN_SERVICE(3);

    private int num;

    public int getNum() {
        return num;
    }

    SERVICES(int n){
        num = n;
    }
}
