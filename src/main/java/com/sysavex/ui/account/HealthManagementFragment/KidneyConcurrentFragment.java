/*
 * Six complication check boxes and a "none" box are kept mutually exclusive by onCheckedChanged.
 * The confirm button needs at least one ticked box, then writes the six values into the shared
 * HealthRecord.params map. Both buttons then replace this page with DiabetesFragment through
 * JumpToNextFrament.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.UIUtils;

/**
 * 档案管理-慢性肾脏病并发症. Stores complication_01..06 as "1" or "0" and moves on to
 * DiabetesFragment; the skip button moves on without storing.
 */
public class KidneyConcurrentFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Array order sets the key: boxes[i] is stored as complication_0(i+1).
	 */
	private CheckBox[] boxes;
	private CheckBox cbNull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kidney_concurrent, null);
		boxes = new CheckBox[] { (CheckBox) view.findViewById(R.id.cb1),
				(CheckBox) view.findViewById(R.id.cb2),
				(CheckBox) view.findViewById(R.id.cb3),
				(CheckBox) view.findViewById(R.id.cb4),
				(CheckBox) view.findViewById(R.id.cb5),
				(CheckBox) view.findViewById(R.id.cb6) };
		cbNull = (CheckBox) view.findViewById(R.id.cbNull);
		for (CheckBox box : boxes) {
			box.setOnCheckedChangeListener(this);
		}
		cbNull.setOnCheckedChangeListener(this);
		((TextView) view.findViewById(R.id.btn_makeSure)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.btn_forget)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking causes no side effects. The setChecked(false) calls below re-enter here with
		// isChecked false, so this return also stops the recursion.
		if (!isChecked) {
			return;
		}
		// Ticking "none" clears the six boxes; ticking a box clears "none".
		if (buttonView == cbNull) {
			for (CheckBox box : boxes) {
				box.setChecked(false);
			}
		} else {
			cbNull.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_makeSure) {
			// "none" alone counts as a choice, and then all six keys are stored as "0".
			boolean any = cbNull.isChecked();
			for (CheckBox box : boxes) {
				any |= box.isChecked();
			}
			if (!any) {
				UIUtils.toast("点确定就要做出选择哦");
				return;
			}
			for (int i = 0; i < boxes.length; i++) {
				// For example, i = 0 gives the key complication_01 and i = 5 gives
				// complication_06.
				HealthRecord.params.put("complication_0" + (i + 1), boxes[i].isChecked() ? "1" : "0");
			}
		}
		// Confirm reaches this after storing its values; skip reaches it without storing anything.
		JumpToNextFrament(new DiabetesFragment(), (FragmentActivity) getAttachedActivity());
	}
}
