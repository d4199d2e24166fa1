/*
 * Lets the user pick a province and city on two linked wheels and type a hospital name, then sends
 * all three through AccountController.pushAddress. Regions load asynchronously from
 * RegionDataProvider. When they arrive, province names fill the province wheel, and the province
 * listener fills the city wheel from the chosen Region's childRegion list. Until that load
 * completes, regions is null and the confirm button does nothing.
 */
package com.sysavex.ui.account.HealthRecordActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.RegionDataProvider;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.Region;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写医院：选择省份、城市并输入医院名称
 * 
 */
public class ChooseHosipitalActivity extends BaseActivity implements
		View.OnClickListener {
	RegionDataProvider provider = RegionDataProvider.getInstance();
	AccountController controller = AccountController.getInstance();
	private TextView btMakeSure;
	private WheelView wheel_province, wheel_city;
	private EditText etHospital;
	// 记录省份list
	private List<String> provinces;
	/**
	 * Set only by the load callback. The province wheel position indexes this list, and the city
	 * wheel position indexes the chosen entry's childRegion list.
	 */
	private List<Region> regions;
	/**
	 * Reused for every province: the listener clears and refills this same list, then wraps it in
	 * a new adapter that holds the list itself.
	 */
	private List<String> cities;
	private String province, city, hospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hospital);
		setTitle("填写医院");
		provinces = new ArrayList<String>();
		cities = new ArrayList<String>();
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		btMakeSure.setOnClickListener(this);

		etHospital = (EditText) findViewById(R.id.et_hospital);
		wheel_city = (WheelView) findViewById(R.id.wheel_city);
		wheel_province = (WheelView) findViewById(R.id.wheel_province);
		wheel_province.addChangingListener(wheelListener_provice);
		provider.loadRegions(new TaskListener<List<Region>>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskSucess(List<Region> data) {
				regions = data;
				for (Region region : data) {
					// provinces keeps the same order as regions, so a wheel position maps straight
					// back to a Region.
					provinces.add(region.name);
				}
				wheel_province
						.setAdapter(new ArrayWheelAdapter(
								(ArrayList<String>) provinces));
				// Calling the listener directly with position 0 fills the city wheel for the first
				// province; if that Region has three children, the city wheel gets three items.
				wheelListener_provice.onChanged(wheel_province, 0, 0);

			}

			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {

			}

			@Override
			public void onTaskFinish() {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_makeSure:
			hospital = etHospital.getText().toString();
			// Until the regions are loaded the wheels are empty, so there is nothing to send yet.
			if (regions == null) {
				break;
			}
			// Both names are taken from regions by current wheel positions, not from the province
			// field the listener sets.
			province = regions.get(wheel_province.getCurrentItem()).name;
			city = regions
					.get(wheel_province.getCurrentItem())
					.childRegion
					.get(wheel_city.getCurrentItem()).name;

			// An empty hospital name only shows a warning, and nothing is sent.
			if (hospital.isEmpty()) {
				UIUtils.toast("请输入您的医院哦~");
			} else {
				controller.pushAddress(province, city, hospital,
						new TaskListener<String>() {

							@Override
							public void onTaskStart() {
							}

							@Override
							public void onTaskSucess(String data) {
								// On success the screen closes; on failure the server's error
								// message is shown and the screen stays.
								UIUtils.toast("修改成功");
								finish();
							}

							@Override
							public void onTaskFilad(int errorCode,
									String errorMsg) {
								UIUtils.toast(errorMsg);
							}

							@Override
							public void onTaskFinish() {
							}
						});

				city = cities.get(wheel_city.getCurrentItem());
			}
			break;

		default:
			break;
		}
	}

	// 记录改变省份的监听 把改省份下面的城市给加进去
	OnWheelChangedListener wheelListener_provice = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only runs once regions is set, because the province wheel has no adapter or items
			// before the load callback.
			province = regions.get(newValue).name;
			cities.clear();
			for (Region region : regions.get(newValue).childRegion) {
				cities.add(region.name);
			}
			wheel_city.setAdapter(new ArrayWheelAdapter((ArrayList<String>) cities));
		}
	};

	class ArrayWheelAdapter implements WheelAdapter {

		private ArrayList<String> data;

		/**
		 * Keeps the given list rather than a copy, so later changes to that list show through this
		 * adapter.
		 */
		public ArrayWheelAdapter(ArrayList<String> data) {
			this.data = data;
		}

		@Override
		public int getItemsCount() {
			return data.size();
		}

		@Override
		public String getItem(int index) {
			// An index at or past the end returns the last item; for example, size 3 and index 5
			// gives item 2. For that case the list must be non-empty.
			return index >= data.size() ? data.get(data.size() - 1) : data
					.get(index);
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}
}
