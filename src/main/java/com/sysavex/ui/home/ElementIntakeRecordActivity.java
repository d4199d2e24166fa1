/*
 * Shows one day's diet for the logged-in or anonymous user: the main nutrient rows at the top and
 * that day's foods below. loadData fetches both lists for a yyyy-MM-dd date string. selectDay,
 * moved one day at a time by the title arrows, is the date used by every reload, whether it comes
 * from onCreate, a login change or a food edit. The nutrient list gets a fresh adapter on each
 * result, picked by login state at that moment. The food list keeps one adapter over
 * cookbookItems, which is refilled in place, and the last loaded DietRecord is kept so the other
 * elements screen can be opened from it.
 */
package com.sysavex.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.AuthStateChangedListener;
import com.sysavex.controller.DietController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.CookbookItem;
import com.sysavex.model.DietRecord;
import com.sysavex.model.DietRecordMainElement;
import com.sysavex.model.User;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.account.RegisterActivity;
import com.sysavex.ui.view.AutoListView;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

// 营养元素摄入记录
public class ElementIntakeRecordActivity extends BaseActivity implements
		View.OnClickListener, AuthStateChangedListener {
	private DietController dietController = DietController.getInstance();
	private AccountController accountController = AccountController
			.getInstance();
	private View layout_login;
	private AutoListView lv_mainElements;
	private AutoListView lv_cookbook;
	private String today;
	/**
	 * 摄入记录
	 */
	private DietRecord dietRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_element_intake_record);

		findViewById(R.id.tv_otherElement).setOnClickListener(this);
		layout_login = findViewById(R.id.layout_login);
		lv_mainElements = (AutoListView) findViewById(R.id.lv_mainElements);
		lv_cookbook = (AutoListView) findViewById(R.id.lv_cookbook);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		// Dates travel as yyyy-MM-dd strings, and the same form goes to the title, to both
		// controller requests and to TimeFormatUtils.addDay.
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(),
				"yyyy-MM-dd");
		selectDay = today;
		setTitle(selectDay);

		loadData(selectDay);
		setLoginView();
		// While registered, a login or logout calls onLogin or onLogut, which reload the shown
		// day; onDestroy undoes this.
		accountController.addAuthStateChangedListener(this);

		lv_cookbook.setOnItemClickListener(historyCookbookItemClick);
		cookbookAdapter = new CookbookAdapter(this, cookbookItems,
				new CookbookAdapter.DietRecordItemTextCreater());
		lv_cookbook.setAdapter(cookbookAdapter);
		
		setTitleLeftArrowVisible(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate, so auth changes after destruction no longer
		// reach this activity's views.
		accountController.removeAuthStateChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_otherElement:
			// dietRecord is null until a load succeeds, and again after one fails; the other
			// elements screen needs it, so such a tap opens nothing.
			if (dietRecord == null) {
				break;
			}
			Intent intent = new Intent(this, OtherElementActivity.class);
			// The whole DietRecord travels in the extras, so its type has to be one an Intent can
			// carry, Serializable or Parcelable.
			intent.putExtra("dietElementsRecord", dietRecord);
			startActivity(intent);
			break;

		case R.id.btn_register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			break;

		case R.id.btn_login:
			toLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * Rows for a logged-in user show the intake with its unit, the target or limit, the amount
	 * left and a status label. Rows are recycled and their views are looked up on every call, so
	 * each getView has to set every field it touches.
	 */
	class MainElementAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<DietRecordMainElement> data;
		private Resources res;
		private Drawable blueIcon;

		public MainElementAdapter(Context context,
				List<DietRecordMainElement> data) {
			mInflater = LayoutInflater.from(context);
			this.res = context.getResources();
			this.data = data;
			blueIcon = res.getDrawable(R.drawable.icon_k_element_note);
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
			if (null == convertView) {
				convertView = mInflater.inflate(
						R.layout.item_diet_record_main_element, null);
			}

			TextView tv_evaluate = (TextView) convertView
					.findViewById(R.id.tv_evaluate);
			TextView tv_elementName = (TextView) convertView
					.findViewById(R.id.tv_elementName);
			TextView tv_elementValue = (TextView) convertView
					.findViewById(R.id.tv_elementValue);
			TextView tv_objectValue = (TextView) convertView
					.findViewById(R.id.tv_objectValue);
			TextView tv_lastValue = (TextView) convertView
					.findViewById(R.id.tv_lastValue);

			DietRecordMainElement item = data.get(position);
			tv_elementName.setText(item.name);
			// A recycled row may come from the potassium row, still holding its icon and dialog
			// listener; clearing both first keeps them off other nutrients.
			tv_elementName.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			tv_elementName.setOnClickListener(null);
			
			// Only the number is colored, because the span ends at length - 1, which is exclusive.
			// For a number 1.5 the text 1.5克 has length 4, the span covers indexes 0 to 2, and the
			// unit keeps the default color.
			SpannableStringBuilder builder = new SpannableStringBuilder(item.number + "克");
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3ADAF7")), 
					0,
					builder.length() - 1, 
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tv_elementValue.setText(builder);

			// The potassium row shows an upper limit (上限) where every other row shows a target
			// (目标).
			if (item.name.equals("钾摄入")) {
				tv_objectValue.setText("上限:" + item.total + "克");

				// 当前用户的 time 不为空时显示“钾累计摄入”及说明
				if (!TextUtils.isEmpty(accountController.getCurrentLoginUser().time)) {
					tv_elementName.setText("钾累计摄入");
					tv_elementName.setCompoundDrawablesWithIntrinsicBounds(null, null, blueIcon, null);
					tv_elementName.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog's only button has an empty handler, so tapping it just
							// closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(ElementIntakeRecordActivity.this);
							builder.setMessage("累积摄入量是指2次透析期间钾摄入量总和");
							builder.setPositiveButton("我知道啦!", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.show();
						}
					});
				}
			} else {
				tv_objectValue.setText("目标:" + item.total + "克");
			}
			
			// Protein's remainder is labeled as still to be eaten (还应摄入), and every other
			// nutrient's as still allowed (还可摄入).
			if (item.name.equals("蛋白质摄入")) {
				tv_lastValue.setText("还应摄入:" + item.surplus + "克");
			} else {
				tv_lastValue.setText("还可摄入:" + item.surplus + "克");
			}
			
			// status picks the label, icon and text color: 0 not eaten, 1 too little, 2 average, 3
			// very good, 4 excellent, 5 too much, 6 on the high side. Codes 1 and 5 share the red
			// bad icon, and 6 pairs the average icon with red text.
			if (item.status == 0) {
				tv_evaluate.setText("未摄入");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_no_edit),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#C2C0C0"));
			} else
				if (item.status == 1) {
				tv_evaluate.setText("不足");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_very_bad),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#FF7373"));
			} else
				if (item.status == 2) {
				tv_evaluate.setText("很一般");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_normal),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#6A9BD9"));
			} else
				if (item.status == 3) {
				tv_evaluate.setText("非常好");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_very_good),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#59B677"));
			} else
				if (item.status == 4) {
				tv_evaluate.setText("超级棒");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_super_good),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#FFC730"));
			} else
				if (item.status == 5) {
				tv_evaluate.setText("过量");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_very_bad),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#FF7373"));
			} else
				if (item.status == 6) {
				tv_evaluate.setText("偏高");
				tv_evaluate.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.icon_evaluate_normal),
						null, null, null);
				tv_evaluate.setTextColor(Color.parseColor("#FF7373"));
			}
			return convertView;
		}

	}

	/**
	 * 未登录的主营养元素的显示
	 */
	class NotLoginMainElementAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<DietRecordMainElement> data;

		public NotLoginMainElementAdapter(Context context,
				List<DietRecordMainElement> data) {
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = mInflater.inflate(
						R.layout.item_diet_record_main_element_not_login, null);
			}

			TextView tv_elementName = (TextView) convertView
					.findViewById(R.id.tv_elementName);
			TextView tv_objectValue = (TextView) convertView
					.findViewById(R.id.tv_objectValue);
			TextView tv_elementValue = (TextView) convertView
					.findViewById(R.id.tv_elementValue);
			TextView tv_lastValue = (TextView) convertView
					.findViewById(R.id.tv_lastValue);
			TextView tv_labelObject = (TextView) convertView
					.findViewById(R.id.tv_labelObject);
			TextView tv_labelValue = (TextView) convertView
					.findViewById(R.id.tv_labelValue);

			// Unlike the logged-in rows, the number is shown as it is, without the 克 unit or
			// coloring, and no status is shown; the label texts sit in their own views.
			DietRecordMainElement item = data.get(position);
			tv_elementName.setText(item.name);
			tv_elementValue.setText(item.number);

			if (item.name.equals("蛋白质摄入")) {
				tv_labelValue.setText("还应摄入:");
			} else {
				tv_labelValue.setText("还可摄入:");
			}

			if (item.name.equals("钾摄入")) {
				tv_labelObject.setText("上限:");
			} else {
				tv_labelObject.setText("目标:");
			}

			// For an anonymous user, protein and carbohydrate targets read 未知 (unknown); other
			// nutrients still show total with its unit.
			if (item.name.equals("蛋白质摄入")
					|| item.name.equals("碳水化合物摄入")) {
				tv_objectValue.setText("未知");
			} else {
				tv_objectValue.setText(item.total + "克");
			}

			tv_lastValue.setText(item.surplus + "克");
			return convertView;
		}

	}

	private CookbookAdapter cookbookAdapter;

	/**
	 * Issues two independent requests with no ordering between them; either list can refresh
	 * first, and a failure empties that list, so no other day's data stays under this date.
	 */
	private void loadData(String date) {
		// On success the adapter is chosen by isLogin at the moment the response arrives, not when
		// the request was sent.
		dietController.loadDietElementsRecord(this,
				date, new TaskListener<DietRecord>() {
					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskSucess(DietRecord dietRecord) {
						// Kept for the other elements screen and replaced on every success.
						ElementIntakeRecordActivity.this.dietRecord = dietRecord;
						if (accountController.isLogin()) {
							lv_mainElements
									.setAdapter(new MainElementAdapter(
											ElementIntakeRecordActivity.this,
											dietRecord.mainElements));
						} else {
							lv_mainElements
									.setAdapter(new NotLoginMainElementAdapter(
											ElementIntakeRecordActivity.this,
											dietRecord.mainElements));
						}
					}

					@Override
					public void onTaskFilad(int errorNo, String errorMessage) {
						ElementIntakeRecordActivity.this.dietRecord = null;
						lv_mainElements.setAdapter(null);
						UIUtils.toast(errorMessage);
					}

					@Override
					public void onTaskFinish() {
					}
				});

		dietController.loadDietRecord(date,
				new TaskListener<List<CookbookItem>>() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskSucess(List<CookbookItem> t) {
						// The list is refilled in place because cookbookAdapter was built over
						// this same instance; assigning a new list would leave the adapter showing
						// the old one.
						cookbookItems.clear();
						cookbookItems.addAll(t);
						cookbookAdapter.notifyDataSetChanged();
					}

					@Override
					public void onTaskFilad(int errorNo, String errorMessage) {
						cookbookItems.clear();
						cookbookAdapter.notifyDataSetChanged();
						UIUtils.toast(errorMessage);
					}

					@Override
					public void onTaskFinish() {
					}
				});
	}

	/**
	 * Reloads the data of selectDay, the day that the title and dayIndicator show.
	 */
	@Override
	public void onLogin(User user) {
		setLoginView();
		loadData(selectDay);
	}

	@Override
	public void onLogut() {
		// This does the same as onLogin: the panel flips and the shown day reloads, so the
		// nutrient rows switch to the other adapter.
		setLoginView();
		loadData(selectDay);
	}

	@Override
	public void onUserRefresh(User user) {

	}

	/**
	 * The login and register panel is visible only while nobody is logged in.
	 */
	private void setLoginView() {
		if (accountController.isLogin()) {
			layout_login.setVisibility(View.GONE);
		} else {
			layout_login.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts days from today to selectDay: 0 means selectDay is today, and -n means n days
	 * earlier. It only drives the right arrow's visibility.
	 */
	private int dayIndicator = 0;
	private String selectDay;

	@Override
	public void onTitleLeftArrowClick() {
		// Example: from today (0), one tap gives -1 and shows the right arrow, so the user can
		// step forward again.
		this.dayIndicator--;
		if (this.dayIndicator < 0) {
			setTitleRightArrowVisible(View.VISIBLE);
		} else if (this.dayIndicator == 0) {
			setTitleRightArrowVisible(View.INVISIBLE);
		}
		selectDay = TimeFormatUtils.addDay(selectDay,
				-1);
		loadData(selectDay);
		setTitle(selectDay);
	}

	@Override
	public void onTitleRightArrowClick() {
		selectDay = TimeFormatUtils.addDay(selectDay,1);
		loadData(selectDay);
		setTitle(selectDay);
		// The count is taken after the move. From -1, a tap reaches 0, selectDay is today again,
		// and the right arrow hides.
		dayIndicator++;
		if (dayIndicator == 0) {
			setTitleRightArrowVisible(View.INVISIBLE);
		}
	}

	/**
	 * Initialized with the activity, so it already exists when onCreate hands it to
	 * CookbookAdapter. The adapter and the click handler read this same list, so their positions
	 * match.
	 */
	private List<CookbookItem> cookbookItems = new ArrayList<CookbookItem>();
	private AdapterView.OnItemClickListener historyCookbookItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CookbookItem cookbookItem = cookbookItems.get(position);
			// Opens the tapped food for editing, with its meal type derived from timeType. A saved
			// edit or a delete reloads the shown day; a failed save changes nothing here.
			AddFoodDialog addFoodDialog = new AddFoodDialog(
					ElementIntakeRecordActivity.this, cookbookItem,
					CookbookItem.getDietType(cookbookItem.timeType), AddFoodDialog.HandleType.Edit);
			addFoodDialog.setOnFoodHandleListener(new AddFoodDialog.OnFoodHandleListener() {

				@Override
				public void onAddSeccuss() {
					loadData(ElementIntakeRecordActivity.this.selectDay);
				}

				@Override
				public void onAddFaild() {

				}

				@Override
				public void onDelete() {
					loadData(ElementIntakeRecordActivity.this.selectDay);
				}
			});
			addFoodDialog.show();
		}
	};
}
