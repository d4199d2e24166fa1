/*
 * Shows one dialysis record for the date passed in the launching Intent's "date" extra, and lets
 * the user step to the previous or next record. onCreate reads the date, initView wires the list,
 * header and buttons, and loadDetail then asks DialyzeController for the record. Its success
 * callback fills the header texts, hands the record to the adapter and rebuilds the list of
 * section markers. The arrow buttons replace date with the record's before_day or after_day and
 * call loadDetail again, so date and data track the record currently shown.
 */
package com.sysavex.ui.dialyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.json.DialyzeParser;
import com.sysavex.model.DialyzeDetail;
import com.sysavex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DialyzeDetailActivity extends Activity implements View.OnClickListener{
	
	private DialyzeController dialyzeController = DialyzeController.getInstance();
	private ListView listView;
	private DialyzeAdapter adapter;
	private ImageView iv_back;
	private ImageView iv_last;
	private ImageView iv_next;
	private boolean isDetail;
	private TextView tv_date;
	private TextView tv_diseaase_num;
	private TextView tv_treat_date;
	/**
	 * The date whose record is requested; it starts from the Intent extra and is overwritten on
	 * each step.
	 */
	private String date;
	/**
	 * Backing list of the adapter, holding one DialyzeParser per section rather than the record
	 * itself; it is changed in place, so the adapter sees changes after notifyDataSetChanged.
	 */
	private List<DialyzeParser> dialyzeResult;
	/**
	 * Last successful record; it stays null until the first load succeeds, so until then the arrow
	 * clicks do nothing.
	 */
	private DialyzeDetail data;
	private TextView tv_history_weight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialyze_detail);
		date = getIntent().getStringExtra("date");
		initView();
		loadDetail();
		
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		listView = (ListView) findViewById(R.id.listView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_last  = (ImageView) findViewById(R.id.iv_last);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		tv_history_weight = (TextView) findViewById(R.id.tv_history_weight_info);
		
		iv_back.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		iv_last.setOnClickListener(this);
		tv_history_weight.setOnClickListener(this);
		
		// The header is inflated separately and added to the list, so the patient id and treatment
		// date scroll with the sections; it is added before setAdapter, which older Android
		// versions require.
		View hearder = LayoutInflater.from(this).inflate(R.layout.item_dialyze_header, null);
		tv_diseaase_num = (TextView) hearder.findViewById(R.id.tv_disease_num);
		tv_treat_date = (TextView) hearder.findViewById(R.id.tv_treat_time);
		listView.addHeaderView(hearder);
		dialyzeResult = new ArrayList<DialyzeParser>();
		adapter = new DialyzeAdapter(this,dialyzeResult,null);
		listView.setAdapter(adapter);
	}

	/**
	 * Uses INVISIBLE rather than GONE so the other views keep their positions; for example, an
	 * empty before_day with a set after_day shows only the next arrow.
	 */
	private void isNextLast(String last,String next){
		if(TextUtils.isEmpty(last)){
			iv_last.setVisibility(View.INVISIBLE);
		}else{
		    iv_last.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(next)){
			iv_next.setVisibility(View.INVISIBLE);
		}else{
			iv_next.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadDetail() {
		dialyzeController.getDialyzeDetail(date,new TaskListener<DialyzeDetail>() {

			@Override
			public void onTaskStart() {
				LogUtils.d("dialyze", "begin");
			}
			@Override
			public void onTaskSucess(DialyzeDetail dialyzeDetial) {
				// A null result leaves the previous record and list on screen unchanged.
				if(dialyzeDetial!=null){
					data = dialyzeDetial;
					tv_diseaase_num.setText(dialyzeDetial.patient_id);
					tv_treat_date.setText(dialyzeDetial.treate_date);
					tv_date.setText(dialyzeDetial.treate_date);
					adapter.setData(data);
					isNextLast(dialyzeDetial.before_day,dialyzeDetial.after_day);
					// Clearing first keeps exactly nine section entries after repeated loads,
					// instead of appending nine more each time.
					dialyzeResult.clear();
					dialyzeResult.add(new DialyzeParser(DialyzeParser.BASEINFO));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.TREATE_METHOD));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.DIALYZE_FULID));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.BLOOD_ROAD));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.TREAT_TIME));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.WEIGHT_CHANGE));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.BODY_STATE));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.TREAT_RESULT));
					dialyzeResult.add(new DialyzeParser(DialyzeParser.OTHER_INFO));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
				LogUtils.d("dialyze", errorMsg);
			}

			@Override
			public void onTaskFinish() {
				LogUtils.d("dialyze", "finish");
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_last:
			// A click before the first load, or with no earlier record, must not request an empty
			// date.
			if(data!=null&&!TextUtils.isEmpty(data.before_day)){
				date = data.before_day;
				loadDetail();
			}
			break;
		case R.id.iv_next:
            if(data!=null&&!TextUtils.isEmpty(data.after_day)){
            	date = data.after_day;
			    loadDetail();
			}
			break;
		case R.id.tv_history_weight_info: //历史记录
			// Opens the history screen and finishes this one, so pressing back does not return
			// here.
			Intent intent = new Intent(this,DialyzeHistoryResultActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
