/*
 * Carries one radio-button choice: a checked flag, its text and an integer number, all given to
 * the constructor and each changeable later through a setter, with no checks on any value.
 */
package com.sysavex.model;

public class RadioButtonItem {
    private boolean checked;
    private String txt;
    private int number;

    public RadioButtonItem(boolean checked, String txt, int number) {
        this.checked = checked;
        this.txt = txt;
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getNumber() {
        return number;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
