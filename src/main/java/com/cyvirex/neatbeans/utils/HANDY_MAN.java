/*
 * Maps each handyman trade to a fixed number, 8 through 11, which getNum returns.
 */
package com.cyvirex.neatbeans.utils;

public enum HANDY_MAN {

    ELECTRICAL(8),CARPENTRY(9),PAINTING(10),PLUMBING(11);

    private int num;

    public int getNum() {
        return num;
    }

    HANDY_MAN(int n) {
        num = n;
    }
}
