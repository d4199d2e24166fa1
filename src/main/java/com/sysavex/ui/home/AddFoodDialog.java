/*
 * Dialog for entering an amount of one food and recording it under a meal type, either as a new
 * diet record or as an edit of an existing one; in edit mode it also has a delete button. The
 * constructor builds the unit choices, works out protein per gram from the food item and starts
 * fetching the food's cookbook record for the detail screen. As the user types, onInputChanged
 * converts the amount to grams and previews the protein. Confirming sends the grams and the raw
 * amount through the diet controller, and the outcome reaches the optional OnFoodHandleListener.
 */
package com.sysavex.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DietController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.CookbookItem;
import com.sysavex.model.CookbookRecord;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.ui.view.CircleImageView;
import com.sysavex.ui.view.InputNumberView;
import com.sysavex.utils.StringUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFoodDialog extends Dialog implements View.OnClickListener, InputNumberView.OnInputListener {


    /**
     * Add creates a new diet record and hides delete; Edit updates the record named by the item's
     * recordId and shows delete.
     */
    public enum HandleType {
        Add, Edit
    }

    private TextView tv_inputProteinValues;
    private TextView btn_delete;
    private TextView tv_protein;
    private TextView tv_foodName;
    private DietController dietController = DietController.getInstance();
    private InputNumberView inputNumberView;
    private CircleImageView iv_cookbookIcon;
    private TextView tv_inputContent;
    private TextView tv_unit;
    /**
     * Protein per gram of the food, set in the constructor and used by the live preview.
     */
    private double aGramContainsProtein = 0;
    private HandleType handleType;
    private DietController.DietType dietType;
    private Activity activity;
    private CookbookItem cookbookItem;
    /**
     * Stays null until the asynchronous record fetch succeeds and is passed as it is to the detail
     * screen, so an early tap on detail sends null.
     */
    private CookbookRecord cookbookRecord;
    private OnFoodHandleListener onFoodHandleListener;

    public AddFoodDialog(Context context, CookbookItem cookbookItem,
                         DietController.DietType dietType, HandleType handleType) {
        super(context, R.style.tokenTimeOutDialog);
        this.handleType = handleType;
        this.dietType = dietType;
        // The context must be an Activity, because it is cast here and later used to start the
        // detail screen.
        activity = (Activity) context;
        this.cookbookItem = cookbookItem;
        setContentView(R.layout.dialog_add_food);
        tv_inputProteinValues = (TextView) findViewById(R.id.tv_inputProteinValues);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        tv_protein = (TextView) findViewById(R.id.tv_protein);
        tv_foodName = (TextView) findViewById(R.id.tv_foodName);
        inputNumberView = (InputNumberView) findViewById(R.id.inputNumber);
        tv_inputContent = (TextView) findViewById(R.id.tv_inputContent);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_makeSure).setOnClickListener(this);
        iv_cookbookIcon = (CircleImageView) findViewById(R.id.iv_cookbookIcon);
        findViewById(R.id.btn_showDetail).setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        inputNumberView.setOnInputListener(this);


        // The unit list is the food's own units followed by two fixed ones, 两 at 50 grams and 克 at
        // 1 gram, so grams can always be chosen even when the food has no units.
        List<CookbookItem.Unit> unitList = new ArrayList<CookbookItem.Unit>();
        if (cookbookItem.units.size() > 0) {
            unitList.addAll(cookbookItem.units);
        }
        CookbookItem.Unit unit_l = new CookbookItem.Unit();
        unit_l.amount = 1;
        unit_l.unit = "两";
        unit_l.weight = 50.0;

        CookbookItem.Unit unit_g = new CookbookItem.Unit();
        unit_g.amount = 1;
        unit_g.unit = "克";
        unit_g.weight = 1.0;

        unitList.add(unit_l);
        unitList.add(unit_g);
        inputNumberView.setUnits(unitList);

        ImageLoaderHelper.getImageLoader().displayImage(cookbookItem.thumb_img, iv_cookbookIcon);
        tv_foodName.setText(cookbookItem.title);
        // With no weight text, protein is taken as per 100 g, so 12 becomes 0.12 per gram.
        // Otherwise protein is for the stated weight: 12 over a weight of 200 gives 0.06 per gram,
        // and the label shows 6 per 100 g.
        if (TextUtils.isEmpty(cookbookItem.weight)) {
            tv_protein.setText(StringUtils.format2Point(cookbookItem.protein) + "克");
            aGramContainsProtein = cookbookItem.protein / 100.0;
        } else {
            try {
                aGramContainsProtein = cookbookItem.protein / (Double.parseDouble(cookbookItem.weight));
                tv_protein.setText(StringUtils.format2Point(aGramContainsProtein * 100) + "克");
            } catch (RuntimeException e) {
                e.printStackTrace();
                tv_protein.setText(StringUtils.format2Point(cookbookItem.protein) + "克");
            }
        }
        // Fetched once per dialog; the result only feeds the detail button.
        loadData(String.valueOf(cookbookItem.fid));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (handleType == HandleType.Add) {
            tv_title.setText(context.getResources().getString(R.string.title_dialogAddFood));
            btn_delete.setVisibility(View.GONE);
        } else if (handleType == HandleType.Edit) {
            tv_title.setText(context.getResources().getString(R.string.title_dialogEditFood));
            btn_delete.setVisibility(View.VISIBLE);
        }
    }


    public void setOnFoodHandleListener(OnFoodHandleListener listener) {
        this.onFoodHandleListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm closes the dialog right after submit, even when submit only showed a validation
        // toast and sent nothing.
        if (viewId == R.id.btn_cancel) {
            dismiss();
        } else if (viewId == R.id.btn_makeSure) {
            submit();
            dismiss();
        } else if (viewId == R.id.btn_showDetail) {
            Intent intent = new Intent(activity, CookbookDetailActivity.class);
            intent.putExtra("cookbook", cookbookItem);
            intent.putExtra("cookbookRecord", cookbookRecord);
            activity.startActivity(intent);
        } else if (viewId == R.id.btn_delete) {
            // The dialog closes without waiting; the result arrives later as a toast and, on
            // success, a call to onDelete.
            dietController.deleteDietRecord(cookbookItem.fid, cookbookItem.recordId,
                    new TaskListener<String>() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void onTaskSucess(String s) {
                            UIUtils.toast("删除成功");
                            if (onFoodHandleListener != null)
                                onFoodHandleListener.onDelete();
                        }

                        @Override
                        public void onTaskFilad(int errorCode, String errorMsg) {
                            UIUtils.toast(errorMsg);
                        }

                        @Override
                        public void onTaskFinish() {

                        }
                    });
            dismiss();
        }
    }

    private void loadData(String fid) {
        dietController.loadCookBookRecord(fid, new TaskListener<CookbookRecord>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskSucess(CookbookRecord cookbookRecord) {
                AddFoodDialog.this.cookbookRecord = cookbookRecord;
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
    public final void show() {
        super.show();
    }

    private void submit() {
        String weight = inputNumberView.getInputNumber();
        // An empty amount or a lone decimal point is rejected with a toast, and no request is
        // made.
        if (TextUtils.isEmpty(weight)) {
            UIUtils.toast("请输入数量!");
        } else if (weight.equals(".")) {
            UIUtils.toast("输入不合法!");
        } else {
            CookbookItem.Unit unit = inputNumberView.getUnit();
            // The gram total is the amount times the unit's weight per unit amount, as in the
            // protein preview, so 2 of 两 gives 100 g. Both the gram total and the raw amount
            // are sent.
            double gram = 0;
            float values = 0;
            // If parsing fails, both values and gram stay 0, and the request is still sent with
            // those zeros.
            try {
                values = Float.parseFloat(weight);
                if (unit != null)
                    gram = values * (unit.weight / unit.amount);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Add and Edit send the same unit, grams, amount and meal type id; Edit also sends the
            // existing recordId. Both report success through onAddSeccuss and failure through
            // onAddFaild.
            if (handleType == HandleType.Add) {
                DietController.getInstance().addDietRecord(cookbookItem.fid, unit.unit, gram, values,
                        dietType.getId(), new TaskListener<String>() {
                            @Override
                            public void onTaskStart() {

                            }

                            @Override
                            public void onTaskSucess(String s) {
                                UIUtils.toast(s);
                                if (onFoodHandleListener != null)
                                    onFoodHandleListener.onAddSeccuss();
                            }

                            @Override
                            public void onTaskFilad(int errorCode, String errorMsg) {
                                UIUtils.toast(errorMsg);
                                if (onFoodHandleListener != null)
                                    onFoodHandleListener.onAddFaild();
                            }

                            @Override
                            public void onTaskFinish() {

                            }
                        });
            } else if (handleType == HandleType.Edit) {
                DietController.getInstance().editDietRecord(cookbookItem.fid, cookbookItem.recordId,
                        unit.unit, gram, values, dietType.getId(), new TaskListener<String>() {
                            @Override
                            public void onTaskStart() {

                            }

                            @Override
                            public void onTaskSucess(String s) {
                                UIUtils.toast(s);
                                if (onFoodHandleListener != null)
                                    onFoodHandleListener.onAddSeccuss();
                            }

                            @Override
                            public void onTaskFilad(int errorCode, String errorMsg) {
                                UIUtils.toast(errorMsg);
                                if (onFoodHandleListener != null)
                                    onFoodHandleListener.onAddFaild();
                            }

                            @Override
                            public void onTaskFinish() {

                            }
                        });
            }
        }
    }

    @Override
    public void onInputChanged(String number, CookbookItem.Unit unit) {
        // The preview multiplies grams by protein per gram and rounds to one decimal; for example,
        // 2 of 两 at 0.06 per gram is 100 g and shows 6.0. A lone decimal point skips the preview
        // but is still echoed, and an empty input clears the amount, unit and preview.
        if (!TextUtils.isEmpty(number)) {
            if (!number.equals(".")) {
                try {
                    double values = Double.parseDouble(number);
                    if (unit != null) {
                        double gram = values * (unit.weight / unit.amount);
                        tv_inputProteinValues.setText("蛋白质" + StringUtils.formatNPoint(aGramContainsProtein * gram, 1) + "克");
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            tv_inputContent.setText(number);
            tv_unit.setText(inputNumberView.getUnit().unit);
        } else {
            tv_inputContent.setText("");
            tv_inputProteinValues.setText("");
            tv_unit.setText("");
        }
    }

    @Override
    public void onUnitChanged(CookbookItem.Unit unit) {
        // Only the unit label changes; this method does not recompute the protein preview, which
        // happens in onInputChanged.
        if (unit != null) {
            tv_unit.setText(unit.unit);
        }
    }


    /**
     * Callbacks for the dialog's outcomes: onAddSeccuss and onAddFaild serve both adding and
     * editing, and onDelete follows a successful delete.
     */
    public interface OnFoodHandleListener {
        public void onAddSeccuss();

        public void onAddFaild();

        void onDelete();
    }
}
