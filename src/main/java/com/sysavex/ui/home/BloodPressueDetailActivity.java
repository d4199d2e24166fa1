/*
 * Shows one day's morning and evening blood-pressure readings, each as a coloured oval with
 * high/low text and a summary line. The user can step between days, edit or delete a reading, or
 * open the history screen. onCreate takes the day from the "date" extra or uses today, then
 * loadBloodPressures fills both slots asynchronously through BloodPressureController, and the
 * title arrows move selectDay and reload. Tapping a value opens BloodPressureHandleDialog in Edit
 * mode, and its callbacks repaint that slot and set hasModify. Leaving by back or the title back
 * button reports RESULT_HAS_MODIFY only when an edit or delete has succeeded.
 */
package com.sysavex.ui.home;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.model.BloodPressureItem;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.List;

public class BloodPressueDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code that closeActivity sets when hasModify is true; otherwise the caller gets the
     * activity's default result.
     */
    public static final int RESULT_HAS_MODIFY = 1;


    private View layout_noLogin;
    private View layout_morning;
    private View layout_evening;
    private TextView tv_morningValue;
    private TextView tv_eveningValue;
    private TextView tv_morningSummary;
    private TextView tv_eveningSummary;
    private View btn_historyBloodPressue;
    /**
     * Day being shown and loaded. It starts from the "date" extra or today, and the title arrows
     * move it one day at a time.
     */
    private String selectDay;
    /**
     * Computed once in onCreate, so it does not advance if the screen stays open past midnight;
     * setTitleArrow compares selectDay against it.
     */
    private String today;

    private AccountController accountController = AccountController.getInstance();
    private BloodPressureController bloodPressureController = BloodPressureController.getInstance();
    /**
     * Items from the latest successful load, or null when that slot is empty; their high and low
     * are passed to the edit dialogs as text.
     */
    private BloodPressureItem morningBloodPressureData;
    private BloodPressureItem eveningBloodPressureData;
    /**
     * Set by any successful edit or delete from the dialogs and never cleared, so one change
     * anywhere during this screen's life makes closeActivity report RESULT_HAS_MODIFY.
     */
    private boolean hasModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressue_detail);
        layout_noLogin = findViewById(R.id.layout_noLogin);
        layout_morning = findViewById(R.id.layout_morning);
        layout_evening = findViewById(R.id.layout_evening);
        tv_morningValue = (TextView) findViewById(R.id.tv_morningValue);
        tv_eveningValue = (TextView) findViewById(R.id.tv_eveningValue);
        tv_morningSummary = (TextView) findViewById(R.id.tv_morningSummary);
        tv_eveningSummary = (TextView) findViewById(R.id.tv_eveningSummary);
        btn_historyBloodPressue = findViewById(R.id.btn_historyBloodPressue);


        // Login and register sit inside layout_noLogin, which setLoginLayout shows only when no
        // account is logged in.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        tv_morningValue.setOnClickListener(this);
        tv_eveningValue.setOnClickListener(this);
        btn_historyBloodPressue.setOnClickListener(this);

        // The login state is applied before loading so the history button matches it from the
        // start.
        setLoginLayout();
        String date = getIntent().getStringExtra("date");
        today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        // An absent or empty "date" extra falls back to today; any other value is used as given,
        // with no format check.
        if(TextUtils.isEmpty(date)){
            selectDay = today;
        }else{
            selectDay = date;
        }

        setTitle(selectDay);

        loadBloodPressures(selectDay);
        // Run after selectDay is fixed, because arrow visibility depends on comparing it with
        // today.
        setTitleArrow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.btn_register:
                toRegister();
                break;
            case R.id.tv_morningValue:
                // The callbacks run only after the controller reports success, and they repaint
                // only the morning slot from the entered strings without reloading. For example,
                // 135/85 gives the text "135/85" and the oval colour from createEvalute(135).
                BloodPressureHandleDialog dialog = new BloodPressureHandleDialog(this, new BloodPressureHandleDialog.OnPressureHandleFinishListener() {
                    @Override
                    public void onEditFinish(String high, String low) {
                        tv_morningValue.setText(high + "/" + low);
                        Evaluate evaluate = createEvalute(Integer.parseInt(high));
                        String describe = evaluate.describe;
                        tv_morningSummary.setText("今早血压" + high + "/" + low + "mmHg    " + describe);
                        layout_morning.setBackgroundDrawable(createShapeDrawable(evaluate.color));
                        hasModify = true;
                    }

                    @Override
                    public void onDelete() {
                        setMorningDataIsEmpty();
                        hasModify = true;
                    }
                });
                // Empty strings stand for no stored morning reading.
                String highValue = "";
                String lowValue = "";
                if(morningBloodPressureData != null){
                    highValue = String.valueOf(morningBloodPressureData.high);
                    lowValue = String.valueOf(morningBloodPressureData.low);
                }
                dialog.setDefaultData(selectDay, highValue, lowValue);
                // Edit mode shows the delete button, and Morning hides the time tabs, so the
                // dialog acts only on the morning record of selectDay.
                dialog.show(BloodPressureHandleDialog.HandleType.Edit, BloodPressureHandleDialog.HTimeType.Morning);
                break;
            case R.id.tv_eveningValue:
                // Same flow as the morning case, for the evening slot and its summary.
                BloodPressureHandleDialog dialog2 = new BloodPressureHandleDialog(this, new BloodPressureHandleDialog.OnPressureHandleFinishListener() {
                    @Override
                    public void onEditFinish(String high, String low) {
                        tv_eveningValue.setText(high + "/" + low);
                        Evaluate evaluate = createEvalute(Integer.parseInt(high));
                        String describe = evaluate.describe;
                        tv_eveningSummary.setText("今晚血压" + high + "/" + low + "mmHg    " + describe);
                        layout_evening.setBackgroundDrawable(createShapeDrawable(evaluate.color));
                        hasModify = true;
                    }

                    @Override
                    public void onDelete() {
                        setEveningDataIsEmpty();
                        hasModify = true;
                    }
                });
                String highValue2 = "";
                String lowValue2 = "";
                if(eveningBloodPressureData != null){
                    highValue2 = String.valueOf(eveningBloodPressureData.high);
                    lowValue2 = String.valueOf(eveningBloodPressureData.low);
                }
                dialog2.setDefaultData(selectDay, highValue2, lowValue2);
                dialog2.show(BloodPressureHandleDialog.HandleType.Edit, BloodPressureHandleDialog.HTimeType.Evening);
                break;
            case R.id.btn_historyBloodPressue:
                // Started without a request code, so returning from history does not reach
                // onActivityResult and triggers no reload.
                Intent intent = new Intent(this, HistoryBloodPressueActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 triggers a refresh, and the login state is
        // re-applied first so the prompt and the history button match the current login.
        if (requestCode == 1 && resultCode == 2) {
            setLoginLayout();
            // Reloads selectDay, the day the title names.
            loadBloodPressures(selectDay);
        }
    }

    /**
     * Shows either the login prompt or the history button, never both, depending on
     * accountController.isLogin().
     */
    private void setLoginLayout(){
        if(accountController.isLogin()){
            layout_noLogin.setVisibility(View.GONE);
            btn_historyBloodPressue.setVisibility(View.VISIBLE);
        }else{
            layout_noLogin.setVisibility(View.VISIBLE);
            btn_historyBloodPressue.setVisibility(View.GONE);
        }
    }

    /**
     * Asynchronous. The views are updated in onTaskSucess; a failure empties both slots, so no
     * other day's readings stay under the title, and shows the error.
     */
    private void loadBloodPressures(final String date) {
        bloodPressureController.loadBloodPressureOfDay(date, new TaskListener<List<BloodPressureItem>>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(List<BloodPressureItem> bloodPressureItems) {
                // These flags record which slots this response filled, so a slot with no item is
                // reset instead of keeping a previous day's reading.
                boolean hasMorning = false;
                boolean hasEvening = false;
                // A null list skips all updates and leaves both slots as they were.
                if (bloodPressureItems != null) {
                    // If a day has two items of the same type, the later one in the list
                    // overwrites the earlier one's view and stored item.
                    for (BloodPressureItem item : bloodPressureItems) {
                        if (item.timeType == TimeType.Morning) {
                            morningBloodPressureData = item;
                            hasMorning = true;
                            tv_morningValue.setText(String.valueOf(item.high) + "/" + String.valueOf(item.low));
                            // Wording and colour come from the high value alone; for example,
                            // 120/80 falls in the 90–129 band and gets evaluate_blue.
                            Evaluate evaluate = createEvalute(item.high);
                            int high = item.high;
                            int low = item.low;
                            String describe = evaluate.describe;
                            tv_morningSummary.setText("今早血压" + high + "/" + low + "mmHg    " + describe);
                            layout_morning.setBackgroundDrawable(createShapeDrawable(evaluate.color));

                        } else if (item.timeType == TimeType.Evening) {
                            eveningBloodPressureData = item;
                            hasEvening = true;
                            tv_eveningValue.setText(String.valueOf(item.high) + "/" + String.valueOf(item.low));
                            Evaluate evaluate = createEvalute(item.high);
                            int high = item.high;
                            int low = item.low;
                            String describe = evaluate.describe;
                            tv_eveningSummary.setText("今晚血压" + high + "/" + low + "mmHg    " + describe);
                            layout_evening.setBackgroundDrawable(createShapeDrawable(evaluate.color));
                        }
                    }
                    if (!hasMorning) {
                        setMorningDataIsEmpty();
                    }
                    if (!hasEvening) {
                        setEveningDataIsEmpty();
                    }
                }
            }

            @Override
            public void onTaskFilad(int errorCode, String errorMsg) {
                setMorningDataIsEmpty();
                setEveningDataIsEmpty();
                UIUtils.toast(errorMsg);
            }

            @Override
            public void onTaskFinish() {

            }
        });
    }

    /**
     * The empty morning state is placeholder text, a blue oval, a blank summary and no stored item.
     */
    private void setMorningDataIsEmpty() {
        morningBloodPressureData = null;
        tv_morningValue.setText("点击添加");
        layout_morning.setBackgroundDrawable(createShapeDrawable(getResources().getColor(R.color.blue)));
        tv_morningSummary.setText("");
    }

    /**
     * Evening counterpart of setMorningDataIsEmpty, with the same placeholder, blue oval and
     * cleared item.
     */
    private void setEveningDataIsEmpty() {
        eveningBloodPressureData = null;
        tv_eveningValue.setText("点击添加");
        layout_evening.setBackgroundDrawable(createShapeDrawable(getResources().getColor(R.color.blue)));
        tv_eveningSummary.setText("");
    }

    /**
     * Builds a fresh oval on each call, so each slot gets its own background drawable.
     */
    private GradientDrawable createShapeDrawable(int color) {
        GradientDrawable result = new GradientDrawable();
        result.setShape(GradientDrawable.OVAL);
        result.setColor(color);
        return result;
    }

    /**
     * Label text and resolved colour value that createEvalute returns for one high reading.
     */
    static class Evaluate {
        public String describe;
        public int color;
    }

    /**
     * Maps a high value into five contiguous bands that together cover every int: below 90,
     * 90–129, 130–160, 161–180 and above 180. The lowest and highest bands both use evaluate_red.
     * For example, 160 falls in the third band and 161 in the fourth.
     */
    private Evaluate createEvalute(int bloodPressureHigh) {
        Evaluate result = new Evaluate();
        if (bloodPressureHigh < 90) {
            result.describe = "非常低";
            result.color = getResources().getColor(R.color.evaluate_red);
        } else if (bloodPressureHigh >= 90 && bloodPressureHigh <= 129) {
            result.describe = "很好";
            result.color = getResources().getColor(R.color.evaluate_blue);
        } else if (bloodPressureHigh >= 130 && bloodPressureHigh <= 160) {
            result.describe = "非常好";
            result.color = getResources().getColor(R.color.evaluate_green);
        } else if (bloodPressureHigh >= 161 && bloodPressureHigh <= 180) {
            result.describe = "偏高(适合透析)";
            result.color = getResources().getColor(R.color.evaluate_pink);
        } else if (bloodPressureHigh > 180) {
            result.describe = "非常高";
            result.color = getResources().getColor(R.color.evaluate_red);
        }
        return result;
    }

    @Override
    public void onTitleLeftArrowClick() {
        // Steps back one day. The load starts before the title changes, but its views update
        // later, when the callback arrives.
        selectDay = TimeFormatUtils.addDay(selectDay, -1);
        loadBloodPressures(selectDay);
        setTitle(selectDay);
        setTitleArrow();
    }

    @Override
    public void onTitleRightArrowClick() {
        // Forward step; setTitleArrow then hides this arrow once the comparison of selectDay with
        // today no longer returns -1.
        selectDay = TimeFormatUtils.addDay(selectDay, 1);
        loadBloodPressures(selectDay);
        setTitle(selectDay);
        setTitleArrow();
    }

    @Override
    public void onBackPressed() {
        // Back and the title back button both go through closeActivity, so the modify result is
        // set before finishing.
        closeActivity();
    }

    @Override
    public void onTitleBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        if (hasModify) {
            setResult(RESULT_HAS_MODIFY);
        }
        finish();
    }

    private void setTitleArrow() {
        // A -1 from the comparison keeps both arrows. Any other result hides only the right one,
        // as INVISIBLE so the title keeps its space.
        if (TimeFormatUtils.AGreaterThanB(selectDay, today) == -1) {
            setTitleLeftArrowVisible(View.VISIBLE);
            setTitleRightArrowVisible(View.VISIBLE);
        } else {
            setTitleRightArrowVisible(View.INVISIBLE);
            setTitleLeftArrowVisible(View.VISIBLE);
        }
    }
}
