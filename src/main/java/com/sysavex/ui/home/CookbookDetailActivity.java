/*
 * Shows the nutrition detail of one cookbook item: name, protein figure and thumbnail come from
 * the "cookbook" intent extra, while the nutrient rows and up to four colored tags come from the
 * "cookbookRecord" extra. onCreate reads both extras, getdata turns the record into NutrientIntake
 * rows, and a nested adapter binds those rows to the ListView. That adapter also rebuilds the
 * activity's tag container each time it binds a row, reading the record through the enclosing
 * instance. Both extras must be present, since their fields are read without null checks.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.CookbookItem;
import com.sysavex.model.CookbookRecord;
import com.sysavex.model.NutrientIntake;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CookbookDetailActivity extends BaseActivity {
    private Context context;
    private List<NutrientIntake> nutrientIntakes;
    /**
     * Resolves to the nested CookbookAdapter below, which shadows the package's top-level
     * CookbookAdapter inside this class.
     */
    private CookbookAdapter cookbookAdapter;
    private CookbookItem cookbookItem;
    private CookbookRecord cookbookRecord;
    private LinearLayout.LayoutParams lp;
    /**
     * Holds the three text views of one nutrient row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_elementName;
        TextView tv_elementValue;
        TextView tv_unit;
    }

    private ImageView iv_cookbookIcon;
    private TextView tv_foodName;
    private TextView tv_energy;
    private ListView lv_elements;
    private LinearLayout tag_container;

    /**
     * Builds 23 rows in fixed display order, each pairing a label, the record's value turned to
     * text by String.valueOf, and a unit; reordering these lines reorders the list. cookbookRecord
     * must be set before this runs.
     */
    private void getdata() {
        nutrientIntakes = new ArrayList<>();
        nutrientIntakes.add(new NutrientIntake("钙", String.valueOf(cookbookRecord.calcium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素A", String.valueOf(cookbookRecord.vitamin_a), "微克"));
        nutrientIntakes.add(new NutrientIntake("锌", String.valueOf(cookbookRecord.zinc), "毫克"));
        nutrientIntakes.add(new NutrientIntake("镁", String.valueOf(cookbookRecord.magnesium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素C", String.valueOf(cookbookRecord.vitamin_c), "毫克"));
        nutrientIntakes.add(new NutrientIntake("膳食纤维", String.valueOf(cookbookRecord.fiber_dietary), "克"));
        nutrientIntakes.add(new NutrientIntake("硒", String.valueOf(cookbookRecord.selenium), "微克"));
        nutrientIntakes.add(new NutrientIntake("铜", String.valueOf(cookbookRecord.copper), "毫克"));
        nutrientIntakes.add(new NutrientIntake("碳水化合物", String.valueOf(cookbookRecord.carbohydrate), "克"));
        nutrientIntakes.add(new NutrientIntake("磷", String.valueOf(cookbookRecord.phosphor), "毫克"));
        nutrientIntakes.add(new NutrientIntake("脂肪", String.valueOf(cookbookRecord.fat), "克"));
        nutrientIntakes.add(new NutrientIntake("烟酸", String.valueOf(cookbookRecord.niacin), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素E", String.valueOf(cookbookRecord.vitamin_e), "毫克"));
        nutrientIntakes.add(new NutrientIntake("锰", String.valueOf(cookbookRecord.manganese), "毫克"));
        nutrientIntakes.add(new NutrientIntake("胆固醇", String.valueOf(cookbookRecord.cholesterol), "毫克"));
        nutrientIntakes.add(new NutrientIntake("铁", String.valueOf(cookbookRecord.iron), "毫克"));
        nutrientIntakes.add(new NutrientIntake("钾", String.valueOf(cookbookRecord.kalium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("钠", String.valueOf(cookbookRecord.natrium), "毫克"));
        nutrientIntakes.add(new NutrientIntake("维生素B1", String.valueOf(cookbookRecord.thiamine), "毫克"));
        nutrientIntakes.add(new NutrientIntake("蛋白质", String.valueOf(cookbookRecord.protein), "克"));
        nutrientIntakes.add(new NutrientIntake("维生素B2", String.valueOf(cookbookRecord.lactoflavin), "毫克"));
        nutrientIntakes.add(new NutrientIntake("热量", String.valueOf(cookbookRecord.calory), "大卡"));
        nutrientIntakes.add(new NutrientIntake("胡萝卜素", String.valueOf(cookbookRecord.carotene), "微克"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook_detail);
        iv_cookbookIcon = (ImageView) findViewById(R.id.iv_cookbookIcon);
        tv_foodName = (TextView) findViewById(R.id.tv_foodName);
        tv_energy = (TextView) findViewById(R.id.tv_energy);
        lv_elements = (ListView) findViewById(R.id.lv_elements);
        tag_container = (LinearLayout) findViewById(R.id.tag_container);

        // Each extra is cast to its model type; a missing extra gives null, and the later reads of
        // its fields then fail.
        cookbookItem = (CookbookItem) getIntent().getSerializableExtra("cookbook");
        cookbookRecord = (CookbookRecord) getIntent().getSerializableExtra("cookbookRecord");

        // Must run after the record is read and before the adapter is built, because the adapter
        // keeps a reference to this exact list.
        getdata();
        cookbookAdapter = new CookbookAdapter(this,nutrientIntakes);
        lv_elements.setAdapter(cookbookAdapter);

        setTitle(cookbookItem.title);
        tv_foodName.setText(cookbookItem.title);
        // This view shows the item's protein, formatted by format2Point and given a grams suffix.
        tv_energy.setText(StringUtils.format2Point(cookbookItem.protein)+"克");
        // No display options are passed, so the loader's defaults apply.
        ImageLoaderHelper.getImageLoader().displayImage(cookbookItem.thumb_img,iv_cookbookIcon);

    }

    /**
     * Inner rather than static so getView can reach the activity's cookbookRecord and
     * tag_container.
     */
    class CookbookAdapter extends BaseAdapter {

        private List<NutrientIntake> data;
        private LayoutInflater mInflater;
        private Context context;

        private LinearLayout.LayoutParams lp;

        @Override
        public int getCount() {
            return data.size();
        }


        public CookbookAdapter(Context context, List<NutrientIntake> data) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.data = data;
        }

        @Override
        public Object getItem(int position) {
            // Returns the NutrientIntake at that position from the backing list.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_other_element, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_elementName = (TextView) convertView.findViewById(R.id.tv_elementName);
                viewHolder.tv_elementValue = (TextView) convertView.findViewById(R.id.tv_elementValue);
                viewHolder.tv_unit = (TextView)convertView.findViewById(R.id.tv_unit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are bound from the list built by getdata, in the same order it added them.
            NutrientIntake nutrientIntake = data.get(position);
            viewHolder.tv_elementName.setText(nutrientIntake.getName());
            viewHolder.tv_elementValue.setText(nutrientIntake.getValue());
            viewHolder.tv_unit.setText(nutrientIntake.getUnit());

            //显示标签
            String[] tag = cookbookRecord.tag;
            // Tags come from the record rather than from the row being bound, so every row bind
            // redraws the same header chips; clearing first keeps repeated binds from stacking
            // duplicates, and null tags leave the container as it was.
            if (tag != null) {
                tag_container.removeAllViews();

                int color = 0;
                //最多显示4个标签
                for (int j = 0; j < tag.length && j <= 3; j++) {
                    TextView tagView =  (TextView) mInflater.inflate(R.layout.item_txt_tag, null);
                    // These margins are 5 raw pixels, since setMargins takes pixel values and no
                    // dp conversion is applied here.
                    lp.setMargins(5, 5, 5, 5);
                    tagView.setLayoutParams(lp);
                    // An empty tag stops the loop, so any later tags are not shown.
                    if (tag[j].equals(""))
                        break;
                    tagView.setText(tag[j]);
                    // mutate detaches this chip's background so recoloring it leaves other chips
                    // unaffected.
                    GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();

                    // A tag outside the four low/high pairs keeps the previous tag's color, or 0
                    // if it is the first chip.
                    if (tag[j].equalsIgnoreCase("低热量") || tag[j].equals("高热量"))
                        color = context.getResources().getColor(R.color.tag_heat);
                    else if (tag[j].equalsIgnoreCase("低脂肪") || tag[j].equals("高脂肪"))
                        color = context.getResources().getColor(R.color.tag_fat);
                    else if (tag[j].equalsIgnoreCase("低纤维") || tag[j].equals("高纤维"))
                        color = context.getResources().getColor(R.color.tag_fiber);
                    else if (tag[j].equalsIgnoreCase("低蛋白") || tag[j].equals("高蛋白"))
                        color = context.getResources().getColor(R.color.tag_glair);

                    drawable.setColor(color);
                    tag_container.addView(tagView);
                    // Logs each displayed tag under the "dd" tag.
                    LogUtils.d("dd", tag[j]);
                }
            }
            return convertView;
        }

    }
}
