/*
 * Base activity for two or three swipeable tabs. A ViewPager shows mFragments, up to three
 * TextViews act as tab buttons, and an Indicator follows the swipe. onInit first calls onInitTabs,
 * where a subclass fills mFragments and can set mTitle, and then wires up the pager, listeners and
 * colours. Tapping a tab and swiping both move the pager and recolour the tabs through
 * resetTabTextColor.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

public class BaseTabActivity extends BaseCMActivity implements View.OnClickListener {


    /**
     * 子类需要重新定义变量内容
     */
    protected String mTitle;

    private Indicator mIndicator;
    private ViewPager mContainer;
    private TextView mTabOne;
    private TextView mTabTwo;
    private TextView mTabThree;


    private int textColorSelected = 0;
    private int textColorNormal = 0;

    /**
     * Filled by subclasses in onInitTabs. The pager adapter reads this list live, so its order is
     * the tab order for positions 0, 1 and 2.
     */
    protected List<Fragment> mFragments = new ArrayList<Fragment>();


    public void onInitTabs(){
        // 覆盖该方法，初始化<<mFragments>>
    }
    @Override
    public void onInit() {
        // Must run first so mTitle and mFragments are set before the title, the adapter and the
        // offscreen limit use them.
        onInitTabs();

        doSetTitle(mTitle);
        textColorSelected = ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color);
        textColorNormal = ContextCompat.getColor(getApplicationContext(), R.color.tab_normal_color);

        mIndicator = (Indicator) findViewById(R.id.indicator);
        mContainer = (ViewPager) findViewById(R.id.container);

        mTabOne = (TextView) findViewById(R.id.tab_one);
        mTabTwo = (TextView) findViewById(R.id.tab_two);
        // tab_three is optional; tab_one and tab_two must exist in the layout.
        mTabThree = (TextView) findViewById(R.id.tab_three);
        mTabOne.setOnClickListener(this);
        mTabTwo.setOnClickListener(this);
        if(mTabThree != null){
            mTabThree.setOnClickListener(this);
        }


        mContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return mFragments.get(index);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                resetTabTextColor(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Guards the indicator against positions beyond the end of the fragment list.
                if (position < mFragments.size()) {
                    mIndicator.scroll(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps every tab's fragment alive rather than only the neighbours; for example, 3
        // fragments give a limit of 3.
        mContainer.setOffscreenPageLimit(mFragments.size());

        // 处理选中Tab
        resetTabTextColor(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_one:
                mContainer.setCurrentItem(0);
                resetTabTextColor(0);
                break;
            case R.id.tab_two:
                mContainer.setCurrentItem(1);
                resetTabTextColor(1);
                break;
            case R.id.tab_three:
                mContainer.setCurrentItem(2);
                resetTabTextColor(2);
                break;
            default:
                break;
        }
    }

    /** 设置Tab标签字体颜色 */
    private void resetTabTextColor(int position) {
        // Positions 0 to 2 map to the three tabs, and any other position leaves the colours
        // unchanged; a missing third tab is skipped.
        if(position == 0) {
            mTabOne.setTextColor(textColorSelected);
            mTabTwo.setTextColor(textColorNormal);
            if(mTabThree != null){
                mTabThree.setTextColor(textColorNormal);
            }
        }else if(position == 1){
            mTabTwo.setTextColor(textColorSelected);
            mTabOne.setTextColor(textColorNormal);
            if(mTabThree != null){
                mTabThree.setTextColor(textColorNormal);
            }
        }else if(position == 2){
            if(mTabThree != null){
                mTabThree.setTextColor(textColorSelected);
            }
            mTabTwo.setTextColor(textColorNormal);
            mTabOne.setTextColor(textColorNormal);
        }
    }
}
