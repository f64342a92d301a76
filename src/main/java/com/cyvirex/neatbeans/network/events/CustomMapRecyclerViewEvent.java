/*
 * Event carrying a single boolean flag, set in the constructor and read through
 * getHideRecyclerView.
 */
package com.cyvirex.neatbeans.network.events;

public class CustomMapRecyclerViewEvent {
    boolean hideRecyclerView;
    public CustomMapRecyclerViewEvent(boolean hideRecyclerView){
        this.hideRecyclerView = hideRecyclerView;

    }

    public boolean getHideRecyclerView(){
        return hideRecyclerView;
    }
}
