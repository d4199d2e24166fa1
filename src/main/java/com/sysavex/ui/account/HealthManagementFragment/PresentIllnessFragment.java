/*
 * Collects a present-illness questionnaire of single-choice answers plus one free-text amount, and
 * on confirm writes each answered question as a numeric code into the shared HealthRecord.params
 * map under keys from present_01 to present_10_1. onCreateView stores the inflated view and calls
 * init, which binds every widget and registers this fragment as both click and checked-change
 * listener. onCheckedChanged keeps two follow-up questions consistent: choosing "none" for edema
 * or for breathing difficulty disables and clears the follow-up buttons, so onClick then writes no
 * follow-up key. Either button then leads on to ElsePresentIllnessFragment.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;

public class PresentIllnessFragment  extends BaseFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
        private TextView btMakeSure;
	private TextView btFroget;
	private RadioGroup rgJingShen;
	private RadioGroup rgYinShi;
	private RadioGroup rgShuiMian;
	private RadioGroup rgDaBian;
	private RadioGroup rgQingXu;
	private RadioGroup rgHuoDongNengLi;
	private RadioGroup rgShuiZhong;
	private RadioGroup rgShuiZhongBuWei;
	private RadioGroup rgHuXiKunNan1;//未选择"无呼吸困难"之前rgHuXiKunNan1-第一组单选
	private RadioGroup rgHuXiKunNan2;//未选择"无呼吸困难"之前rgHuXiKunNan2-第二组单选
	
	/**
	 * Each row holds the choices of one question; onClick turns whichever one is checked into that
	 * question's code.
	 */
	private RadioButton rb_jingshen_good,rb_jingshen_normal,rb_jingshen_bad;//精神,好，一般，不好
	private RadioButton rb_yinshi_good,rb_yinshi_normal,rb_yinshi_bad;//饮食，好,一般,不好
	private RadioButton rb_shuimian_good,rb_shuimian_normal,rb_shuimian_bad;//睡眠，好,一般,不好
	private RadioButton rb_dabian_normal,rb_dabian_abnormal;//大便，正常,异常
	private RadioButton rb_qingxu_low,rb_qingxu_dismay,rb_qingxu_normal;//情绪，情绪低落,情绪沮丧,正常
	private RadioButton rb_HuoDongNengLi_can,rb_HuoDongNengLi_nocan,rb_HuoDongNengLi_relyFamily;//活动能力,可以活动,不能活动,依靠家人
	private RadioButton rb_shuizhong_null,rb_shuizhong_mild,rb_shuizhong_mezzo,rb_shiuzhong_serious;//出现水肿,无,轻,中,重
	private RadioButton rb_ShuiZhongBuWei_ShuangXiaZhi,rb_ShuiZhongBuWei_YanMianBu,rb_ShuiZhongBuWei_WholeBody,rb_ShuiZhongBuWei_else;//水肿部位,双下肢,颜面部,全身,其他
	private RadioButton rb_HuXiKunNan_null,rb_HuXiKunNan_mild,rb_HuXiKunNan_mezzo,rb_HuXiKunNan_serious,rb_HuXiKunNan_occasionally,rb_HuXiKunNan_often,rb_HuXiKunNan_lie,rb_HuXiKunNan_sit;//呼吸：无呼吸困难,呼吸轻度,呼吸中度,呼吸重度,偶尔呼吸不好,经常呼吸不好,平卧的时候呼吸不好,坐着的时候呼吸不好
	/**
	 * Free-text field whose raw contents go to present_05; nothing here checks that the text is
	 * numeric.
	 */
	private EditText etNiaoLiang;
	
	/**
	 * Kept from onCreateView so init can look up the widgets; it must be assigned before init
	 * runs, or every lookup in init would dereference null.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_present_illness,null);
		etNiaoLiang = (EditText) view.findViewById(R.id.et_niao_liang);
		// init reads the view field, so it has to come after the inflate above.
		init();
		return view;
	
	}
	@Override
	public void onClick(View v) {
	    // Read before the switch, so it is fetched even when the forget button was pressed and the
	    // text goes unused.
	    String niaoLiang = etNiaoLiang.getText().toString();
	    
			switch (v.getId()) {
			// Each question maps its checked button to a code under its own key. A question with
			// no button checked writes nothing, so any value already in the map for that key
			// stays. The checks are independent ifs, so if two buttons were checked the later put
			// would win.
			case R.id.btn_makeSure:
				if(rb_jingshen_good.isChecked())
				{
					LogUtils.debug("精神好");
					HealthRecord.params.put("present_01", "1");
				}
				if(rb_jingshen_normal.isChecked()){
					LogUtils.debug("精神一般");
					HealthRecord.params.put("present_01", "2");
				}
				if(rb_jingshen_bad.isChecked()){
					LogUtils.debug("精神不好");
					HealthRecord.params.put("present_01", "3");
				}
				
				if(rb_yinshi_good.isChecked())
				{
					LogUtils.debug("饮食好");
					HealthRecord.params.put("present_02", "1");
				}
				if(rb_yinshi_normal.isChecked()){
					LogUtils.debug("饮食一般");
					HealthRecord.params.put("present_02", "2");
				}
				if(rb_yinshi_bad.isChecked()){
					LogUtils.debug("饮食不好");
					HealthRecord.params.put("present_02", "3");
				}
				
				
				if(rb_shuimian_good.isChecked())
				{
					LogUtils.debug("睡眠好");
					HealthRecord.params.put("present_03", "1");
				}
				if(rb_shuimian_normal.isChecked()){
					LogUtils.debug("睡眠一般");
					HealthRecord.params.put("present_03", "2");
				}
				if(rb_shuimian_bad.isChecked()){
					LogUtils.debug("睡眠不好");
					HealthRecord.params.put("present_03", "3");
				}
				
				
				// Unlike the other questions, this one codes normal as 1 and abnormal as 0.
				if(rb_dabian_normal.isChecked())
				{
					LogUtils.debug("大便正常");
					HealthRecord.params.put("present_04_1", "1");
				}
				if(rb_dabian_abnormal.isChecked()){
					LogUtils.debug("大便异常");
					HealthRecord.params.put("present_04_1", "0");
				}
				
				// The scale here runs low mood 1, dismay 2, normal 3, so normal gets the highest
				// code, the reverse of the good-first order used for spirit, diet and sleep.
				if(rb_qingxu_low.isChecked())
				{
					LogUtils.debug("情绪低落");
					HealthRecord.params.put("present_06", "1");
				}
				if(rb_qingxu_dismay.isChecked()){
					LogUtils.debug("情绪沮丧");
					HealthRecord.params.put("present_06", "2");
				}
				if(rb_qingxu_normal.isChecked()){
					LogUtils.debug("情绪正常");
					HealthRecord.params.put("present_06", "3");
				}
				
				if(rb_HuoDongNengLi_can.isChecked())
				{
					LogUtils.debug("可以活动");
					HealthRecord.params.put("present_07", "1");
				}
				if(rb_HuoDongNengLi_nocan.isChecked()){
					LogUtils.debug("不能活动");
					HealthRecord.params.put("present_07", "2");
				}
				if(rb_HuoDongNengLi_relyFamily.isChecked()){
					LogUtils.debug("依靠家人");
					HealthRecord.params.put("present_07", "3");
				}
				
				// Severity runs from none 1 to severe 4; choosing none also makes onCheckedChanged
				// clear the location question below.
				if(rb_shuizhong_null.isChecked())
				{
					LogUtils.debug("无水肿");
					HealthRecord.params.put("present_08", "1");
				}
				if(rb_shuizhong_mild.isChecked()){
					LogUtils.debug("水肿轻度");
					HealthRecord.params.put("present_08", "2");
				}
				if(rb_shuizhong_mezzo.isChecked()){
					LogUtils.debug("水肿中度");
					HealthRecord.params.put("present_08", "3");
				}
				if(rb_shiuzhong_serious.isChecked()){
					LogUtils.debug("水肿重度");
					HealthRecord.params.put("present_08", "4");
				}
				
				
				// When no edema was chosen, onCheckedChanged has unchecked all four location
				// buttons, so none of these branches runs and present_09 is not written on this
				// confirm.
				if(rb_ShuiZhongBuWei_ShuangXiaZhi.isChecked())
				{
					LogUtils.debug("下肢水肿");
					HealthRecord.params.put("present_09", "1");
				}
				if(rb_ShuiZhongBuWei_YanMianBu.isChecked()){
					LogUtils.debug("颜面部水肿");
					HealthRecord.params.put("present_09", "2");
				}
				if(rb_ShuiZhongBuWei_WholeBody.isChecked()){
					LogUtils.debug("全身水肿");
					HealthRecord.params.put("present_09", "3");
				}
				if(rb_ShuiZhongBuWei_else.isChecked()){
					LogUtils.debug("其他地方水肿");
					HealthRecord.params.put("present_09", "4");
				}
				
				if(rb_HuXiKunNan_null.isChecked())
				{
					LogUtils.debug("没有呼吸困难");
					HealthRecord.params.put("present_10", "1");
				}
				if(rb_HuXiKunNan_mild.isChecked()){
					LogUtils.debug("呼吸轻度");
					HealthRecord.params.put("present_10", "2");
				}
				if(rb_HuXiKunNan_mezzo.isChecked()){
					LogUtils.debug("呼吸中度");
					HealthRecord.params.put("present_10", "3");
				}
				if(rb_HuXiKunNan_serious.isChecked()){
					LogUtils.debug("呼吸重度");
					HealthRecord.params.put("present_10", "4");
				}
				// Second breathing question, stored under present_10_1. onCheckedChanged clears
				// these four buttons when no breathing difficulty is checked, so the key is then
				// skipped.
				if(rb_HuXiKunNan_occasionally.isChecked())
				{
					LogUtils.debug("偶尔呼吸不好");
					HealthRecord.params.put("present_10_1", "1");
				}
				if(rb_HuXiKunNan_often.isChecked()){
					LogUtils.debug("经常呼吸不好");
					HealthRecord.params.put("present_10_1", "2");
				}
				if(rb_HuXiKunNan_lie.isChecked()){
					LogUtils.debug("平卧的时候呼吸不好");
					HealthRecord.params.put("present_10_1", "3");
				}
				if(rb_HuXiKunNan_sit.isChecked()){
					LogUtils.debug("坐着的时候呼吸不好");
					HealthRecord.params.put("present_10_1", "4");
				}
				
				// TextUtils.isEmpty only rejects null or zero length, so an entry of only spaces
				// is still stored, while an empty field leaves present_05 untouched.
				if(!TextUtils.isEmpty(niaoLiang)){
				       HealthRecord.params.put("present_05", niaoLiang);
				}
				 
			
				break;
			
			
			}
			// Sits outside the switch, so confirm and forget both move on to
			// ElsePresentIllnessFragment; forget only skips the writes above.
			JumpToNextFrament(new ElsePresentIllnessFragment(),(FragmentActivity)getAttachedActivity());  
	}
	/**
	 * Looks up the two buttons, the ten radio groups and all their buttons from the inflated view,
	 * then registers this fragment as the click and checked-change listener. onClick and
	 * onCheckedChanged dereference these fields, so they rely on init having run first.
	 */
	private void init() {
		     btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		     btFroget = (TextView) view.findViewById(R.id.btn_forget);
		     btMakeSure.setOnClickListener(this);
		     btFroget.setOnClickListener(this);
		     
		    
		     
		    //根据id找出组
				rgJingShen = (RadioGroup)view. findViewById(R.id.rg_jing_shen);
				rgYinShi = (RadioGroup) view.findViewById(R.id.rg_yin_shi);
				rgShuiMian = (RadioGroup) view.findViewById(R.id.rg_shui_mian);
				rgDaBian = (RadioGroup) view.findViewById(R.id.rg_da_bian);
				rgQingXu = (RadioGroup) view.findViewById(R.id.rg_qing_xu); 
				rgHuoDongNengLi = (RadioGroup) view.findViewById(R.id.rg_huo_dong_neng_li);
				rgShuiZhong = (RadioGroup) view.findViewById(R.id.rg_shui_zhong);
				rgShuiZhongBuWei = (RadioGroup) view.findViewById(R.id.rg_shui_zhong_bu_wei);
				rgHuXiKunNan1 = (RadioGroup) view.findViewById(R.id.rg_hu_xi_one);
				rgHuXiKunNan2 = (RadioGroup) view.findViewById(R.id.rg_hu_xi__two);
				
				
				
				rb_jingshen_good = (RadioButton) view.findViewById(R.id.rb_jingshen_good);
				rb_jingshen_normal = (RadioButton) view.findViewById(R.id.rb_jingshen_normal);
				rb_jingshen_bad = (RadioButton) view.findViewById(R.id.rb_jingshen_bad);
				
				
				rb_yinshi_good = (RadioButton) view.findViewById(R.id.rb_yinshi_good);
				rb_yinshi_normal = (RadioButton) view.findViewById(R.id.rb_yinshi_normal);
				rb_yinshi_bad = (RadioButton) view.findViewById(R.id.rb_yinshi_bad);
				
				
				rb_shuimian_good = (RadioButton) view.findViewById(R.id.rb_shuimian_good);
				rb_shuimian_normal = (RadioButton) view.findViewById(R.id.rb_shuimian_normal);
				rb_shuimian_bad = (RadioButton) view.findViewById(R.id.rb_shuimian_bad);
				
				
				rb_dabian_normal = (RadioButton) view.findViewById(R.id.rb_dabian_normal);
				rb_dabian_abnormal = (RadioButton) view.findViewById(R.id.rb_dabian_abnormal);
				
				rb_qingxu_low = (RadioButton) view.findViewById(R.id.rb_qingxu_low);
				rb_qingxu_dismay = (RadioButton) view.findViewById(R.id.rb_qingxu_dismay);
				rb_qingxu_normal = (RadioButton) view.findViewById(R.id.rb_qingxu_normal);
				
				rb_HuoDongNengLi_can = (RadioButton) view.findViewById(R.id.rb_HuoDongNengLi_can);
				rb_HuoDongNengLi_nocan = (RadioButton) view.findViewById(R.id.rb_HuoDongNengLi_nocan);
				rb_HuoDongNengLi_relyFamily = (RadioButton) view.findViewById(R.id.rb_HuoDongNengLi_relyFamily);
				
				rb_shuizhong_null = (RadioButton) view.findViewById(R.id.rb_shuizhong_null);
				rb_shuizhong_mild = (RadioButton) view.findViewById(R.id.rb_shuizhong_mild);
				rb_shuizhong_mezzo = (RadioButton) view.findViewById(R.id.rb_shuizhong_mezzo);
				rb_shiuzhong_serious = (RadioButton) view.findViewById(R.id.rb_shiuzhong_serious);
				
				rb_ShuiZhongBuWei_ShuangXiaZhi = (RadioButton) view.findViewById(R.id.rb_ShuiZhongBuWei_ShuangXiaZhi);
				rb_ShuiZhongBuWei_YanMianBu = (RadioButton) view.findViewById(R.id.rb_ShuiZhongBuWei_YanMianBu);
				rb_ShuiZhongBuWei_WholeBody = (RadioButton) view.findViewById(R.id.rb_ShuiZhongBuWei_WholeBody);
				rb_ShuiZhongBuWei_else = (RadioButton) view.findViewById(R.id.rb_ShuiZhongBuWei_else);
				
				rb_HuXiKunNan_null = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_null);
				rb_HuXiKunNan_mild = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_mild);
				rb_HuXiKunNan_mezzo = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_mezzo);
				rb_HuXiKunNan_serious = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_serious);
				rb_HuXiKunNan_occasionally = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_occasionally);
				rb_HuXiKunNan_often = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_often);
				rb_HuXiKunNan_lie = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_lie);
				rb_HuXiKunNan_sit = (RadioButton) view.findViewById(R.id.rb_HuXiKunNan_sit);
				
			
				//注册监听器
				rgJingShen.setOnCheckedChangeListener(this);
				rgYinShi.setOnCheckedChangeListener(this);
				rgShuiMian.setOnCheckedChangeListener(this);
				rgDaBian.setOnCheckedChangeListener(this);
				rgQingXu.setOnCheckedChangeListener(this);
				rgHuoDongNengLi.setOnCheckedChangeListener(this);
				rgShuiZhong.setOnCheckedChangeListener(this);
				rgShuiZhongBuWei.setOnCheckedChangeListener(this);
				rgHuXiKunNan1.setOnCheckedChangeListener(this);
				rgHuXiKunNan2.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the edema-severity group and the first breathing group drive other buttons; every
		// other group id falls to default.
		switch(group.getId())
		{
		
		
		// Edema severity controls the location group: choosing none disables every location
		// button, and any other severity re-enables them all.
		case R.id.rg_shui_zhong:
			if(rb_shuizhong_null.isChecked()){
				rb_ShuiZhongBuWei_ShuangXiaZhi.setEnabled(false);
				rb_ShuiZhongBuWei_YanMianBu.setEnabled(false);
				rb_ShuiZhongBuWei_WholeBody.setEnabled(false);
				rb_ShuiZhongBuWei_else.setEnabled(false);
				
				// Unchecking as well as disabling matters, because a location chosen before
				// switching to none would otherwise stay checked and be written by onClick.
				rb_ShuiZhongBuWei_ShuangXiaZhi.setChecked(false);
				rb_ShuiZhongBuWei_YanMianBu.setChecked(false);
				rb_ShuiZhongBuWei_WholeBody.setChecked(false);
				rb_ShuiZhongBuWei_else.setChecked(false);
				
			}else{
				// Re-enabling does not restore any earlier choice; the user has to pick a location
				// again.
				rb_ShuiZhongBuWei_ShuangXiaZhi.setEnabled(true);	
				rb_ShuiZhongBuWei_YanMianBu.setEnabled(true);
				rb_ShuiZhongBuWei_WholeBody.setEnabled(true);
				rb_ShuiZhongBuWei_else.setEnabled(true);
			}
			break;
			
		// Same pattern for breathing: no difficulty in the first group disables and clears the
		// frequency and posture buttons of the second group.
		case R.id.rg_hu_xi_one:
			
			if(rb_HuXiKunNan_null.isChecked()){
				
				rb_HuXiKunNan_occasionally.setEnabled(false);
				rb_HuXiKunNan_often.setEnabled(false);
				rb_HuXiKunNan_lie.setEnabled(false);
				rb_HuXiKunNan_sit.setEnabled(false);

				rb_HuXiKunNan_occasionally.setChecked(false);
				rb_HuXiKunNan_often.setChecked(false);
				rb_HuXiKunNan_lie.setChecked(false);
				rb_HuXiKunNan_sit.setChecked(false);
				
			}else{
				rb_HuXiKunNan_occasionally.setEnabled(true);
				rb_HuXiKunNan_often.setEnabled(true);
				rb_HuXiKunNan_lie.setEnabled(true);
				rb_HuXiKunNan_sit.setEnabled(true);
				
			}
			break;
		
		// The other eight groups need no cross-question handling.
		default:
			break;
			
		}
	
	}

	
	
}
