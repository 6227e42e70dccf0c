/*
 * Shows attendance records as list rows and colours each row by how its check-in time compares
 * with a daily start time. The start hour and minute are fixed when the adapter is built. They
 * come from ReportsActivity.startTime when both its startTime and endTime are set, and otherwise
 * from the "Prefs" keys saatSTART and daqiqeSTART, which default to 0. On each bind, a row's late
 * time and worked time are worked out in minutes since midnight and split into hours and minutes.
 * A row whose check-in is "null" keeps the red colour.
 */
package com.obrizo.vira.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Activity.ReportsActivity;
import com.obrizo.vira.Models.absentInfo;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class reportAdpter extends RecyclerView.Adapter<reportAdpter.AbsentViewHolder> {
    /**
     * Static, so every adapter instance shares one list; building a second adapter replaces the
     * data seen by the first. The context is each instance's own.
     */
    private static List<absentInfo> absentInfos;
    private Context context;
    /**
     * Start hour and minute in 24-hour form. They are read once in the constructor, so a later
     * change to the preferences only shows in a newly built adapter.
     */
    private int SaatStart;
    private int DaqiqeStart;

    public reportAdpter(Context context_,List<absentInfo> absentInfos_) {
        context= context_;
        absentInfos=absentInfos_;
        SharedPreferences shared = context.getSharedPreferences("Prefs", Activity.MODE_PRIVATE);
        // startTime is "H:M"; for example "08:30" parses to SaatStart 8 and DaqiqeStart 30. If
        // either startTime or endTime is null, both values come from preferences instead.
        if (ReportsActivity.startTime != null) {
            if (ReportsActivity.endTime != null) {
                SaatStart = Integer.parseInt(ReportsActivity.startTime.split(":")[0]);
                DaqiqeStart = Integer.parseInt(ReportsActivity.startTime.split(":")[1]);
            } else {
                SaatStart = shared.getInt("saatSTART", 0);
                DaqiqeStart = shared.getInt("daqiqeSTART", 0);
            }
        } else {
            SaatStart = shared.getInt("saatSTART", 0);
            DaqiqeStart = shared.getInt("daqiqeSTART", 0);
        }
    }
    @NonNull
    @Override
    public AbsentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.absent_list_row,parent,false);
        AbsentViewHolder holder= new AbsentViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AbsentViewHolder holder, int i) {
        // Holders are recycled, so every field and the red colour are reset first; otherwise a row
        // could keep values from an earlier record.
        holder.nametxt.setText(absentInfos.get(i).getDate());
        holder.img.setVisibility(View.GONE);
        holder.linearLayout.setBackgroundResource(R.color.red);
        holder.out.setText("  ---  ");
        holder.kar.setText("  ---  ");
        holder.time.setText("  ---  ");
        holder.dely.setText("  ---  ");

        // Start time in minutes since midnight; for example 8:30 gives 510.
        int indexmin = SaatStart * 60 + DaqiqeStart;
        // A check-out without a check-in (time "null") shows like the board: red, only the exit,
        // under the exit's date.
        if (absentInfos.get(i).getTime().equals("null")) {
            holder.nametxt.setText(absentInfos.get(i).getOutdate());
            holder.out.setText(absentInfos.get(i).getOuttime());
            return;
        }
        String[] timeIN = absentInfos.get(i).getTime().split(":");
        String[] timeOUT = absentInfos.get(i).getOuttime().split(":");
        int min = Integer.parseInt(timeIN[0]) * 60 + Integer.parseInt(timeIN[1]);
        int SaatVorod = Integer.parseInt(timeIN[0]);
        int DaghigheVorod = Integer.parseInt(timeIN[1]);
        // These four branches cover every check-in time. An earlier hour, or the same hour with
        // minutes at or before the start, is green with no delay. A later minute in the same hour
        // shows only the minute difference. A later hour shows the full difference: a check-in at
        // 10:15 (615) against 8:30 (510) gives 105, shown as 1 hour and 45 minutes.
        if (SaatVorod < SaatStart) {
            holder.dely.setText("---");
            holder.linearLayout.setBackgroundResource(R.color.green);
        } else if (SaatVorod == SaatStart && DaghigheVorod <= DaqiqeStart) {
            holder.dely.setText("---");
            holder.linearLayout.setBackgroundResource(R.color.green);
        } else if (SaatVorod == SaatStart && DaghigheVorod > DaqiqeStart) {
            holder.dely.setText((DaghigheVorod - DaqiqeStart) + " دقیقه ");
            holder.linearLayout.setBackgroundResource(R.color.yellow);
        } else if (SaatVorod > SaatStart) {
            holder.dely.setText((min - indexmin) / 60 + " ساعت و " + (min - indexmin) % 60 + " دقیقه ");
            holder.linearLayout.setBackgroundResource(R.color.yellow);
        }

        // With no check-out, both the exit and the worked time show dashes. timeOUT is parsed only
        // in the else branch, where outtime is a real time.
        if (absentInfos.get(i).getOuttime().equals("null")) {
            holder.out.setText("---");
            holder.kar.setText("---");

        } else {

            holder.out.setText(absentInfos.get(i).getOuttime());
            // Worked time is the check-out minus the check-in in minutes; for example 8:10 (490)
            // to 16:45 (1005) gives 515, or 8 hours 35 minutes.
            int minout = Integer.parseInt(timeOUT[0]) * 60 + Integer.parseInt(timeOUT[1]);
            holder.kar.setText((minout - min) / 60 + " ساعت و " + (minout - min) % 60 + " دقیقه ");


        }
        holder.time.setText(absentInfos.get(i).getTime());
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so it reflects whichever adapter instance assigned it
        // last.
        return absentInfos.size();
    }


    /**
     * Caches the row's views once per inflated row. The lineee layout is hidden for every row here
     * and is never shown again.
     */
    class AbsentViewHolder extends RecyclerView.ViewHolder{
        TextView nametxt,out,dely,kar,time;
        CircularImageView img;
        LinearLayout linearLayout,lineee;
        AbsentViewHolder(@NonNull View itemView) {
            super(itemView);
            nametxt=itemView.findViewById(R.id.name);
            out=itemView.findViewById(R.id.timeout);
            dely=itemView.findViewById(R.id.delay);
            kar=itemView.findViewById(R.id.saatkar);
            time=itemView.findViewById(R.id.time);
            img=itemView.findViewById(R.id.img);
            linearLayout=itemView.findViewById(R.id.lnr);
            lineee=itemView.findViewById(R.id.lineee);
            lineee.setVisibility(View.GONE);
        }
    }
}
