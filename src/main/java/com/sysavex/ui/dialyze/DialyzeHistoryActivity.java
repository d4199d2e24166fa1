/*
 * Shows a screen with a month tab and a year tab, each backed by a fragment placed in the
 * container view. A tap on either tab moves the visible indicator under it. In one transaction it
 * then adds that tab's fragment on first use, shows it and hides the other one if it exists.
 * onCreate first takes up fragments the fragment manager already holds under the tags "month" and
 * "year", then clicks the month tab so the month view is the one shown at start.
 */
package com.sysavex.ui.dialyze;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sysavex.R;
import com.sysavex.ui.BaseActivity;

public class DialyzeHistoryActivity extends BaseActivity implements View.OnClickListener {
    
    private View view_monthIndicator;
    private View view_yearIndicator;
    /**
     * Null until the tab is first chosen or a tagged fragment is found in onCreate; once set,
     * later taps show and hide this same instance instead of adding another.
     */
    private HistoryDialyzeMonthFragment historyDialyzeMonthFragment;
    private HistoryDialyzeYearFragment historyDialyzeYearFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_dialyze_weight);
        view_monthIndicator = findViewById(R.id.view_monthIndicator);
        view_yearIndicator = findViewById(R.id.view_yearIndicator);
        View rb_month = findViewById(R.id.rb_month);
        rb_month.setOnClickListener(this);
        View rb_year = findViewById(R.id.rb_year);
        rb_year.setOnClickListener(this);
        // After a recreation the fragments restored by the fragment manager are taken up again, so
        // the tap below adds no second month fragment.
        historyDialyzeMonthFragment = (HistoryDialyzeMonthFragment) getSupportFragmentManager().findFragmentByTag("month");
        historyDialyzeYearFragment = (HistoryDialyzeYearFragment) getSupportFragmentManager().findFragmentByTag("year");
        // Runs onClick at once, so the month transaction is committed during onCreate.
        rb_month.performClick();
        setTitle("历史透析体重");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rb_month:
            view_monthIndicator.setVisibility(View.VISIBLE);
            view_yearIndicator.setVisibility(View.INVISIBLE);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            if (historyDialyzeMonthFragment == null) {
                historyDialyzeMonthFragment = new HistoryDialyzeMonthFragment();
                // The tag is what findFragmentByTag in onCreate looks for after a recreation.
                beginTransaction.add(R.id.container, historyDialyzeMonthFragment, "month");
            }
            beginTransaction.show(historyDialyzeMonthFragment);
            // The year fragment does not exist until the year tab has been tapped once, so the
            // hide is skipped until then.
            if (historyDialyzeYearFragment != null) {
                beginTransaction.hide(historyDialyzeYearFragment);
            }
            beginTransaction.commit();
            break;
        case R.id.rb_year:
            view_monthIndicator.setVisibility(View.INVISIBLE);
            view_yearIndicator.setVisibility(View.VISIBLE);
            FragmentManager supportFragmentManager2 = getSupportFragmentManager();
            FragmentTransaction beginTransaction2 = supportFragmentManager2.beginTransaction();
            if (historyDialyzeYearFragment == null) {
                historyDialyzeYearFragment = new HistoryDialyzeYearFragment();
                beginTransaction2.add(R.id.container, historyDialyzeYearFragment, "year");
            }
            beginTransaction2.show(historyDialyzeYearFragment);
            if (historyDialyzeMonthFragment != null) {
                beginTransaction2.hide(historyDialyzeMonthFragment);
            }
            beginTransaction2.commit();
            break;
        }
    }

}
