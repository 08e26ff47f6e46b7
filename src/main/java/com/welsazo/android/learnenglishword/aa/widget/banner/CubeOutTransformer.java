/*
 * Rotates each page about its vertical axis by 90 degrees per unit of position, giving a cube-like
 * turn.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // Negative positions hinge on the right edge and others on the left edge, both at mid
        // height.
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
