/*
 * Single-method callback that is handed an item position as an int.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

public interface OnItemClickListener {
    public void onItemClick(int position);
}
