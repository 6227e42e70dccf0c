/*
 * Forwards a click to MainActivity.dialogTimeSettingClick with the ten EditText fields captured at
 * construction, plus the clicked view. It keeps no other state and does no work of its own, so all
 * validation and saving of the entered values happens in the activity's handler.
 */
package com.obrizo.vira.Activity;

import android.view.View;
import android.widget.EditText;

public final class TimeSettingClickListener implements View.OnClickListener {

    /**
     * Order matters: editText maps to input1 and editText10 to input10, and that is the order
     * passed to the activity, so swapping two arguments swaps which field the handler reads for
     * each setting.
     */
    public TimeSettingClickListener(MainActivity activity, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, EditText editText7, EditText editText8, EditText editText9, EditText editText10){
        this.activity = activity;
        this.input1 = editText;
        this.input2 = editText2;
        this.input3 = editText3;
        this.input4 = editText4;
        this.input5 = editText5;
        this.input6 = editText6;
        this.input7 = editText7;
        this.input8 = editText8;
        this.input9 = editText9;
        this.input10 = editText10;
    }

    @Override
    public final void onClick(View view){
        this.activity.dialogTimeSettingClick(this.input1, this.input2, this.input3, this.input4, this.input5, this.input6, this.input7, this.input8, this.input9, this.input10, view);
    }
    public final MainActivity activity;
    public final EditText input1;
    public final EditText input2;
    public final EditText input3;
    public final EditText input4;
    public final EditText input5;
    public final EditText input6;
    public final EditText input7;
    public final EditText input8;
    public final EditText input9;
    public final EditText input10;
}
