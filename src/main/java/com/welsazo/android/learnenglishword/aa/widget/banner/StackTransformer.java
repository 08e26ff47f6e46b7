/*
 * Pages at negative position are untouched; the others shift left by width times position, so 400
 * px at 0.5 moves by -200.
 */
package com.welsazo.android.learnenglishword.aa.widget.banner;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
