/*
 * Forwards a click to MainActivity.dialogDutyClick. It passes the three text views and the layout
 * captured at construction, plus the clicked view, so the activity's handler can reach these
 * widgets without looking them up.
 */
package com.obrizo.vira.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DutyDialogClickListener implements View.OnClickListener {

    public DutyDialogClickListener(MainActivity activity, TextView textView1, TextView textView2, TextView textView3, RelativeLayout layout){
        this.activity = activity;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view){
        this.activity.dialogDutyClick(this.textView1, this.textView2, this.textView3, this.layout, view);
    }
    public final MainActivity activity;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final RelativeLayout layout;
}
