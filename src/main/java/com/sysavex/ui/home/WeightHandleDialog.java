/*
 * Lets the user pick a weight on two wheels, whole kilograms plus one decimal digit, and then adds
 * or edits a morning or evening weight record, or deletes one, through the shared
 * WeightController. The constructor sets the wheel ranges from the dry weight. setDefaultData
 * supplies the date that edit and delete need. show(handleType, timeType) sets the mode and which
 * controls are visible. onClick sends the confirm button to submit and the delete button to
 * deleteWeight. The dialog closes before each request starts. Results come back through
 * TaskListener callbacks: success goes to OnWeightHandleListener, and failure shows the error
 * message as a toast.
 */
package com.sysavex.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.controller.WeightController;
import com.sysavex.utils.UIUtils;

/**
 * 添加体重
 *
 */
public class WeightHandleDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; every success callback checks it before calling it.
     */
    private OnWeightHandleListener onWeightHandleListener;

    private HandleType currentHandleType = HandleType.Add;
    /**
     * After show this holds only Morning or Evening, because Both is turned into Morning there;
     * the tab buttons switch it later.
     */
    private HTimeType currentHTimeType = HTimeType.Morning;

    private WheelView wv_integer;
    private WheelView wv_point;
    private View tab_time;
    private View btn_delete;

    private WeightController weightController = WeightController.getInstance();
    /**
     * The record date used by edit and delete; it is passed on unchanged, and if it is empty the
     * delete button only closes the dialog.
     */
    private String handleDate;

    /**
     * The kilogram value at integer wheel item 0; the selected weight is the item index plus this
     * value.
     */
    private int startValue;

    /**
     * When false, the delete button stays hidden even in Edit mode.
     */
    private boolean isHomeDelete = true;

    public void setIsHomeDelete(boolean isHomeDelete) {
        this.isHomeDelete = isHomeDelete;
    }

    public WeightHandleDialog(Context context, float dryWeight, OnWeightHandleListener onWeightHandleListener) {
        super(context, R.style.Dialog);
        this.onWeightHandleListener = onWeightHandleListener;
        setContentView(R.layout.dialog_weight_handle);
        tab_time = findViewById(R.id.tab_time);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_makeSure).setOnClickListener(this);

        findViewById(R.id.btn_moring).setOnClickListener(this);
        findViewById(R.id.btn_evening).setOnClickListener(this);

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        wv_integer = (WheelView) findViewById(R.id.wheel_integer);
        wv_point = (WheelView) findViewById(R.id.wheel_point);

        // With a known dry weight the wheel spans from its whole part to 110% of it, both
        // truncated: 60.5 gives 60 and (int) 66.55 = 66.
        if (dryWeight > 0) {
            int min = (int) dryWeight;
            int max = (int) (dryWeight * 1.1);

            wv_integer.setLabel(".");
            wv_integer.setCyclic(false);
            wv_integer.setAdapter(new NumericWheelAdapter(min, max));
            wv_integer.setCurrentItem(0);

            wv_point.setLabel("kg");
            wv_point.setCyclic(false);
            wv_point.setAdapter(new NumericWheelAdapter(0, 9));

            // Item 0 is selected, so the wheel starts at the dry weight itself.
            startValue = min;
        } else {
            wv_integer.setLabel(".");
            wv_integer.setCyclic(false);
            // With no dry weight the range is 20 to 200. Item 40 is selected, which submit reads
            // as 40 + 20 = 60 kg.
            wv_integer.setAdapter(new NumericWheelAdapter(20, 200));
            wv_integer.setCurrentItem(40);

            wv_point.setLabel("kg");
            wv_point.setCyclic(false);
            wv_point.setAdapter(new NumericWheelAdapter(0, 9));

            startValue = 20;
        }
    }

    public enum HTimeType {Morning, Evening, Both}

    public enum HandleType {Add, Edit}

    public void setDefaultData(String date) {
        handleDate = date;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_makeSure) {// 确定
            submit();
        } else if (id == R.id.btn_evening) {// 晚上
            currentHTimeType = HTimeType.Evening;
        } else if (id == R.id.btn_moring) {// 早上
            currentHTimeType = HTimeType.Morning;
        } else if (id == R.id.btn_delete) {// 删除
            // With no date there is no record to delete, so the dialog just closes.
            if (TextUtils.isEmpty(handleDate)) {
                dismiss();
                return;
            }

            // Any value other than Morning maps to Evening; Both never reaches this point after
            // show.
            TimeType timeType;
            if (currentHTimeType == HTimeType.Morning) {
                timeType = TimeType.Morning;
            } else {
                timeType = TimeType.Evening;
            }

            // The dialog is already gone when a callback runs, so results appear only as a toast
            // and a listener call.
            dismiss();
            weightController.deleteWeight(timeType, handleDate, new TaskListener<String>() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskSucess(String result) {
                    if (onWeightHandleListener != null) {
                        onWeightHandleListener.onDelete();
                    }
                    UIUtils.toast("删除成功!");
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {
                    UIUtils.toast(errorMsg);
                }

                @Override
                public void onTaskFinish() {
                }
            });
        }

    }

    /**
     * Resets the mode each time, so one dialog instance can be reused for add and edit.
     */
    public final void show(HandleType handleType, HTimeType timeType) {
        currentHandleType = handleType;
        currentHTimeType = timeType;

        // 早晚都可选时显示切换栏，默认早上
        if (currentHTimeType == HTimeType.Both) {
            tab_time.setVisibility(View.VISIBLE);
            currentHTimeType = HTimeType.Morning;
        } else {
            tab_time.setVisibility(View.GONE);
        }

        // The delete button shows only when editing and isHomeDelete is true.
        if (currentHandleType == HandleType.Edit) {
            if (isHomeDelete) {
                btn_delete.setVisibility(View.VISIBLE);
            } else {
                btn_delete.setVisibility(View.GONE);
            }
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        super.show();
    }

    private void submit() {
        TimeType timeType;
        if (currentHTimeType == HTimeType.Morning) {
            timeType = TimeType.Morning;
        } else {
            timeType = TimeType.Evening;
        }

        // Closing first does not lose the values, because the wheel positions are read after the
        // dialog is dismissed.
        dismiss();

        // The weight is built as text. For example, integer item 5 with startValue 60 and point
        // item 3 gives "65.3", which parses to 65.3.
        String weightStr = (wv_integer.getCurrentItem() + startValue) + "." + wv_point.getCurrentItem();
        final Float weight = Float.valueOf(weightStr);

        // Add sends only the time type and weight; Edit also sends handleDate to pick the record.
        if (this.currentHandleType == HandleType.Add) {
            weightController.addWeight(timeType, weight, new TaskListener<String>() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskSucess(String result) {
                    if (onWeightHandleListener != null) {
                        // Reports the weight picked on the wheels, not a value taken from the
                        // server result.
                        onWeightHandleListener.onWeightHandleSuccess(weight);
                    }
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {
                    UIUtils.toast(errorMsg);
                }

                @Override
                public void onTaskFinish() {

                }
            });
        } else if (this.currentHandleType == HandleType.Edit) {
            weightController.editWeight(timeType, weight, handleDate, new TaskListener<String>() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskSucess(String result) {
                    if (onWeightHandleListener != null) {
                        onWeightHandleListener.onWeightHandleSuccess(weight);
                    }
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {
                    UIUtils.toast(errorMsg);
                }

                @Override
                public void onTaskFinish() {
                }
            });
        }
    }

    /**
     * Callbacks to the owner after a successful save or delete.
     */
    public interface OnWeightHandleListener {
        void onWeightHandleSuccess(float weight);

        void onDelete();
    }
}
