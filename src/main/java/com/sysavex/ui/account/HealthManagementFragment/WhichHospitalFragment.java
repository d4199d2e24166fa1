/*
 * Lets the user choose a province and a city from two linked wheels fed by RegionDataProvider and
 * type a hospital name, then sends all three through AccountController.pushAddress and moves to
 * UserNameFragment when that succeeds. Regions load asynchronously in onCreateView; their callback
 * fills the province wheel and calls the province listener by hand so that the city wheel holds
 * that province's children. The province listener rebuilds the shared cities list on every change.
 * Confirm reads the two wheel positions back as indexes into regions and its childRegion lists.
 * The forget button skips to UserNameFragment without sending anything.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在医院填写
 * 
 */
public class WhichHospitalFragment extends BaseFragment implements
		View.OnClickListener {
	RegionDataProvider provider = RegionDataProvider.getInstance();
	AccountController controller = AccountController.getInstance();
	
	private TextView btMakeSure;
	private TextView btFroget;
	private EditText etHospital;
	private String hospital;
	private String province;
	private String city;
	/**
	 * These plain name lists back the wheel adapters; cities is cleared and refilled in place for
	 * each province.
	 */
	private List<String> provinces;
	private List<String> cities;
	private WheelView wheel_city;
	private WheelView wheel_province;
	
	/**
	 * Holds the loaded region tree; it stays null until loadRegions succeeds.
	 */
	private List<Region> regions;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_which_hospital, null);

		provinces = new ArrayList<String>();
		cities = new ArrayList<String>();

		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		etHospital = (EditText) view.findViewById(R.id.et_hospital);
		wheel_city = (WheelView) view.findViewById(R.id.wheel_city);
		wheel_province = (WheelView) view.findViewById(R.id.wheel_province);
		wheel_province.addChangingListener(wheelListener_provice);

		provider.loadRegions(new TaskListener<List<Region>>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskSucess(List<Region> result) {
				// provinces is built in the same order as result, so a province wheel index is
				// also an index into regions.
				regions = result;
				for (Region obj : result) {
					provinces.add(obj.name);
				}
				long currentTimeMillis = System.currentTimeMillis();
				wheel_province.setAdapter(new ArrayWheelAdapter((ArrayList<String>) provinces));
				// Calling the listener with index 0 fills the city wheel for the first province,
				// because nothing else has given wheel_city an adapter yet.
				wheelListener_provice.onChanged(wheel_province, 0, 0);
				LogUtils.debug("耗时--->" +currentTimeMillis);
			}

			@Override
			public void onTaskFilad(int errorCode, String msg) {

			}

			@Override
			public void onTaskFinish() {

			}

		});
		return view;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			hospital = etHospital.getText().toString();
			// Reads regions, which is set only once loadRegions succeeds; until then the tap does
			// nothing. Province and city are read before the hospital text is checked.
			if (regions == null) {
				break;
			}
			province = regions.get(wheel_province.getCurrentItem()).name;
			// The city index is looked up in the child list of the selected province, which is the
			// same list the listener copied names from, so both indexes line up.
			city = regions.get(wheel_province.getCurrentItem()).childRegion.get(wheel_city.getCurrentItem()).name;
			if (hospital.isEmpty()) {
				UIUtils.toast("请输入您的医院哦~");
			} else {
				// Navigation waits for the server; on failure the message is shown and the user
				// stays on this screen.
				controller.pushAddress(province, city, hospital, new TaskListener<String>() {
					
					@Override
					public void onTaskStart() {
						
					}
					
					@Override
					public void onTaskSucess(String result) {
						JumpToNextFrament(new UserNameFragment(), (FragmentActivity) getAttachedActivity());
					}
					
					@Override
					public void onTaskFilad(int errorCode, String msg) {
						UIUtils.toast(msg);
					}
					
					@Override
					public void onTaskFinish() {
						
					}
				});
				
				city = cities.get(wheel_city.getCurrentItem());
			}
			break;
		case R.id.btn_forget:
			JumpToNextFrament(new UserNameFragment(), (FragmentActivity)getAttachedActivity());
			break;

		default:
			break;
		}
	}
	
	OnWheelChangedListener wheelListener_provice = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			province = regions.get(newValue).name;
			cities.clear();
			// For example, picking province index 3 copies the names in regions.get(3).childRegion
			// into cities in order, so city index k maps to childRegion.get(k).
			for (Region obj : regions.get(newValue).childRegion) {
				cities.add(obj.name);
			}
			wheel_city.setAdapter(new ArrayWheelAdapter((ArrayList<String>) cities));
		}
	};
	
	/**
	 * A wheel adapter over a list of strings. It keeps the list it is given, so the province and
	 * city adapters read provinces and cities directly.
	 */
	class ArrayWheelAdapter implements WheelAdapter {
		private ArrayList<String> data;

		public ArrayWheelAdapter(ArrayList<String> data) {
			this.data = data;
		}

		@Override
		public int getItemsCount() {
			return data.size();
		}

		@Override
		public String getItem(int index) {
			return data.get(index);
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}

	}
}
