package com.welsazo.android.learnenglishword.aa.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel adapter; convertView lets an earlier view be reused, and registered observers
 * hear of data changes.
 */
public interface WheelViewAdapter {
    // get the view item
    // returns the view item
    View getItem(int index, View convertView, ViewGroup parent);

    // returns items count
    // returns the items count
    int getItemsCount();

    // access the null item
    // returns The null items
    View getEmptyItem(View convertView, ViewGroup parent);

    // register the observer of a data set change
    void registerDataSetObserver(DataSetObserver observer);

    // unregister the observer on a data set change
    void unregisterDataSetObserver(DataSetObserver observer);
}
