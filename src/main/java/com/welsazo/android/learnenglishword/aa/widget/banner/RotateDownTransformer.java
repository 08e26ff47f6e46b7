/*
 * Swings each page about the middle of its bottom edge, so pages fan out like a wheel turning
 * below them.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // The two factors combine to 18.75 degrees per unit of position, so position 1 turns 18.75
        // degrees and position -0.4 turns -7.5.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
