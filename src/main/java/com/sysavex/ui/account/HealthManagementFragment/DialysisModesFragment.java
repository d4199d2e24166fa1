/*
 * Stores the chosen dialysis method in HealthRecord.params under "method", "1" for the yes button
 * and "2" for the no button, and jumps straight to DialysisTimeFragment. There is no confirm step,
 * so checking a button is itself the answer.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;

public class DialysisModesFragment extends BaseFragment implements OnCheckedChangeListener{

	private RadioGroup rgChoose;
	private RadioButton rbYes,rbNo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_dialysis_modes, null);
		rgChoose=(RadioGroup)view.findViewById(R.id.rg_choose);
		rgChoose.setOnCheckedChangeListener(this);
		rbYes=(RadioButton)view.findViewById(R.id.rbYes);
		rbNo=(RadioButton)view.findViewById(R.id.rbNo);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbYes:
			HealthRecord.params.put("method", "1");
			break;
		case R.id.rbNo:
			HealthRecord.params.put("method", "2");
			break;
		}
		// Both buttons are cleared after the value is stored so the group is blank if the user
		// returns to this page.
		rbYes.setChecked(false);
		rbNo.setChecked(false);
		
		JumpToNextFrament(new DialysisTimeFragment(), (FragmentActivity) this.getAttachedActivity());
	}
	

}
