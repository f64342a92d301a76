/*
 * MAID is declared first but numbered 12, so ordinal() and getNum() differ for these constants.
 */
package com.cyvirex.neatbeans.utils;

public enum MAID_AND_CLEANING {
    MAID(12),MOVE_IN_OUT(6),CLEANING(7);

    private int num;

    public int getNum() {
        return num;
    }

    MAID_AND_CLEANING(int n) {
        num = n;
    }
}
