/*
 * Lets a WheelView show a list of Region objects: the item count is the list size (zero for a null
 * list), and the text for each index is that region's name.
 */
package com.sysavex.ui.dialyze;

import com.android.widget.wheelview.WheelAdapter;
import com.sysavex.model.Region;

import java.util.List;

/**
 *         所有 的地址控件的适配器
 */


public class AddressAdapter implements WheelAdapter {

    private List<Region> datas;

    public AddressAdapter(List<Region> datas) {
        this.datas = datas;
    }


    @Override
    public int getItemsCount() {
        int ret = 0;
        if (datas != null) {
            ret = datas.size();
        }
        return ret;
    }

    @Override
    public String getItem(int index) {
        return datas.get(index).name;
    }

    @Override
    public int getMaximumLength() {
        return datas.size();
    }
}
