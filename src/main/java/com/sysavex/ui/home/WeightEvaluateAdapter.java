/*
 * Lists evaluation levels for a month or year, one row per item with an icon, label and colour for
 * the level, the item's day count and its share of all days. The constructor sums every item's
 * values into totalDays once, so shares are relative to the list as it was when the adapter was
 * built. Rows reuse inflated views through ViewHolder.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.WeightOfMonthOrYear;
import com.sysavex.utils.StringUtils;

import java.util.List;

/**
 * @ClassName: WeightEvaluateAdapter
 * @Description: 体重评价adapter
 * 
 */
public class WeightEvaluateAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<WeightOfMonthOrYear.WeightItem> data;
	private Resources res;

	/**
	 * Sum of values over all items, used as the denominator for the percentage column.
	 */
	private double totalDays = 0;

	public WeightEvaluateAdapter(Context context, List<WeightOfMonthOrYear.WeightItem> list) {
		mInflater = LayoutInflater.from(context);
		data = list;
		res = context.getResources();

		for (WeightOfMonthOrYear.WeightItem weightItem : list) {
			totalDays += weightItem.values;
		}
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
		ViewHolder viewHolder = null;

		// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_weight_evaluate, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			viewHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
			viewHolder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WeightOfMonthOrYear.WeightItem item = data.get(position);
		// Each known evaluate constant sets the icon, label and colour together.
		if (item.evaluate == WeightOfMonthOrYear.EVALUATE_VERY_GOOD) {// 非常好
			viewHolder.tv_level.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_very_good), null, null, null);
			viewHolder.tv_level.setText("非常好");
			viewHolder.tv_level.setTextColor(res.getColor(R.color.evaluate_green));
		} else if (item.evaluate == WeightOfMonthOrYear.EVALUATE_NORMAL) {// 一般
			viewHolder.tv_level.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_normal), null, null, null);
			viewHolder.tv_level.setText("一般");
			viewHolder.tv_level.setTextColor(res.getColor(R.color.evaluate_blue));
		} else if (item.evaluate == WeightOfMonthOrYear.EVALUATE_BAD) {// 太差了
			viewHolder.tv_level.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_very_bad), null, null, null);
			viewHolder.tv_level.setText("太差了");
			viewHolder.tv_level.setTextColor(res.getColor(R.color.evaluate_pink));
		} else if (item.evaluate == WeightOfMonthOrYear.EVALUATE_DANGER) {// 危险
			viewHolder.tv_level.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_danger), null, null, null);
			viewHolder.tv_level.setText("危险");
			viewHolder.tv_level.setTextColor(res.getColor(R.color.evaluate_red));
		} else if (item.evaluate == WeightOfMonthOrYear.EVALUATE_NO_EDIT) {// 未填写
			viewHolder.tv_level.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_no_edit), null, null, null);
			viewHolder.tv_level.setText("未填写");
			viewHolder.tv_level.setTextColor(res.getColor(R.color.evaluate_gray));
		}
		viewHolder.tv_days.setText(item.values + "天");

		// For example, 6 days out of a total of 20 gives 6 * 100.0 / 20 = 30.0, formatted by
		// formatNPoint with 1 and followed by "%". When the total is 0, the percentage text is not
		// set.
		if (totalDays > 0) {
			viewHolder.tv_percent.setText(StringUtils.formatNPoint((item.values * 100.0) / totalDays, 1) + "%");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_level;
		TextView tv_days;
		TextView tv_percent;
	}
}
