/*
 * Lets the user pick a province and a city on two linked wheels and type an address, then sends
 * all three through DialyzeController. initView loads the region tree asynchronously. On success
 * the province wheel starts on the entry named 北京, or on index 0 if none matches, and the city
 * wheel shows that province's childRegion list. onChanged only records each wheel's newest index,
 * and onScrollingFinished uses it to rebuild the city wheel and update the stored names. Wheel
 * listeners are added only after both adapters are set, so this activity gets no wheel events
 * before the lists exist.
 */
package com.sysavex.ui.dialyze;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.OnWheelScrollListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.RegionDataProvider;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.Region;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DialyzeAddressAdd extends BaseActivity implements OnWheelChangedListener, OnWheelScrollListener, View.OnClickListener {
    private WheelView wv_citys;
    private WheelView wv_provices;
    private EditText et_input_address;
    private Button btn_ensure;
    /**
     * Replaced by the loaded list on success; the empty lists made in initView only stand until
     * then.
     */
    private List<Region> provinces;
    private List<Region> citys;
    private AddressAdapter provinceAdapter;
    private AddressAdapter cityAdapter;

    private RegionDataProvider regionDataProvider;
    private DialyzeController dialyzeController;

    /**
     * Latest indices from onChanged; cur_city starts at 0 and is not changed when the province
     * changes.
     */
    private int cur_city;
    private int cur_province;
    /**
     * Names sent on confirm; they stay null until the regions load, which onClick checks before
     * sending.
     */
    private String provincename;
    private String cityname;
    private String atk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        setTitle("透析地点的添加");
        initView();
    }

    private void initView() {
        regionDataProvider = RegionDataProvider.getInstance();
        provinces = new ArrayList<Region>();
        citys = new ArrayList<Region>();
        dialyzeController = DialyzeController.getInstance();
        wv_citys = (WheelView) findViewById(R.id.add_address_city);
        wv_provices = (WheelView) findViewById(R.id.add_address_province);
        et_input_address = (EditText) findViewById(R.id.et_input_address);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
        btn_ensure.setOnClickListener(this);
        regionDataProvider.loadRegions(new TaskListener<List<Region>>() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(List<Region> datas) {
                if (datas != null) {
                    provinces = datas;
                    // j stays 0 when no province is named 北京, so the first province becomes the
                    // default.
                    int j=0;
                    for (int i = 0; i < provinces.size(); i++) {

                        if(provinces.get(i).name.equals("北京")){
                            j=i;
                            break;
                        }
                    }
                    // The chosen province needs at least one child region, because its first city
                    // sets the initial cityname.
                    citys= provinces.get(j).childRegion;
                    provinceAdapter = new AddressAdapter(provinces);
                    cityAdapter = new AddressAdapter(citys);
                    wv_provices.setAdapter(provinceAdapter);
                    wv_citys.setAdapter(cityAdapter);
                    provincename = provinces.get(j).name;
                    cityname = citys.get(0).name;
                    // Runs before this activity is added as a listener, so onChanged is not called
                    // and cur_province is set by hand.
                    wv_provices.setCurrentItem(j);
                    cur_province = j;
                    wv_provices.addChangingListener(DialyzeAddressAdd.this);
                    wv_provices.addScrollingListener(DialyzeAddressAdd.this);
                    wv_citys.addChangingListener(DialyzeAddressAdd.this);
                    wv_citys.addScrollingListener(DialyzeAddressAdd.this);
                }
            }

            @Override
            public void onTaskFilad(int errorCode, String error) {

            }

            @Override
            public void onTaskFinish() {

            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only stores the index; the city list and names change when scrolling finishes, so a
        // fling across many provinces rebuilds the city wheel once.
        int id = wheel.getId();
        switch (id) {
            case R.id.add_address_province:
                cur_province = newValue;
                break;
            case R.id.add_address_city:
                cur_city = newValue;
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int id = wheel.getId();
        switch (id) {
            case R.id.add_address_province:
                // When the province wheel stops, the city wheel gets a new adapter over that
                // province's children. cityname is then read at the city wheel's current index
                // after the swap.
                citys = provinces.get(cur_province).childRegion;
                cityAdapter = new AddressAdapter(citys);
                wv_citys.setAdapter(cityAdapter);
                provincename = provinces.get(cur_province).name;
                cityname = citys.get(wv_citys.getCurrentItem()).name;
                break;
            case R.id.add_address_city:
                // cur_city indexes the current citys list, which the province branch replaces
                // whenever the province wheel stops.
                cityname = citys.get(cur_city).name;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_ensure:
                String address = et_input_address.getText().toString();
                // Only zero-length input is rejected here.
                // Until the regions load there is no province or city to send, so a tap sends nothing.
                if (address == "" || address.length() == 0) {
                    UIUtils.toast("请输入20字以内的透析地址");
                } else if (provincename != null) {
                    dialyzeController.pushDialyzeAddress(provincename, cityname, address, new TaskListener<String>() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void onTaskSucess(String jsonObject) {
                            UIUtils.toast("透析地点添加成功");
                            // RESULT_OK tells the caller an address was added; on failure only a
                            // toast is shown and the screen stays open.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onTaskFilad(int errorCode, String error) {
                            UIUtils.toast("透析地点添加失败");
                        }

                        @Override
                        public void onTaskFinish() {

                        }
                    });
                }
                break;
        }
    }
}
