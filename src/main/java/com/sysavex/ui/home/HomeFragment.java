/*
 * Drives the home screen of a health-tracking app: a pull-to-zoom scroll view whose header holds a
 * protein-intake circle and whose content shows recommended dishes, meal buttons and today's
 * weight and blood-pressure rows. loadData starts four independent requests through controller
 * singletons, and each success callback redraws only its own section. The four record flags are
 * reset when their request starts and set while rows for today are built; the add-weight and
 * add-blood-pressure clicks read them to choose which time slot the dialog offers. Screens started
 * for a result come back through onActivityResult, which reloads only the section they touch,
 * while login and logout reload everything.
 */
package com.sysavex.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.pulltozoomview.PullToZoomBase;
import com.android.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.AuthStateChangedListener;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.DietController;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.controller.WeightController;
import com.sysavex.model.BloodPressureItem;
import com.sysavex.model.CookbookItem;
import com.sysavex.model.HomeDietRecord;
import com.sysavex.model.User;
import com.sysavex.model.WeightItem;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.AutoListView;
import com.sysavex.ui.view.CircleView;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull-zoom events, view clicks, cookbook row clicks and account
 * login state, so all user input and auth changes end up in the methods below.
 */
public class HomeFragment extends BaseFragment implements PullToZoomBase.OnPullZoomListener, View.OnClickListener,
        AdapterView.OnItemClickListener,
        AuthStateChangedListener {

    /**
     * Request codes let onActivityResult tell the returning screens apart; the four values are
     * distinct so each branch there matches exactly one screen.
     */
    public static final int REQUEST_BLOOD_DETAIL = 1;//血压详情

    public static final int REQUEST_WEIGHT_DETAIL = 2;//体重详情

    public static final int REQUEST_ADD_FOOD = 3;//添加饮食

    /**
     * Used by the protein circle's click; its result reloads the diet record whatever the result
     * code is, just like REQUEST_ADD_FOOD.
     */
    public static final int REQEUST_DIET_RECORD = 123;//摄入元素记录详情

    /**
     * Hosts the header, zoom and content views given to it in onCreateView; every other view is
     * looked up inside one of those three inflated views.
     */
    private PullToZoomScrollViewEx layout_scrollView;

    private AutoListView lv_cookbook;

    private CircleView circleView;


    /**
     * Row containers cleared and refilled on every load, with one child per item in list order, so
     * a child's index is also its item's index.
     */
    private LinearLayout layout_weightList;
    private LinearLayout layout_bloodPressueList;
    private View tv_noWeightRecordNote;    //体重无记录提示
    private View tv_nobloodPressureRecordNote;   //血压无记录提示

    /**
     * These two labels double as status text (which of today's two readings are missing) and as
     * the buttons that open the add dialogs.
     */
    private TextView tv_addWeight;
    private TextView tv_addBloodPressue;
    /**
     * Arrows shown once for the whole block only when the morning and evening rows share a date;
     * otherwise each row gets its own arrow or none.
     */
    private View iv_weight_arrow;//体重箭头
    private View iv_blood_arrow;//血压箭头

    /**
     * Created in onActivityCreated, but loadCookbooks also builds it if its callback finds it
     * still null.
     */
    private CookbookAdapter cookbookAdapter;
    private AccountController accountController = AccountController.getInstance();
    private DietController dietController = DietController.getInstance();
    private WeightController weightController = WeightController.getInstance();
    private BloodPressureController bloodPressureController = BloodPressureController.getInstance();

    /**
     * Backs the cookbook adapter directly, so onItemClick can use the clicked position as an index
     * into this list.
     */
    private List<CookbookItem> cookbooks = new ArrayList<>();//推荐菜
    /**
     * Holds the copy that setWeightViews draws from; its order must match the children of
     * layout_weightList.
     */
    private List<WeightItem> weightItems = new ArrayList<>();//今日体重

    /**
     * All four flags are cleared when the matching load starts and set only for rows dated today;
     * until the callback arrives they read false, so a tap then opens the dialog for both slots.
     */
    private boolean weightTodayMorningHasRecord = false;//早上体重已编辑
    private boolean weightTodayEveningHasRecord = false;//晚间体重已编辑

    private boolean bloodTodayMorningHasRecord = false;//早上血压已编辑
    private boolean bloodTodayEveningHasRecord = false;//晚间血压已编辑
    /**
     * Filled asynchronously by loadDryWeight and handed to the weight dialog; it stays 0 until
     * that request succeeds.
     */
    private float dryWeight = 0;//干体重


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All four layouts are inflated without a parent; the scroll view attaches header, zoom
        // and content itself through the setters below.
        View view = inflater.inflate(R.layout.fragment_home, null);
        View headerView = inflater.inflate(R.layout.layout_home_headerview, null);
        View zoomView = inflater.inflate(R.layout.layout_home_zoomview, null);
        View contentView = inflater.inflate(R.layout.layout_home_contentview, null);


        layout_scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.layout_scrollView);
        // Scroll bars are turned off on the inner scrolling view the widget wraps, not on the
        // widget itself.
        layout_scrollView.getPullRootView().setVerticalScrollBarEnabled(false);
        layout_scrollView.getPullRootView().setHorizontalScrollBarEnabled(false);
        layout_scrollView.setHeaderView(headerView);
        layout_scrollView.setZoomView(zoomView);
        layout_scrollView.setScrollContentView(contentView);
        // Both zoom callbacks are empty, so registering only satisfies the interface.
        layout_scrollView.setOnPullZoomListener(this);


        // Content widgets are found in contentView, not in view, because that layout is inflated
        // on its own and only joined to the tree by setScrollContentView.
        lv_cookbook = (AutoListView) contentView.findViewById(R.id.lv_cookbook);
        lv_cookbook.setOnItemClickListener(this);
        iv_weight_arrow = contentView.findViewById(R.id.iv_weight_arrow);
        iv_blood_arrow = contentView.findViewById(R.id.iv_blood_arrow);

        contentView.findViewById(R.id.btn_breakfast).setOnClickListener(this);
        contentView.findViewById(R.id.btn_lunch).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dinner).setOnClickListener(this);
        contentView.findViewById(R.id.btn_extraFood).setOnClickListener(this);

        circleView = (CircleView) headerView.findViewById(R.id.home_header_circle);

        circleView.setOnClickListener(this);
        layout_weightList = (LinearLayout) contentView.findViewById(R.id.layout_weightList);
        layout_bloodPressueList = (LinearLayout) contentView.findViewById(R.id.layout_bloodPressueList);

        tv_noWeightRecordNote = contentView.findViewById(R.id.tv_noWeightRecordNote);
        tv_nobloodPressureRecordNote = contentView.findViewById(R.id.tv_nobloodPressureRecordNote);

        tv_addWeight = (TextView) contentView.findViewById(R.id.tv_addWeight);
        tv_addBloodPressue = (TextView) contentView.findViewById(R.id.tv_addBloodPressue);
        tv_addWeight.setOnClickListener(this);
        tv_addBloodPressue.setOnClickListener(this);

        // Registration makes onLogin and onLogut reload the screen; the matching removal happens
        // in onDestroy.
        AccountController.getInstance().addAuthStateChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter and list view are joined before loadData runs, so the cookbook callback normally
        // takes its notify path rather than creating a second adapter.
        cookbookAdapter = new CookbookAdapter(getAttachedActivity(), cookbooks, new CookbookAdapter.RecommendItemTextCreater());
        lv_cookbook.setAdapter(cookbookAdapter);
        loadData();
        circleView.setTitle("蛋白质摄入");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding food and viewing the intake record always reload the diet record, whatever the
        // result code; the weight and blood detail screens trigger a reload only when they report
        // RESULT_HAS_MODIFY.
        if (requestCode == REQUEST_ADD_FOOD) {
            loadDietRecord();//加载饮食数据
        } else if (requestCode == REQUEST_BLOOD_DETAIL) {
            if (resultCode == BloodPressueDetailActivity.RESULT_HAS_MODIFY) {
                loadBloodPressues();//血压详情页面返回后刷新一下
            }
        } else if (requestCode == REQUEST_WEIGHT_DETAIL) {
            if (resultCode == WeightDetailActivity.RESULT_HAS_MODIFY) {
                loadWeights();
                //体重详情页面返回后刷新一下
            }
        } else if (requestCode == REQEUST_DIET_RECORD) {
            loadDietRecord();//重新加载饮食数据
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountController.getInstance().removeAuthStateChangedListener(this);
    }

    @Override
    public void onPullZooming(int newScrollValue) {

    }

    @Override
    public void onPullZoomEnd() {

    }

    /**
     * cookbooks only grows inside loadCookbooks' success callback, which makes sure the adapter
     * exists first, so when the list is non-empty here cookbookAdapter is non-null.
     */
    private void loadData() {
        if (cookbooks.size() > 0) {
            // Clearing is needed because loadCookbooks appends with addAll; without it, a reload
            // after login or logout would show each recommendation twice.
            cookbooks.clear();
            cookbookAdapter.notifyDataSetChanged();
        }
        loadCookbooks();//加载推荐食谱
        loadWeights();//加载今日体重
        loadBloodPressues();//加载今日血压
        loadDietRecord();//加载饮食数据

    }


    @Override
    public void onClick(View v) {

        // Each meal button opens the cookbook list tagged with its meal type; whatever is added
        // there comes back as REQUEST_ADD_FOOD and reloads the protein circle.
        switch (v.getId()) {

            case R.id.btn_breakfast: {
                Intent intent = new Intent(getAttachedActivity(), CookbookListActivity.class);
                intent.putExtra("dietType", DietController.DietType.Breakfast);
                startActivityForResult(intent, REQUEST_ADD_FOOD);
                break;
            }
            case R.id.btn_lunch: {
                Intent intent = new Intent(getAttachedActivity(), CookbookListActivity.class);
                intent.putExtra("dietType", DietController.DietType.Lunch);
                startActivityForResult(intent, REQUEST_ADD_FOOD);
                break;
            }
            case R.id.btn_dinner: {
                Intent intent = new Intent(getAttachedActivity(), CookbookListActivity.class);
                intent.putExtra("dietType", DietController.DietType.Dinner);
                startActivityForResult(intent, REQUEST_ADD_FOOD);
                break;
            }

            case R.id.btn_extraFood: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getAttachedActivity());
                builder.setTitle("选择加餐时间:");
                // The chosen index follows the order of this array: 0 maps to BreakfastExtra, 1 to
                // LunchExta, 2 to DinnerExtra.
                builder.setItems(new String[]{"上午加餐", "下午加餐", "晚上加餐"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(getAttachedActivity(), CookbookListActivity.class);

                        if (which == 0) {
                            intent.putExtra("dietType", DietController.DietType.BreakfastExtra);
                        } else if (which == 1) {

                            intent.putExtra("dietType", DietController.DietType.LunchExta);

                        } else if (which == 2) {

                            intent.putExtra("dietType", DietController.DietType.DinnerExtra);

                        }
                        startActivityForResult(intent, REQUEST_ADD_FOOD);
                    }
                }).show();

                break;
            }
            // Opens the intake history; on return onActivityResult reloads the diet record through
            // REQEUST_DIET_RECORD.
            case R.id.home_header_circle: {//蛋白质图
                Intent intent = new Intent(getAttachedActivity(), ElementIntakeRecordActivity.class);
                startActivityForResult(intent, REQEUST_DIET_RECORD);
                break;
            }

            case R.id.tv_addWeight: {//添加体重

                // The dialog gets the dry weight as loaded so far; a successful save reloads the
                // weights, which also refreshes the flags read below, and delete does nothing
                // here.
                WeightHandleDialog weightHandleDialog = new WeightHandleDialog(getAttachedActivity(),dryWeight, new WeightHandleDialog.OnWeightHandleListener() {
                    @Override
                    public void onWeightHandleSuccess(float weight) {
                        loadWeights();//重新刷新体重数据
                    }

                    @Override
                    public void onDelete() {
                    }
                });
                // The slot offered is whichever one is still free today. Example: morning saved
                // and evening not gives Evening; evening only gives Morning; neither gives Both;
                // both saved shows a toast and no dialog.
                if (!weightTodayEveningHasRecord && weightTodayMorningHasRecord) {//晚间体重未
                    weightHandleDialog.show(WeightHandleDialog.HandleType.Add, WeightHandleDialog.HTimeType.Evening);
                } else if (weightTodayEveningHasRecord && !weightTodayMorningHasRecord) {//早上体重未
                    weightHandleDialog.show(WeightHandleDialog.HandleType.Add, WeightHandleDialog.HTimeType.Morning);
                } else if (!weightTodayMorningHasRecord && !weightTodayEveningHasRecord) {//早上晚间都未记录
                    weightHandleDialog.show(WeightHandleDialog.HandleType.Add, WeightHandleDialog.HTimeType.Both);
                } else {
                    UIUtils.toast("今日已记录!");
                }

                break;
            }
            case R.id.tv_addBloodPressue: {//添加血压
                BloodPressureHandleDialog pressureHandleDialog = new BloodPressureHandleDialog(getAttachedActivity(), new BloodPressureHandleDialog.OnPressureHandleFinishListener() {
                    @Override
                    public void onEditFinish(String high, String low) {
                        loadBloodPressues();//重新刷新血压数据
                    }

                    @Override
                    public void onDelete() {
                    }
                });

                // Same slot choice as for weight, with the checks in a different order: only a
                // missing morning gives Morning, only a missing evening gives Evening, both
                // missing gives Both, and a full day gives the toast.
                if (bloodTodayEveningHasRecord && !bloodTodayMorningHasRecord) {//晚上已记录
                    pressureHandleDialog.show(BloodPressureHandleDialog.HandleType.Add, BloodPressureHandleDialog.HTimeType.Morning);
                } else if (bloodTodayMorningHasRecord && !bloodTodayEveningHasRecord) {//早上血压已记录
                    pressureHandleDialog.show(BloodPressureHandleDialog.HandleType.Add, BloodPressureHandleDialog.HTimeType.Evening);

                } else if (!bloodTodayMorningHasRecord && !bloodTodayEveningHasRecord) {//早上晚间都未记录
                    pressureHandleDialog.show(BloodPressureHandleDialog.HandleType.Add, BloodPressureHandleDialog.HTimeType.Both);
                } else {
                    UIUtils.toast("今日已记录!");
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//不同情况需要做不同的处理
        // Category header rows in the recommendation list are not dishes, so a click on them is
        // ignored.
        CookbookItem itemData = cookbooks.get(position);
        if (itemData.dataType == CookbookItem.DATA_TYPE_CATEGORY) {
            return;
        }

        // The item's time type picks the meal the dish is added to; a time type matching none of
        // the six leaves dietType null when the dialog is built.
        DietController.DietType dietType = null;
        if (itemData.timeType == CookbookItem.TIME_TYPE_BREAKFAST) {
            dietType = DietController.DietType.Breakfast;
        } else if (itemData.timeType == CookbookItem.TIME_TYPE_LUNCH) {
            dietType = DietController.DietType.Lunch;
        } else if (itemData.timeType == CookbookItem.TIME_TYPE_DINNER) {
            dietType = DietController.DietType.Dinner;
        } else if (itemData.timeType == CookbookItem.TIME_TYPE_BREAKFAST_EXTRA) {
            dietType = DietController.DietType.BreakfastExtra;
        } else if (itemData.timeType == CookbookItem.TIME_TYPE_LUNCH_EXTRA) {
            dietType = DietController.DietType.LunchExta;
        } else if (itemData.timeType == CookbookItem.TIME_TYPE_DINNER_EXTRA) {
            dietType = DietController.DietType.DinnerExtra;
        }
        //推荐列表点击，弹出添加食谱的dialog
        AddFoodDialog addFoodDialog = new AddFoodDialog(getAttachedActivity(), itemData, dietType, AddFoodDialog.HandleType.Add);
        // A successful add or a delete redraws the protein circle by reloading today's diet
        // record; a failed add leaves the screen as it is.
        addFoodDialog.setOnFoodHandleListener(new AddFoodDialog.OnFoodHandleListener() {
            @Override
            public void onAddSeccuss() {
                loadDietRecord();
            }

            @Override
            public void onAddFaild() {
            }

            @Override
            public void onDelete() {
                loadDietRecord();
            }
        });
        addFoodDialog.show();
    }

    @Override
    public void onLogin(User user) {
        // Both auth changes reload all four sections, since status text, status icons and the
        // circle's display depend on login state.
        loadData();
    }

    @Override
    public void onLogut() {
        loadData();
    }

    @Override
    public void onUserRefresh(User user) {

    }

    /**
     * Each weight row keeps the item it was built from, so a tap opens the detail screen for that
     * item's date.
     */
    private class WeightItemClick implements View.OnClickListener {
        private WeightItem weightItem;

        public WeightItemClick(WeightItem weightItem) {
            this.weightItem = weightItem;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getAttachedActivity(), WeightDetailActivity.class);
            intent.putExtra("date", weightItem.date);//日期
            startActivityForResult(intent, REQUEST_WEIGHT_DETAIL);
        }
    }

    /**
     * Same pattern for blood-pressure rows, returning through REQUEST_BLOOD_DETAIL.
     */
    private class BloodPressueItemClick implements View.OnClickListener {
        private BloodPressureItem bloodPressureItem;

        public BloodPressueItemClick(BloodPressureItem bloodPressureItem) {
            this.bloodPressureItem = bloodPressureItem;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getAttachedActivity(), BloodPressueDetailActivity.class);
            intent.putExtra("date", bloodPressureItem.date);//日期
            startActivityForResult(intent, REQUEST_BLOOD_DETAIL);
        }

    }

    /**
     * Rebuilds the weight block from the given list and sets the today flags as a side effect. An
     * empty list hides the rows and shows the no-record note with the both-unrecorded label; the
     * flags then stay as loadWeights reset them.
     */
    private void setWeightViews(List<WeightItem> weightItems) {

        if (weightItems.size() == 0) {//如果当前没有体重
            tv_addWeight.setText("今日2次未记");
            layout_weightList.setVisibility(View.GONE);//隐藏表格
            tv_noWeightRecordNote.setVisibility(View.VISIBLE);
        } else {
            // Today's date in yyyy-MM-dd; item dates are matched against it with equals, so they
            // must use the same format.
            String today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");

            layout_weightList.setVisibility(View.VISIBLE);
            tv_noWeightRecordNote.setVisibility(View.GONE);
            LayoutInflater mInflater = LayoutInflater.from(getAttachedActivity());

            // Old rows are removed first because this runs again on every reload.
            layout_weightList.removeAllViews();
            // Height 0 with weight 1 makes every row take an equal share of the container's
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_VERTICAL;
            // Each records the date of the last item of its time type seen in the loop; they keep
            // their starting values when no item of that type appears.
            String morningDate = "";
            String eveningDate = "";
            for (WeightItem item : weightItems) {
                TextView itemView = (TextView) mInflater.inflate(R.layout.layout_home_weight_item, null);
                itemView.setOnClickListener(new WeightItemClick(item));
                // Label prefix: today's date gets the this-morning text, today minus one day via
                // addDay gets the yesterday text, and any other date shows month and day from
                // clipMonthAndDay. Then come the number, the kg unit and, only when logged in, the
                // status text.
                if (item.timeType == TimeType.Morning) {//早间
                    StringBuilder showText = new StringBuilder();
                    morningDate = item.date;
                    if (today.equals(item.date)) {//如果是今日
                        weightTodayMorningHasRecord = true;//今早体重已记录
                        showText.append("今早体重");
                    } else if (TimeFormatUtils.addDay(today, -1).equals(item.date)) {//如果是昨日
                        showText.append("昨早体重");
                    } else {
                        showText.append(TimeFormatUtils.clipMonthAndDay(item.date));//去除年份,精确到几月几号
                        showText.append("早体重");
                    }
                    showText.append(item.number);
                    showText.append("kg");
                    if (accountController.isLogin()) {
                        showText.append(getWeightStatusName(item.status));
                    }
                    itemView.setText(showText.toString());
                } else if (item.timeType == TimeType.Evening) {//晚间
                    StringBuilder showText = new StringBuilder();
                    eveningDate = item.date;
                    if (today.equals(item.date)) {
                        showText.append("今晚体重");
                        weightTodayEveningHasRecord = true;//今晚体重已记录
                    } else if (TimeFormatUtils.addDay(today, -1).equals(item.date)) {
                        showText.append("昨晚体重");
                    } else {
                        showText.append(TimeFormatUtils.clipMonthAndDay(item.date));//去除年份,精确到几月几号
                        showText.append("晚体重");
                    }
                    showText.append(item.number);
                    showText.append("kg");
                    if (accountController.isLogin()) {
                        showText.append(getWeightStatusName(item.status));
                    }
                    itemView.setText(showText.toString());
                }
                // Every item adds exactly one child, even one with neither time type. This keeps
                // child i lined up with weightItems.get(i) in the loops below.
                layout_weightList.addView(itemView, params);
            }

            // Used only in the branch below where morning and evening dates differ.
            Drawable arrowIcon = getAttachedActivity().getResources().getDrawable(R.drawable.arrow);
            //根据体重的不同显示,设置不同的图标
            if (weightTodayEveningHasRecord && !weightTodayMorningHasRecord) {//晚间体重已编辑,今日早间未编辑
                tv_addWeight.setText("今早未记");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_home_add_weight);
                tv_addWeight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                iv_weight_arrow.setVisibility(View.GONE);
            } else if (!weightTodayEveningHasRecord && weightTodayMorningHasRecord) {//早上体重已编辑,晚间体重未编辑
                tv_addWeight.setText("今晚未记");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_home_add_weight);
                tv_addWeight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                iv_weight_arrow.setVisibility(View.GONE);
            } else if (weightTodayMorningHasRecord && weightTodayEveningHasRecord) {//都有体重
                tv_addWeight.setText("今日2次已记");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_home_add_finish);
                tv_addWeight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {//都未记录,让用户写体重
                tv_addWeight.setText("今日2次未记");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_home_add_weight);
                tv_addWeight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            // When both time types carry the same date, one shared arrow stands for the pair and
            // rows get only a left status icon; otherwise the shared arrow is hidden and each row
            // gets its own right arrow.
            if (morningDate.equals(eveningDate)) {//是同一天
                iv_weight_arrow.setVisibility(View.VISIBLE);
                for (int i = 0; i < layout_weightList.getChildCount(); i++) {
                    TextView textView = (TextView) layout_weightList.getChildAt(i);
                    Drawable iconDrawable = null;
                    WeightItem weightItem = weightItems.get(i);
                    // Logged out, iconDrawable stays null, which clears the left drawable rather
                    // than leaving an old one in place.
                    if (accountController.isLogin()) {//未登录时不显示状态图标
                        iconDrawable = getAttachedActivity().getResources().getDrawable(getWeightStatusResId(weightItem.status));
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                }
            } else {
                iv_weight_arrow.setVisibility(View.GONE);
                for (int i = 0; i < layout_weightList.getChildCount(); i++) {
                    TextView textView = (TextView) layout_weightList.getChildAt(i);
                    Drawable iconDrawable = null;
                    WeightItem weightItem = weightItems.get(i);
                    if (accountController.isLogin()) {
                        iconDrawable = getAttachedActivity().getResources().getDrawable(getWeightStatusResId(weightItem.status));
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, arrowIcon, null);
                }
            }
        }
    }

    /**
     * Mirrors setWeightViews for blood pressure, but rows carry no status, and their text is the
     * high/low pair with the mmHg unit. Today's rows set the two blood flags.
     */
    private void setBloodViews(List<BloodPressureItem> bloodPressureItems) {
        if (bloodPressureItems.size() == 0) {//如果当前没有血压
            tv_addBloodPressue.setText("今日2次未记");
            layout_bloodPressueList.setVisibility(View.GONE);
            tv_nobloodPressureRecordNote.setVisibility(View.VISIBLE);
        } else {
            layout_bloodPressueList.setVisibility(View.VISIBLE);
            tv_nobloodPressureRecordNote.setVisibility(View.GONE);
            // Computed after the visibility changes but used the same way as in setWeightViews:
            // exact string comparison with each item's date.
            String today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
            LayoutInflater mInflater = LayoutInflater.from(getAttachedActivity());

            layout_bloodPressueList.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_VERTICAL;
            String morningDate = "";
            String eveningDate = "";
            for (BloodPressureItem item : bloodPressureItems) {
                TextView itemView = (TextView) mInflater.inflate(R.layout.layout_home_blood_pressue_item, null);
                itemView.setOnClickListener(new BloodPressueItemClick(item));
                if (item.timeType == TimeType.Morning) {//早间
                    StringBuilder showText = new StringBuilder();
                    morningDate = item.date;
                    if (today.equals(item.date)) {//如果是今日
                        showText.append("今早");
                        bloodTodayMorningHasRecord = true;
                    } else if (TimeFormatUtils.addDay(today, -1).equals(item.date)) {//如果是昨日
                        showText.append("昨早");
                    } else {
                        showText.append(TimeFormatUtils.clipMonthAndDay(item.date));//去除年份
                        showText.append("早");
                    }
                    // Row text reads prefix, then the blood label, then high and low joined by a
                    // slash, then the unit.
                    showText.append("血压");
                    showText.append(item.high);
                    showText.append("/");
                    showText.append(item.low);
                    showText.append("mmHg");
                    itemView.setText(showText.toString());
                } else if (item.timeType == TimeType.Evening) {//晚间
                    StringBuilder showText = new StringBuilder();
                    eveningDate = item.date;
                    if (today.equals(item.date)) {
                        showText.append("今晚");
                        bloodTodayEveningHasRecord = true;
                    } else if (TimeFormatUtils.addDay(today, -1).equals(item.date)) {
                        showText.append("昨晚");
                    } else {
                        showText.append(TimeFormatUtils.clipMonthAndDay(item.date));//去除年份
                        showText.append("晚");
                    }
                    showText.append("血压");
                    showText.append(item.high);
                    showText.append("/");
                    showText.append(item.low);
                    showText.append("mmHg");
                    itemView.setText(showText.toString());
                }

                layout_bloodPressueList.addView(itemView, params);
            }


            // Chooses the label and its top icon from the two flags, in the same way as the weight
            // block.
            if (bloodTodayEveningHasRecord && !bloodTodayMorningHasRecord) {//今晚已记录
                Drawable iconDrawable = getResources().getDrawable(R.drawable.icon_home_add_blood_pressure);
                tv_addBloodPressue.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                tv_addBloodPressue.setText("今早未记");
                iv_blood_arrow.setVisibility(View.GONE);
            } else if (!bloodTodayEveningHasRecord && bloodTodayMorningHasRecord) {//今早已记录
                Drawable iconDrawable = getResources().getDrawable(R.drawable.icon_home_add_blood_pressure);
                tv_addBloodPressue.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                tv_addBloodPressue.setText("今晚未记");
            } else if (bloodTodayEveningHasRecord && bloodTodayMorningHasRecord) {//都已记录
                Drawable iconDrawable = getResources().getDrawable(R.drawable.icon_home_add_finish);
                tv_addBloodPressue.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                tv_addBloodPressue.setText("今日2次已记");
            } else {//都未记录
                Drawable iconDrawable = getResources().getDrawable(R.drawable.icon_home_add_blood_pressure);
                tv_addBloodPressue.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                tv_addBloodPressue.setText("今日2次未记");
            }
            // For the same date, the shared arrow is shown and every row's compound drawables are
            // cleared; for different dates, rows keep whatever drawables their layout inflated
            // with.
            if (morningDate.equals(eveningDate)) {//同一天
                iv_blood_arrow.setVisibility(View.VISIBLE);
                for (int i = 0; i < layout_bloodPressueList.getChildCount(); i++) {
                    TextView textView = (TextView) layout_bloodPressueList.getChildAt(i);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                iv_blood_arrow.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps a status code to an icon: very good to the very-good icon, bad or danger to the
     * very-bad icon, normal to the normal icon, and any other value to the not-edited icon. Every
     * branch overwrites the starting value.
     */
    private int getWeightStatusResId(int state) {
        int resId = R.drawable.icon_evaluate_very_bad;
        if (state == WeightItem.STATUS_VERY_GOOD) {
            resId = R.drawable.icon_evaluate_very_good;
        } else if (state == WeightItem.STATUS_BAD || state == WeightItem.STATUS_DANGER) {
            resId = R.drawable.icon_evaluate_very_bad;
        } else if (state == WeightItem.STATUS_NORMAL) {
            resId = R.drawable.icon_evaluate_normal;
        } else {
            resId = R.drawable.icon_evaluate_no_edit;
        }
        return resId;
    }

    /**
     * Each text starts with a comma because it is appended straight after the kg unit; an unknown
     * status yields an empty string, leaving the row text unchanged.
     */
    private String getWeightStatusName(int state) {
        return state == WeightItem.STATUS_VERY_GOOD ? ",保持非常好,真棒"
                : state == WeightItem.STATUS_BAD ? ",保持很差,小心"
                : state == WeightItem.STATUS_DANGER ? ",危险,请立即就医"
                : state == WeightItem.STATUS_NORMAL ? ",保持一般,加油" : "";
    }

    /**
     * Appends the recommended dishes to cookbooks on success and relies on loadData having cleared
     * the list first. A failure leaves the list and adapter untouched.
     */
    private void loadCookbooks() {
        dietController.loadRecommendCookbooks(new TaskListener<List<CookbookItem>>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(List<CookbookItem> cookbookItems) {
                cookbooks.addAll(cookbookItems);
                // Fallback for the callback arriving while no adapter exists; it builds the same
                // adapter over the same list that onActivityCreated would.
                if (cookbookAdapter == null) {
                    cookbookAdapter = new CookbookAdapter(getAttachedActivity(), cookbooks, new CookbookAdapter.RecommendItemTextCreater());
                    lv_cookbook.setAdapter(cookbookAdapter);
                } else {
                    cookbookAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTaskFilad(int code, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {

            }
        });
    }

    /**
     * Requests today's diet record by date string; on a non-null result it sets the circle's
     * current amount and then its total, passing login state along.
     */
    private void loadDietRecord() {
        String today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        dietController.loadHomeDietRecord(today, new TaskListener<HomeDietRecord>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(HomeDietRecord homeDietRecord) {

                if (homeDietRecord != null) {
                    AccountController accountController = AccountController.getInstance();

                    LogUtils.d("recorde",homeDietRecord.number+"--------");

                    circleView.setCurFood(homeDietRecord.number);

                    // 90 is the total used when the record's total is empty or fails to parse.
                    // Example: "120" gives 120.0, while an empty or non-numeric string keeps 90,
                    // because the parse exception is swallowed.
                    double total = 90;
                    try {
                        if(!TextUtils.isEmpty(homeDietRecord.total)) {
                            total = Double.parseDouble(homeDietRecord.total);
                        }
                    }catch (Exception e){}

                    circleView.setmTotalProgress(total, accountController.isLogin());

                }


            }

            @Override
            public void onTaskFilad(int code, String errorMsg) {
            }

            @Override
            public void onTaskFinish() {

            }
        });
    }

    /**
     * Resets both weight flags before the request so that setWeightViews rebuilds them from the
     * new data alone. A second, independent request refreshes dryWeight, and the two may complete
     * in either order.
     */
    private void loadWeights() {
        weightTodayMorningHasRecord = false;
        weightTodayEveningHasRecord = false;
        weightController.loadTodayWeight(new TaskListener<List<WeightItem>>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(List<WeightItem> weightItems) {
                // Copies the result into the fragment's own list, which setWeightViews then
                // indexes alongside the rebuilt rows.
                HomeFragment.this.weightItems.clear();
                HomeFragment.this.weightItems.addAll(weightItems);
                setWeightViews(HomeFragment.this.weightItems);
            }

            @Override
            public void onTaskFilad(int code, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {

            }
        });

        weightController.loadDryWeight(new TaskListener<Float>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(Float aFloat) {
                // Auto-unboxes the Float into the field used by the next add-weight dialog.
                dryWeight = aFloat;
            }

            @Override
            public void onTaskFilad(int code, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {

            }
        });
    }


    /**
     * Resets both blood flags before the request, then hands the result straight to setBloodViews
     * without keeping a copy on the fragment.
     */
    private void loadBloodPressues() {
        bloodTodayMorningHasRecord = false;
        bloodTodayEveningHasRecord = false;
        bloodPressureController.loadTodayBloodPressure(new TaskListener<List<BloodPressureItem>>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskSucess(List<BloodPressureItem> bloodPressureItems) {
                setBloodViews(bloodPressureItems);
            }

            @Override
            public void onTaskFilad(int code, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {

            }
        });
    }
}
