package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner page transformers: transformPage lays the page out, then calls onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position: -1 is one page to the left, 0 the centre, 1 one page to the right.
     */
    protected abstract void onTransform(View view, float position);

    /**
     * Whether the pager's own scroll moves the page. Where it is false, the page is held in place
     * and onTransform alone moves it.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View view, float position) {
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        onTransform(view, position);
    }
}
