/*
 * Shows a portrait-only intro pager of four guide pages plus a finish page, whose button opens
 * MainActivity and closes this screen. A row of indicator views from the layout marks the current
 * page. The selected indicator is drawn at 1.5 times the size read from the first indicator, and
 * the rest are drawn at that base size. The row is hidden on pages past its last child.
 */
package com.sysavex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysavex.R;

import java.util.ArrayList;
import java.util.List;

public class GuiderActivity extends Activity {
    private ViewPager viewPager;
    private LinearLayout layout_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止屏幕旋转
        setContentView(R.layout.activity_guider);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        layout_indicator = (LinearLayout) findViewById(R.id.layout_indicator);

        // The first indicator's width and height are read as the base size for all of them before
        // any is scaled, so the layout must contain at least one child here.
        View zeroView = layout_indicator.getChildAt(0);
        final int defaultIndicatorWidth = zeroView.getLayoutParams().width;
        final int defaultIndicatorHeight = zeroView.getLayoutParams().height;

        final List<View> viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        viewList.add(mInflater.inflate(R.layout.layout_guider01, null));
        viewList.add(mInflater.inflate(R.layout.layout_guider02, null));
        viewList.add(mInflater.inflate(R.layout.layout_guider03, null));
        viewList.add(mInflater.inflate(R.layout.layout_guider04, null));
        View view_guiderFinish = mInflater.inflate(R.layout.layout_guider_finish, null);
        viewList.add(view_guiderFinish);
        view_guiderFinish.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuiderActivity.this, MainActivity.class);
                startActivity(intent);
                // Calling finish removes the guide, so Back from MainActivity does not come back
                // to it.
                finish();
            }
        });

        viewPager.setAdapter(new ViewPageAdapter(viewList));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pages can outnumber indicators: with four indicators, the finish page at
                // position 4 hides the row, and moving back to position 3 shows it again.
                if (position >= layout_indicator.getChildCount()) {
                    layout_indicator.setVisibility(View.GONE);
                } else {
                    if (layout_indicator.getVisibility() == View.GONE) {
                        layout_indicator.setVisibility(View.VISIBLE);
                    }
                }
                setSelectIndicator(defaultIndicatorWidth, defaultIndicatorHeight, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);
        // Page 0 is already current, so setCurrentItem reports no selection, and the first
        // indicator is enlarged here directly.
        setSelectIndicator(defaultIndicatorWidth, defaultIndicatorHeight, 0);
    }

    /**
     * Resets every indicator to the base size and scales only the one at index. The int cast
     * truncates, so a base of 7 by 7 becomes 10 by 10 and a base of 10 becomes 15. An index past
     * the last child leaves every indicator at base size.
     */
    private void setSelectIndicator(int defaultIndicatorWidth, int defaultIndicatorHeight, int index) {
        float scaleValue = 1.5f;
        for (int i = 0; i < layout_indicator.getChildCount(); i++) {
            View view = layout_indicator.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (i == index) {
                params.width = (int) (defaultIndicatorWidth * scaleValue);
                params.height = (int) (defaultIndicatorHeight * scaleValue);
            } else {
                params.width = defaultIndicatorWidth;
                params.height = defaultIndicatorHeight;
            }
            view.setLayoutParams(params);
        }
    }
}
