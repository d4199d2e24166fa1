/*
 * Shows the yearly weight history as a list of pie charts, one row per year. onCreateView inflates
 * the layout and keeps the list and the progress bar. onActivityCreated then asks
 * WeightController.loadWeightOfYear for the data, showing the progress bar while the task runs and
 * hiding it when the task finishes. On success the entries are sorted newest first and handed to
 * PieAdapter. For each row, PieAdapter turns the entry's weightItems into pie slices coloured by
 * evaluation code and puts a nested WeightEvaluateAdapter under the pie that lists the same items.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.sysavex.R;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.WeightController;
import com.sysavex.model.WeightOfMonthOrYear;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.AutoListView;
import com.sysavex.ui.view.PieChartView;
import com.sysavex.utils.LogUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史体重-年期界面
 */
public class HistoryWeightYearFragment extends BaseFragment {

    private WeightController weightController = WeightController.getInstance();
    /**
     * Both views are assigned in onCreateView and read later by the load callbacks, so those
     * callbacks rely on onCreateView having run first.
     */
    private ProgressBar progressBar;
    private AutoListView autoListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_weight_history, null);
        autoListView = (AutoListView) contentView.findViewById(R.id.list);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, after the views have been assigned,
        // because onTaskStart and onTaskFinish touch the progress bar.
        weightController.loadWeightOfYear(new TaskListener<List<WeightOfMonthOrYear>>() {
            @Override
            public void onTaskStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTaskSucess(List<WeightOfMonthOrYear> weightOfMonthOrYear) {

                // Sorts in place by the numeric parts of each date read as one number, each part
                // two digits up, larger first. For example, "2016-1" gives 201601 and sorts ahead
                // of "2015-12" at 201512.
                Collections.sort(weightOfMonthOrYear, new Comparator<WeightOfMonthOrYear>() {

                    @Override
                    public int compare(WeightOfMonthOrYear lhs, WeightOfMonthOrYear rhs) {
                        // 判断两个日期(年-月)的大小
                        if (TextUtils.isEmpty(lhs.date) || TextUtils.isEmpty(rhs.date)) {
                            return -1;
                        }

                        String[] tmpA = lhs.date.split("-");
                        String[] tmpB = rhs.date.split("-");

                        if (tmpA == null || tmpB == null) {
                            return -1;
                        }

                        // A date part that is not a whole number makes Integer.parseInt throw
                        // NumberFormatException, a RuntimeException, which the catch below
                        // handles.
                        try {
                            int a = 0;
                            int b = 0;

                            for (String x : tmpA) {
                                int tmp = Integer.parseInt(x);
                                // Each part shifts the running total two decimal places left
                                // before it is added, so "2015-12" gives 2015*100+12 = 201512.
                                a = a * 100 + tmp;
                            }

                            for (String x : tmpB) {
                                int tmp = Integer.parseInt(x);
                                b = b * 100 + tmp;
                            }

                            return a > b ? -1 : 1;
                        } catch (RuntimeException e) {

                            return -1;
                        }
                    }
                });

                // Logs each date in its sorted order so the comparator's result can be checked in
                // debug output.
                LogUtils.debug("排序后的日期:");
                for (WeightOfMonthOrYear w : weightOfMonthOrYear) {
                    LogUtils.debug(w.date);
                }

                // The adapter keeps the same list object that was just sorted, so its row order is
                // the newest-first order.
                autoListView.setAdapter(new PieAdapter(getAttachedActivity(), weightOfMonthOrYear));
            }

            @Override
            public void onTaskFilad(int errorCode, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each row is one WeightOfMonthOrYear entry from the sorted list, drawn as a pie chart with a
     * nested list of its weight items; getItemId returns 0 for every row.
     */
    class PieAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<WeightOfMonthOrYear> data;

        public PieAdapter(Context context, List<WeightOfMonthOrYear> data) {
            this.mInflater = LayoutInflater.from(context);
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is, but both child views are looked up again on every
            // call because no holder is kept.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weight_history_piet, null);
            }

            WeightOfMonthOrYear weightOfMonthOrYear = data.get(position);

            PieChartView pie = (PieChartView) convertView.findViewById(R.id.pie);
            AutoListView lv = (AutoListView) convertView.findViewById(R.id.lv);

            // One pie slice per weight item, in the same order as weightItems.
            PieChartView.DataItem dataItems[] = new PieChartView.DataItem[weightOfMonthOrYear.weightItems.size()];
            for (int i = 0; i < dataItems.length; i++) {
                WeightOfMonthOrYear.WeightItem weightItem = weightOfMonthOrYear.weightItems.get(i);
                dataItems[i] = new PieChartView.DataItem();
                // The cast to int truncates any fractional part toward zero.
                dataItems[i].value = (int) weightItem.values;

                // An evaluate code that matches none of the five constants leaves that slice's
                // colour and name at the DataItem defaults.
                if (weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_VERY_GOOD) { // 非常好
                    dataItems[i].color = Color.rgb(105, 189, 132);
                    dataItems[i].name = "非常好";
                } else if (weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_NORMAL) { // 一般
                    dataItems[i].color = Color.rgb(33, 157, 208);
                    dataItems[i].name = "一般";
                } else if (weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_BAD) { // 太差了
                    dataItems[i].color = Color.rgb(255, 115, 115);
                    dataItems[i].name = "太差了";
                } else if (weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_DANGER) { // 危险
                    dataItems[i].color = Color.rgb(181, 2, 2);
                    dataItems[i].name = "危险";
                } else if (weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_NO_EDIT) { // 未填写
                    dataItems[i].color = Color.rgb(174, 191, 203);
                    dataItems[i].name = "未填写";
                }

            }

            String bigTitle = null;
            String smallTitle = null;

            // 第一条数据为当前数据
            if (position == 0) {
                Calendar calendar = Calendar.getInstance();
                bigTitle = calendar.get(Calendar.YEAR) + "年";
                smallTitle = "截止" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
            } else {
                // Every other row takes its year from the text before the first dash, so "2015-12"
                // gives "2015年", and its small title stays null.
                if (weightOfMonthOrYear.date != null) {
                    String[] tmp = weightOfMonthOrYear.date.split("-");
                    if (tmp != null && tmp.length > 0) {
                        bigTitle = tmp[0] + "年";
                    }
                }
            }

            pie.setDataItems(dataItems, bigTitle, smallTitle);
            // The nested list is given the same weightItems list that the pie slices were built
            // from.
            lv.setAdapter(new WeightEvaluateAdapter(getAttachedActivity(), weightOfMonthOrYear.weightItems));

            return convertView;
        }

    }
}
