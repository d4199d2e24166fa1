/*
 * Shows the intake of other nutrients from a DietRecord passed in the launching Intent under
 * "dietElementsRecord". onCreate reads the record and calls getdata, which builds a fixed, ordered
 * list of seventeen NutrientIntake rows, each holding a name, the value as text and a unit.
 * onCreate then binds that list to ElementsAdapter, which fills each row through a cached
 * ViewHolder. The record must be read before getdata runs, because getdata reads the record's
 * fields directly.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.DietRecord;
import com.sysavex.model.NutrientIntake;
import com.sysavex.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他营养素摄入量界面
 *
 */
public class OtherElementActivity extends BaseActivity {
    private ListView lv_elementList;

    private ElementsAdapter elementsAdapter;
    /**
     * Set only from the Intent extra in onCreate; getdata dereferences it, so it must not be null
     * by then.
     */
    private DietRecord dietRecord;

    /**
     * Built by getdata and then passed by reference to the adapter.
     */
    private List<NutrientIntake> nutrientIntakes;

    /**
     * Each call replaces the list with a new one. String.valueOf turns each field into text the
     * way Java prints that type, and the order of the adds is the order of the rows on screen.
     */
    private void getdata() {
        nutrientIntakes = new ArrayList<NutrientIntake>();
        nutrientIntakes.add(new NutrientIntake("钙", String.valueOf(dietRecord.calcium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素A", String.valueOf(dietRecord.vitamin_a), "微克"));
        nutrientIntakes.add(new NutrientIntake("锌", String.valueOf(dietRecord.zinc), "毫克"));
        nutrientIntakes.add(new NutrientIntake("镁", String.valueOf(dietRecord.magnesium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素C", String.valueOf(dietRecord.vitamin_c), "毫克"));
        nutrientIntakes.add(new NutrientIntake("膳食纤维", String.valueOf(dietRecord.fiber_dietary), "克"));
        nutrientIntakes.add(new NutrientIntake("硒", String.valueOf(dietRecord.selenium), "微克"));
        nutrientIntakes.add(new NutrientIntake("铜", String.valueOf(dietRecord.copper), "毫克"));
        nutrientIntakes.add(new NutrientIntake("脂肪", String.valueOf(dietRecord.fat), "克"));
        nutrientIntakes.add(new NutrientIntake("维生素E", String.valueOf(dietRecord.vitamin_e), "毫克"));
        nutrientIntakes.add(new NutrientIntake("锰", String.valueOf(dietRecord.manganese), "毫克"));
        nutrientIntakes.add(new NutrientIntake("胆固醇", String.valueOf(dietRecord.cholesterol), "毫克"));
        nutrientIntakes.add(new NutrientIntake("铁", String.valueOf(dietRecord.iron), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素B1", String.valueOf(dietRecord.thiamine), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素B2", String.valueOf(dietRecord.lactoflavin), "毫克"));
        nutrientIntakes.add(new NutrientIntake("热量", String.valueOf(dietRecord.calory), "大卡"));
        nutrientIntakes.add(new NutrientIntake("胡萝卜素", String.valueOf(dietRecord.carotene), "微克"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_element);

        // The key must match the one the launching screen used, and the object must be a
        // DietRecord or the cast fails.
        dietRecord = (DietRecord) getIntent().getSerializableExtra("dietElementsRecord");

        // Runs before the adapter is created, because the adapter keeps the list that getdata
        // assigns.
        getdata();
        lv_elementList = (ListView) findViewById(R.id.lv_elementList);
        elementsAdapter = new ElementsAdapter(this, nutrientIntakes);
        lv_elementList.setAdapter(elementsAdapter);
        setTitle(R.string.title_otherElementIntake);

    }

    /**
     * Caches the three TextViews of a row so a recycled row skips findViewById; it is stored in
     * the row's tag.
     */
    static class ViewHolder {
        TextView tv_elementName;//成分名称
        TextView tv_elementValue;//成分摄入量
        TextView tv_unit;//单位

    }


    /**
     * 其他营养素摄入量
     *
     */
    class ElementsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<NutrientIntake> data;

        public ElementsAdapter(Context context, List<NutrientIntake> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first time a row is shown, it is inflated and its holder is built and attached
            // as the tag; later reuse reads the holder back from the tag.
            if(convertView==null){
                convertView = mInflater.inflate(R.layout.item_other_element, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_elementName = (TextView) convertView.findViewById(R.id.tv_elementName);
                viewHolder.tv_elementValue = (TextView) convertView
                        .findViewById(R.id.tv_elementValue);
                viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            NutrientIntake nutrientIntake = data.get(position);
            viewHolder.tv_elementName.setText(nutrientIntake.getName());
            viewHolder.tv_elementValue.setText(nutrientIntake.getValue());
            viewHolder.tv_unit.setText(nutrientIntake.getUnit());

            return convertView;
        }
    }
}
