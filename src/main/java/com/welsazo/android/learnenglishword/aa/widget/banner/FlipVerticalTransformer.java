/*
 * Flips pages about a horizontal axis through their centre, turning 180 degrees per unit of
 * position.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        final float rotation = -180f * position;

        // The page is hidden once it turns past 90 degrees either way; for example, position 0.6
        // gives -108 and alpha 0.
        view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        view.setPivotX(view.getWidth()  * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
