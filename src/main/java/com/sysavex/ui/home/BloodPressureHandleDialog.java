/*
 * Dialog for entering or deleting one morning or evening blood-pressure reading for a caller
 * listening through OnPressureHandleFinishListener. The caller builds it with a listener, calls
 * setDefaultData to fix the date and clear the inputs, then calls show with a handle type and a
 * time type. Confirming validates both numbers and, in Add mode, calls addBloodPressureRecord; in
 * Edit mode it calls editBloodPressureRecord with handleDate. Delete calls
 * deleteBloodPressureRecord. The listener hears onEditFinish or onDelete only after the controller
 * reports success, and failures are toasted.
 */
package com.sysavex.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sysavex.R;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.utils.UIUtils;

public class BloodPressureHandleDialog extends Dialog implements View.OnClickListener {
    /**
     * Both asks for a user choice: show turns it into Morning and reveals the tabs, so submit and
     * delete only ever see Morning or Evening.
     */
    public enum HTimeType {
        Morning,
        Evening,
        Both
    }

    /**
     * Add hides the delete button and calls add without a date; Edit shows delete and edits the
     * record for handleDate.
     */
    public enum HandleType{
        Add,
        Edit
    }

    private OnPressureHandleFinishListener onPressureHandleFinishListener;
    private HandleType currentHandleType = HandleType.Add;
    private HTimeType currentHTimeType = HTimeType.Morning;
    /**
     * Date passed to edit and delete. It stays null until setDefaultData, and with no date, delete
     * just closes the dialog.
     */
    private String handleDate;
    private View tab_time;
    private EditText et_high;
    private EditText et_low;
    private BloodPressureController bloodPressureController = BloodPressureController.getInstance();
    private View btn_delete;

    public BloodPressureHandleDialog(Context context, OnPressureHandleFinishListener handleFinishListener) {
        super(context, R.style.Dialog);
        onPressureHandleFinishListener = handleFinishListener;
        setContentView(R.layout.dialog_blood_pressure_handle);
        tab_time = findViewById(R.id.tab_time);
        et_high = (EditText) findViewById(R.id.et_high);
        et_low = (EditText) findViewById(R.id.et_low);


        findViewById(R.id.btn_moring).setOnClickListener(this);
        findViewById(R.id.btn_evening).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_makeSure).setOnClickListener(this);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
    }

    /**
     * Stores the date used by edit and delete and empties both inputs, so a reused dialog starts
     * blank.
     */
    public void setDefaultData(String date, String highValue, String lowValue) {
        handleDate = date;
        et_high.setText("");
        et_low.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_makeSure:
                submit();
                break;
            // The tab buttons only change which slot a later submit or delete targets.
            case R.id.btn_moring:
                currentHTimeType = HTimeType.Morning;
                break;
            case R.id.btn_evening:
                currentHTimeType = HTimeType.Evening;
                break;
            case R.id.btn_delete:
                // Without a date there is no record to delete, so the dialog simply closes.
                if(TextUtils.isEmpty(handleDate)){
                    dismiss();
                }else {
                    // Anything but Morning maps to Evening; show has already turned Both into
                    // Morning.
                    TimeType timeType;
                    if (currentHTimeType == HTimeType.Morning) {
                        timeType = TimeType.Morning;
                    } else {
                        timeType = TimeType.Evening;
                    }
                    bloodPressureController.deleteBloodPressureRecord(timeType, handleDate, new TaskListener<String>() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void onTaskSucess(String s) {
                            UIUtils.toast("删除成功!");
                            if (onPressureHandleFinishListener != null) {
                                onPressureHandleFinishListener.onDelete();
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

                    // The dialog closes right away, before the request finishes. onDelete reaches
                    // the caller only on success, and a failure is toasted after the dialog is
                    // gone.
                    dismiss();
                }

                break;
        }
    }

    public void show(HandleType handleType, HTimeType timeType) {
        currentHandleType = handleType;
        currentHTimeType = timeType;
        // Both reveals the tab row and starts on Morning; a fixed type hides the tabs so the
        // target cannot change.
        if(currentHTimeType == HTimeType.Both){
            tab_time.setVisibility(View.VISIBLE);
            currentHTimeType = HTimeType.Morning;
        }else {
            tab_time.setVisibility(View.GONE);
        }
        if(handleType == HandleType.Edit){
            btn_delete.setVisibility(View.VISIBLE);
        }else{
            btn_delete.setVisibility(View.GONE);
        }
        // Called last so the view states above are set before the dialog appears.
        super.show();
    }

    private void submit() {
        TimeType timeType;
        if (currentHTimeType == HTimeType.Morning) {
            timeType = TimeType.Morning;
        } else {
            timeType = TimeType.Evening;
        }

        final String str_high;
        final String str_low;
        str_high = et_high.getText().toString();
        str_low = et_low.getText().toString();
        // Checks run in order and stop at the first failure with a toast, leaving the dialog open:
        // empty high, empty low, high outside 30–250, low outside 30–250, then low above high. For
        // example, 120/130 passes both range checks but fails the last one, while 130/130 is
        // accepted.
        if (TextUtils.isEmpty(str_high)) {
            UIUtils.toast("请输入高压!");
        }else if(TextUtils.isEmpty(str_low)){
            UIUtils.toast("请输入低压!");
        }else {
            int highValue = Integer.parseInt(str_high);
            int lowValue = Integer.parseInt(str_low);
            if(highValue > 250 || highValue < 30){
                UIUtils.toast("高压不能大于250或小于30");
                return;
            }

            if(lowValue > 250 || lowValue < 30){
                UIUtils.toast("低压不能大于250或小于30");
                return;
            }

            if(lowValue > highValue){
                UIUtils.toast("高压不能小于低压");
                return;
            }
            // Dismissed once the input is valid and before the request, so the caller learns the
            // outcome only through onEditFinish on success.
            dismiss();

            if(currentHandleType == HandleType.Add) {
                bloodPressureController.addBloodPressureRecord(timeType, str_high, str_low, new TaskListener<String>() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskSucess(String s) {
                        if (onPressureHandleFinishListener != null) {
                            // Passes the raw entered strings, which the caller parses and
                            // displays.
                            onPressureHandleFinishListener.onEditFinish(str_high, str_low);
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
            }else if(currentHandleType == HandleType.Edit){
                // Edit uses handleDate to pick the record, while the Add call carries no date.
                bloodPressureController.editBloodPressureRecord(timeType, handleDate, str_high, str_low, new TaskListener<String>() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskSucess(String s) {
                        if (onPressureHandleFinishListener != null) {
                            onPressureHandleFinishListener.onEditFinish(str_high, str_low);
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
    }

    /**
     * Both callbacks fire only on the controller's success path; neither runs on cancel or
     * failure.
     */
    public interface OnPressureHandleFinishListener {
        void onEditFinish(String high, String low);

        void onDelete();
    }
}
