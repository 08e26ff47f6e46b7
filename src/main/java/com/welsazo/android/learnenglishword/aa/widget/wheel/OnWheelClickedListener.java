package com.welsazo.android.learnenglishword.aa.widget.wheel;

/**
 * Callback for taps on a wheel item, identified by index.
 */
public interface OnWheelClickedListener {
    /** Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
