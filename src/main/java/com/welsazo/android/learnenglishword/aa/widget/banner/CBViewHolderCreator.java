/*
 * Factory interface whose single method produces a holder of the caller-chosen Holder type.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
