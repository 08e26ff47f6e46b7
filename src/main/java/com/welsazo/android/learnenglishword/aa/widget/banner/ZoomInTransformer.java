/*
 * Scales pages about their centre by distance from position 0 and hides pages more than one step
 * away.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Inside the range alpha is 2 minus scale, so position 0 gives scale 1 and alpha 1;
        // position 1.5 gives 0.
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
