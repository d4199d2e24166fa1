/*
 * Builds a single-choice dialog from a list of RadioButtonItem. The constructor adds one radio
 * button per item to a RadioGroup and keeps each item's checked flag in step with the buttons. The
 * confirm button hands the checked item's number, as a string, to the caller's listener before
 * closing.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sysavex.R;
import com.sysavex.model.RadioButtonItem;

import java.util.List;

public class RadioButtonDialog extends Dialog implements
        android.view.View.OnClickListener {
    private Button btMakeSure;
    private Button btCancel;
    private Context context;
    /**
     * Called on confirm only; cancel closes without notifying it.
     */
    private onRadioButtonDialogListener listener;
    /**
     * Caller's list, changed in place: the checked flags are rewritten on every button tap.
     */
    private List<RadioButtonItem> items;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_makeSure:
                // If nothing was tapped, no item is checked and the listener is not called; the
                // dialog still closes.
                for (RadioButtonItem item : items) {
                    if (item.isChecked()) {
                        listener.Click("" + item.getNumber());
                    }
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface onRadioButtonDialogListener {
        void Click(String item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RadioButtonDialog(List<RadioButtonItem> items, Context context, onRadioButtonDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_radiobutton);
        setTitle("请选择您的选项");
        btMakeSure = (Button) findViewById(R.id.btn_makeSure);
        btCancel = (Button) findViewById(R.id.btn_cancel);
        btMakeSure.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        this.context = context;
        this.listener = listener;
        this.items = items;
        // Buttons are added in list order, so child i of this group stands for items.get(i); the
        // click handler below relies on that, which needs rg_choose to hold no other children.
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_choose);
        for (RadioButtonItem item : items) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(item.getTxt());
            radioButton.setButtonDrawable(R.drawable.selector_checkbox_bg);
            // Padding depends on item count: 4 gives 10/25, 3 gives 20/30, and 2 gives 50/100 for
            // texts shorter than four characters (e.g. 满意), else 20/30; other counts keep the
            // default.
            if (items.size() == 4) {
                radioButton.setPadding(10,0,25,0);
            } else if (items.size() == 3) {
                radioButton.setPadding(20,0,30,0);
            } else if (items.size() == 2) {
                //两个选项时按文字长度调整间距
                if (item.getTxt().length() < 4) {
                    radioButton.setPadding(50, 0, 100, 0);
                } else {
                    radioButton.setPadding(20, 0, 30, 0);
                }
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rescans every child rather than only the tapped one, because the group
                    // unchecks the previous choice and that item's flag must be cleared too.
                    for(int i=0; i<radioGroup.getChildCount(); i++) {
                        RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                        if (button.isChecked()){
                            items.get(i).setChecked(true);
                        }else {
                            items.get(i).setChecked(false);
                        }
                    }
                }
            });
            radioGroup.addView(radioButton);
        }
    }

}
