package com.welsazo.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.Locale;

/**
 * 活动基类：按类名加载布局，并把导航栏设为ActionBar
 */
public class BaseActivity extends AppCompatActivity {

    // 导航栏
    private Toolbar mNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set here, before BaseCMActivity looks up its title view.
        int layoutId = findLayout(this, getClass(), BaseActivity.class, "activity_");
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        int barId = getResources().getIdentifier("navigation_bar", "id", getPackageName());
        mNavigationBar = barId == 0 ? null : (Toolbar) findViewById(barId);
        if (mNavigationBar != null) {
            setSupportActionBar(mNavigationBar);
        }
    }

    /**
     * 导航栏，布局中没有时为null
     */
    public Toolbar getNavigationBar() {
        return mNavigationBar;
    }

    /**
     * The layout named prefix + the simple class name less its last eight characters, lowercased
     * ("MainActivity" gives activity_main); where a class has none, its superclass is tried, up to
     * but not including base. Returns 0 when none has a layout.
     */
    static int findLayout(Context context, Class<?> cls, Class<?> base, String prefix) {
        for (; cls != base && cls != null; cls = cls.getSuperclass()) {
            String name = cls.getSimpleName();
            name = prefix + name.substring(0, name.length() - 8).toLowerCase(Locale.ENGLISH);
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
