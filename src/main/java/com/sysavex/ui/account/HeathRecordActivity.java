/*
 * Shows the user's health archive on four swipeable tab pages. The archive is loaded once through
 * AccountController when the screen is created. On success it is kept in a field, bound to the
 * current page, and the pager jumps to the page named by the "Position" extra. The pager adapter
 * stores each page fragment in an activity field. After any update that adds a page, it binds the
 * held archive again, so a page made later still gets data. Selecting a page records its index,
 * starts another load, and binds whatever archive is already held to that page.
 */
package com.sysavex.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.widget.smarttab.SmartTabLayout;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.account.HealthRecordFragment.ChronicRenalFailureFragment;
import com.sysavex.ui.account.HealthRecordFragment.HPCFragment;
import com.sysavex.ui.account.HealthRecordFragment.HealthRecordElseFragment;
import com.sysavex.ui.account.HealthRecordFragment.PMHFragment;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HeathRecordActivity extends BaseActivity implements
		SmartTabLayout.TabProvider, ViewPager.OnPageChangeListener {

	/**
	 * Page fragments, null until the adapter creates or restores them; setPageData skips a page
	 * whose field is still null.
	 */
	private ChronicRenalFailureFragment chronicRenalFailureFragment;                //慢性肾衰
	private HealthRecordElseFragment healthRecordElseFragment;						//健康记录--其他
	private HPCFragment hpcFragment;                                                //现病史
	private PMHFragment pmhFragment;                                                //(既往史)

	private ViewPager viewPager;
	private SmartTabLayout tab;

	private ProgressBar pb_loadProgess;

	FragmentPagerAdapter adapter;

	/**
	 * Tab titles by page index, read by createTabView; their order must follow getItem's positions
	 * and their count must match getCount.
	 */
	String[] tags = new String[] { "慢性肾脏病", "现病史", "既往病史", "其它" };

	/**
	 * Archive from the latest successful load; while it is null, setPageData binds nothing.
	 */
	private HealthArchives healthArchives;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_health_record);
		setTitle(R.string.title_basic_healthrecord);

		tab = (SmartTabLayout) findViewById(R.id.tab);
		pb_loadProgess = (ProgressBar) findViewById(R.id.pb_loadProgess);

		tab.setDefaultTabTextColor(getResources().getColorStateList(
				R.color.color_blue_gray_text));
		// Each tab's view is built by this activity's createTabView rather than by the library's
		// default.
		tab.setCustomTabView(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		adapter = new InnerPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tab.setViewPager(viewPager);
		// Page changes reach onPageSelected through the tab layout.
		tab.setOnPageChangeListener(this);

		AccountController.getInstance().loadHealthArchives(
				new TaskListener<HealthArchives>() {
					@Override
					public void onTaskStart() {
						pb_loadProgess.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTaskSucess(HealthArchives healthArchives) {
						HeathRecordActivity.this.healthArchives = healthArchives;
						setPageData();
						// Bound first, then moved to the page from the "Position" extra; with no
						// extra it stays on page 0, which was just bound.
						int position = getIntent().getIntExtra("Position", 0);
						viewPager.setCurrentItem(position);
					}

					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
						UIUtils.toast(errorMsg);
					}

					@Override
					public void onTaskFinish() {
						pb_loadProgess.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public View createTabView(ViewGroup container, int position,
			PagerAdapter adapter) {
		// One centred label filling its tab, with tab text colours taken from a colour state list.
		TextView textView = new TextView(this);
		textView.setText(tags[position]);
		textView.setTextColor(getResources().getColorStateList(
				R.color.color_blue_gray_tab));
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	/**
	 * Supplies the four pages and keeps the activity's page fields pointing at the fragments
	 * actually shown.
	 */
	private class InnerPagerAdapter extends FragmentPagerAdapter {
		/** Whether this update added a page; its view exists once the update is done. */
		private boolean pageCreated;

		public InnerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;

			// Reuses the fragment already held in the field and creates one only when the field is
			// null; any position above 2 maps to the "other" page.
			if (position == 0) {
				if (chronicRenalFailureFragment == null)
					chronicRenalFailureFragment = new ChronicRenalFailureFragment();
				fragment = chronicRenalFailureFragment;
			} else if (position == 1) {
				if (hpcFragment == null)
					hpcFragment = new HPCFragment();
				fragment = hpcFragment;
			} else if (position == 2) {
				if (pmhFragment == null)
					pmhFragment = new PMHFragment();
				fragment = pmhFragment;
			} else {
				if (healthRecordElseFragment == null)
					healthRecordElseFragment = new HealthRecordElseFragment();
				fragment = healthRecordElseFragment;
			}

			return fragment;
		}

		/**
		 * Keeps each page added in its field, also one the fragment manager restored when the
		 * activity was made again, for which getItem is not asked.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			if (position == 0) {
				chronicRenalFailureFragment = (ChronicRenalFailureFragment) fragment;
			} else if (position == 1) {
				hpcFragment = (HPCFragment) fragment;
			} else if (position == 2) {
				pmhFragment = (PMHFragment) fragment;
			} else {
				healthRecordElseFragment = (HealthRecordElseFragment) fragment;
			}
			pageCreated = true;
			return fragment;
		}

		/** Binds the archive held to the current page when the update has made a page. */
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// The flag is cleared before binding, so an update that added no page does not bind
			// again.
			if (pageCreated) {
				pageCreated = false;
				setPageData();
			}
		}

		@Override
		public int getCount() {
			// Fixed at four, matching the four entries in tags.
			return 4;
		}
	}

	/**
	 * Builds four new page fragments in a list of its own; none of them is stored in the fields
	 * that setPageData reads.
	 */
	private List<Fragment> createPages() {
		List<Fragment> result = new ArrayList<Fragment>();
		
		result.add(new ChronicRenalFailureFragment());
		result.add(new HealthRecordElseFragment());
		result.add(new HPCFragment());
		result.add(new PMHFragment());

		return result;
	}

	/**
	 * Index of the page setPageData binds to; it starts at 0 for the first page and changes only
	 * in onPageSelected.
	 */
	private int currentPageIndex = 0;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Stored before setPageData runs, so the newly selected page is the one that gets bound.
		currentPageIndex = position;

		AccountController.getInstance().loadHealthArchives(
				new TaskListener<HealthArchives>() {
					@Override
					public void onTaskStart() {
						pb_loadProgess.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTaskSucess(HealthArchives healthArchives) {
						// Only replaces the held archive; it is bound to a page the next time
						// setPageData runs.
						HeathRecordActivity.this.healthArchives = healthArchives;
					}

					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
						UIUtils.toast(errorMsg);
					}

					@Override
					public void onTaskFinish() {
						pb_loadProgess.setVisibility(View.GONE);
					}
				});

		// Runs as soon as the new load starts, so it binds the archive held so far; e.g. after the
		// first load, swiping to page 2 binds that earlier archive to pmhFragment.
		setPageData();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	/**
	 * Binds the held archive to the one page at currentPageIndex (0 chronic, 1 HPC, 2 PMH, 3
	 * other); it does nothing when the archive or that fragment is still null.
	 */
	private void setPageData() {
		if (healthArchives != null) {
			if (currentPageIndex == 0) {
				if (chronicRenalFailureFragment != null)
					chronicRenalFailureFragment.bindData(healthArchives);
			} else if (currentPageIndex == 1) {
				if (hpcFragment != null)
					hpcFragment.bindData(healthArchives);
			} else if (currentPageIndex == 2) {
				if (pmhFragment != null)
					pmhFragment.bindData(healthArchives);
			} else if (currentPageIndex == 3) {
				if (healthRecordElseFragment != null)
					healthRecordElseFragment.bindData(healthArchives);
			}
		}
	}
}
