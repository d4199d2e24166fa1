/*
 * Keypad-style entry of a short decimal number together with a chosen unit. The digit, point and
 * delete buttons wired in the constructor all edit one shared string, numberText, and each edit
 * reports the text and current unit through OnInputListener.onInputChanged. setUnits builds one
 * label per unit and clicks the first, which sets unitIndex, the units' checked flags and the
 * highlight. Picking a unit resets a non-empty entry to "1" and fires onUnitChanged, then
 * onInputChanged. Digit input is capped per unit, and at most one digit may follow the point.
 */
package com.sysavex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.CookbookItem;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来输入数字的view
 */
public class InputNumberView extends LinearLayout {

    /**
     * Optional; every notifier checks it for null, so input works with no listener set.
     */
    private OnInputListener onInputListener;

    private String numberText = "";
    /**
     * Index into units for the current choice; getUnit treats any value outside the list as no
     * unit.
     */
    private int unitIndex = 0;

    private LinearLayout layout_unit;

    /**
     * Own copy, refilled by setUnits; child i of layout_unit shows entry i, and the unit click
     * handler relies on that pairing.
     */
    private List<CookbookItem.Unit> units = new ArrayList<CookbookItem.Unit>();

    public InputNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflated with a null root, so the layout's root layout_ attributes are not applied; the
        // result becomes this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_number, null);
        addView(view);
        layout_unit = (LinearLayout) view.findViewById(R.id.layout_unit);
        view.findViewById(R.id.btn_0).setOnClickListener(new OnNumberClickListener(0));
        view.findViewById(R.id.btn_1).setOnClickListener(new OnNumberClickListener(1));
        view.findViewById(R.id.btn_2).setOnClickListener(new OnNumberClickListener(2));
        view.findViewById(R.id.btn_3).setOnClickListener(new OnNumberClickListener(3));
        view.findViewById(R.id.btn_4).setOnClickListener(new OnNumberClickListener(4));
        view.findViewById(R.id.btn_5).setOnClickListener(new OnNumberClickListener(5));
        view.findViewById(R.id.btn_6).setOnClickListener(new OnNumberClickListener(6));
        view.findViewById(R.id.btn_7).setOnClickListener(new OnNumberClickListener(7));
        view.findViewById(R.id.btn_8).setOnClickListener(new OnNumberClickListener(8));
        view.findViewById(R.id.btn_9).setOnClickListener(new OnNumberClickListener(9));
        view.findViewById(R.id.btn_point).setOnClickListener(new OnPointClickListener());
        View delete = view.findViewById(R.id.btn_delete);
        delete.setOnClickListener(new OnDeleteClickListener());
        delete.setOnLongClickListener(new OnDeleteLongClickListener());
    }

    /**
     * A null list is ignored and keeps the current units; an empty list clears the units and the
     * labels, after which getUnit returns null.
     */
    public void setUnits(List<CookbookItem.Unit> units) {
        if (units != null) {
            this.units.clear();
            this.units.addAll(units);
            // 设置单位
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(UIUtils.dp2px(100), 0);
            itemParams.gravity = Gravity.CENTER;
            itemParams.weight = 1;
            layout_unit.removeAllViews();
            for (int i = 0; i < units.size(); i++) {
                CookbookItem.Unit unit = units.get(i);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(itemParams);
                textView.setText(unit.unit);
                textView.setSingleLine(true);
                textView.setMaxEms(5);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(0xFFFFFFFF);
                textView.setGravity(Gravity.CENTER);
                layout_unit.addView(textView);
                // The listener keeps i, so a click on this label selects entry i of units.
                textView.setOnClickListener(new OnUnitClickListener(i));
            }
            // Clicking the first unit sets unitIndex, the checked flags and the highlight. An
            // empty list leaves no child to click.
            if (units.size() > 0) {
                layout_unit.getChildAt(0).performClick();
            }
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /**
     * Returns null before any units are set or when the list is empty, because unitIndex 0 is then
     * out of range.
     */
    public CookbookItem.Unit getUnit() {
        if (unitIndex >= 0 && unitIndex < units.size()) {
            return units.get(unitIndex);
        } else {
            return null;
        }
    }

    public String getInputNumber() {
        return numberText;
    }

    /**
     * Sends the whole current text, not just the key pressed, with the current unit, which may be
     * null.
     */
    private void onInput() {
        if (onInputListener != null) {
            onInputListener.onInputChanged(numberText, getUnit());
        }
    }

    private void onChangedUnit() {
        if (onInputListener != null) {
            onInputListener.onUnitChanged(getUnit());
        }
    }

    class OnNumberClickListener implements OnClickListener {

        private int number;

        public OnNumberClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            // A point in second-to-last place means one decimal digit is already there, so further
            // digits are ignored: "12.5" stays "12.5".
            int index = numberText.indexOf(".");
            if (index != -1 && index == numberText.length() - 2) {
                return;
            }

            // 根据单位作最大值的限制
            if (getUnit() != null && getUnit().unit.equals("克")) {
                if (numberText.contains(".")) {
                    LogUtils.debug(numberText);
                    // The decimal check above lets "123." take a digit and become "123.4", but
                    // "999." is set back to "999".
                    if (numberText.length() >= 5 || numberText.equals("999.")) {
                        numberText = "999";
                        onInput();
                        return;
                    }
                } else {
                    if (numberText.length() >= 3) {
                        numberText = "999";
                        onInput();
                        return;
                    }
                }
            } else {
                if (numberText.contains(".")) {
                    // The same rule at two digits: "45." plus 6 gives "45.6", "99." plus any digit
                    // gives "99", and "75" plus any digit gives "99".
                    if (numberText.length() >= 4 || numberText.equals("99.")) {
                        numberText = "99";
                        onInput();
                        return;
                    }
                } else {
                    if (numberText.length() >= 2) {
                        numberText = "99";
                        onInput();
                        return;
                    }
                }
            }
            // Appending the int adds its decimal digit, so "4" plus 7 gives "47".
            numberText += number;
            onInput();
        }
    }

    /**
     * Selects one unit and repaints every label, setting the selected state, checked flag and
     * background for each.
     */
    class OnUnitClickListener implements OnClickListener {

        private int position;

        public OnUnitClickListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            unitIndex = position;

            for (int i = 0; i < units.size(); i++) {
                TextView textView = (TextView) layout_unit.getChildAt(i);
                if (position != i) {
                    textView.setSelected(false);
                    units.get(i).checked = false;
                    // The last label gets a shape drawable and the others a plain colour, in both
                    // the checked and unchecked states.
                    if (i == units.size() - 1) {
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_input_unit_unchecked));
                    } else {
                        textView.setBackgroundColor(getResources().getColor(R.color.lightBlack));
                    }
                } else {
                    textView.setSelected(true);
                    units.get(i).checked = true;
                    if (i == units.size() - 1) {
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_input_unit_checked));
                    } else {
                        textView.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                }

                // This check sits inside the per-unit loop, so a non-empty entry becomes "1" and
                // both callbacks run once for each unit. An empty entry stays empty and nothing is
                // reported.
                if (numberText.length() > 0) {
                    numberText = "1";
                    onChangedUnit();
                    onInput();
                }
            }
        }
    }

    class OnPointClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A point needs at least one digit before it, and only one point is allowed, so "" and
            // "1.2" both ignore it.
            if (!numberText.contains(".") && numberText.length() != 0) {
                numberText += ".";
                onInput();
            }
        }
    }

    private class OnDeleteClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Removes the last character, whether digit or point; an empty entry fires no
            // callback.
            if (numberText.length() > 0) {
                numberText = numberText.substring(0, numberText.length() - 1);
                onInput();
            }
        }

    }

    private class OnDeleteLongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Clears the whole entry and reports it, even if it was already empty.
            numberText = "";
            onInput();
            // Returning false leaves the long press unconsumed, so the normal click can still run
            // on release; it then finds the text empty and does nothing.
            return false;
        }

    }

    /**
     * 输入内容监听器
     */
    public static interface OnInputListener {

        public void onInputChanged(String number, CookbookItem.Unit unit);

        /**
         * Called just before onInputChanged when a unit click resets a non-empty entry.
         */
        public void onUnitChanged(CookbookItem.Unit unit);

    }

}
