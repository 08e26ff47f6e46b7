/*
 * Swings each page about the middle of its top edge by -15 degrees per unit of position.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        // Clears any horizontal offset, so only the rotation moves the page; position 1 gives -15
        // degrees.
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
