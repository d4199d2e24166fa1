/*
 * Asks for free text in a dialog and passes non-empty input to a callback. The confirm button
 * rejects empty input with a toast and leaves the dialog open; cancel just closes it.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysavex.R;
import com.sysavex.utils.UIUtils;

public class EditTextDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private Button btCancel, btMakeSure;
	private onButtonClickLister listener;
	private EditText ed;

	/**
	 * Public, unlike ChooseDateDialog, so any package can create it; the listener given here is
	 * the only receiver of the entered text.
	 */
	public EditTextDialog(Context context, onButtonClickLister listener) {
		super(context);
		this.setContentView(R.layout.dialog_edittext);
		this.setTitle("请输入内容");
		this.context = context;
		this.listener = listener;
		btMakeSure = (Button) this.findViewById(R.id.btn_makeSure);
		btCancel = (Button) this.findViewById(R.id.btn_cancel);
		btMakeSure.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		ed = (EditText) this.findViewById(R.id.ed);
	}

	/***********************************************************************
	 * 自定义接口
	 **********************************************************************/
	public interface onButtonClickLister {
		public void onClick(String text);
	}

	/*************************************************************
	 * 子控件点击事件
	 ****************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			String txt = ed.getText().toString();
			// TextUtils.isEmpty rejects only zero-length input, so text made only of spaces is
			// accepted and passed on.
			if (TextUtils.isEmpty(txt)) {
				UIUtils.toast("您还没有输入内容哦~");
			} else {
				// The callback runs before the dialog is dismissed. The listener is not checked for null.
				listener.onClick(txt);
				this.dismiss();
			}
			break;
		case R.id.btn_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
