/*
 * Binds attendance records to rows. Each record is matched to a user by ID, and the row shows
 * name, avatar, entry time, exit time, lateness against the user's start time, and hours worked.
 * Row colour is red with no entry time, green for on time or early, and yellow for late. Binding
 * writes entry and exit times into the shared users list. SaatStart and DaqiqeStart are set only
 * when a user matches, so a record with no matching user uses the start time of the row bound
 * before it, or 0:00 on first use.
 */
package com.obrizo.vira.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.Models.absentInfo;
import com.obrizo.vira.Models.user;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Attendance list adapter. The static lists are overwritten by every new instance, so all
 * instances share the last lists given; the context is each instance's own.
 */
public class absentAdapter extends RecyclerView.Adapter<absentAdapter.AbsentViewHolder> {
    private static List<user> users;
    private static List<absentInfo> absentInfos;
    private Context context;
    private String[] startTime;
    private int SaatStart, DaqiqeStart;

    public absentAdapter(List<user> users, Context context, List<absentInfo> info) {
        absentAdapter.users = users;
        this.context = context;
        absentAdapter.absentInfos = info;
        context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    @Override
    public AbsentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.absent_list_row, parent, false);

        return new AbsentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AbsentViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder1: " + absentInfos.get(position).getUserid());

        user user = new user();
        // Entries are shown in reverse order
        int position1 = absentInfos.size() - 1 - position;
        holder.kar.setText("  ---  ");
        for (int j = 0; j < users.size(); j++) {
            // The record's user ID is compared as a string with the user's code converted by
            // String.valueOf.
            if (absentInfos.get(position1).getUserid().equals(String.valueOf(users.get(j).getCode()))) {
                // The start time must be "hours:minutes"; any other form throws when parsed.
                startTime = users.get(j).getStartTime().split(":");
                SaatStart = Integer.parseInt(startTime[0]);
                DaqiqeStart = Integer.parseInt(startTime[1]);

                holder.nametxt.setText(users.get(j).getName() + "");

                user user1 = users.get(j);

                // The text "null" is treated the same as a missing value.
                if (absentInfos.get(position1).getTime() != null && !absentInfos.get(position1).getTime().equals("null")) {
                    user1.setFirstEnterTime(absentInfos.get(position1).getTime());
                    users.set(j, user1);
                }
                if (absentInfos.get(position1).getOuttime() != null && !absentInfos.get(position1).getOuttime().equals("null")) {
                    user1.setLastExistTime(absentInfos.get(position1).getOuttime());
                    users.set(j, user1);
                }
                Log.e("AbsentAdapter", "onBindViewHolder: " + user1.getFirstEnterTime() + ":" + user1.getLastExistTime());
                if (!"null".equals(user1.getFirstEnterTime()) && !TextUtils.isEmpty(user1.getFirstEnterTime()) && !"null".equals(user1.getLastExistTime()) && !TextUtils.isEmpty(user1.getLastExistTime())) {
                    // The times are compared as strings, and the worked time is computed only when
                    // the exit sorts after the entry. For entry 08:15 and exit 17:30: 1050 − 495 =
                    // 555 minutes, shown as 9 hours and 15 minutes.
                    if (user1.getLastExistTime().compareTo(user1.getFirstEnterTime()) > 0) {
                        String[] lastout = user1.getLastExistTime().split(":");
                        String[] firstin = user1.getFirstEnterTime().split(":");

                        int minlastout = Integer.parseInt(lastout[0]) * 60 + Integer.parseInt(lastout[1]);
                        int minfirstin = Integer.parseInt(firstin[0]) * 60 + Integer.parseInt(firstin[1]);

                        holder.kar.setText((minlastout - minfirstin) / 60 + " \u0633\u0627\u0639\u062a \u0648 " + (minlastout - minfirstin) % 60 + " \u062f\u0642\u06cc\u0642\u0647 ");
                    }
                }

                // Both the placeholder and the error image use the current state of the
                // place_holder StateListDrawable.
                String url = G.url + "upload/" + users.get(j).getCode() + ".jpg";
                @SuppressLint("UseCompatLoadingForDrawables") StateListDrawable placeholderList = (StateListDrawable) context.getResources().getDrawable(R.drawable.place_holder);
                Picasso.get().load(url).placeholder(placeholderList.getCurrent()).error(placeholderList.getCurrent()).into(holder.img);
                // Only the first matching user is used.
                break;
            }
        }


        // Every field is reset first, because a recycled row may still show another record's
        // values.
        holder.linearLayout.setBackgroundResource(R.color.red);
        holder.out.setText("  ---  ");
        holder.time.setText("  ---  ");
        holder.dely.setText("  ---  ");
        String[] start;
        // indexmin is the start time in minutes since midnight.
        int min, indexmin = SaatStart * 60 + DaqiqeStart, SaatVorod, DaghigheVorod;
        if (!(absentInfos.get(position1).getTime() == null) && !absentInfos.get(position1).getTime().equals("null")) {

            start = absentInfos.get(position1).getTime().split(":");
            min = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
            SaatVorod = Integer.parseInt(start[0]);
            DaghigheVorod = Integer.parseInt(start[1]);
            // With a start of 08:00: an entry at 07:50 is green with no delay; an entry at 08:20
            // is yellow with 20 minutes; an entry at 09:10 gives 550 − 480 = 70, shown as 1 hour
            // and 10 minutes.
            if (SaatVorod < SaatStart) {
                holder.dely.setText("---");
                holder.linearLayout.setBackgroundResource(R.color.green);
            } else if (SaatVorod == SaatStart && DaghigheVorod <= DaqiqeStart) {
                holder.dely.setText("---");
                holder.linearLayout.setBackgroundResource(R.color.green);
            } else if (SaatVorod == SaatStart && DaghigheVorod > DaqiqeStart) {
                holder.dely.setText(DaghigheVorod - DaqiqeStart + " \u062f\u0642\u06cc\u0642\u0647 ");
                holder.linearLayout.setBackgroundResource(R.color.yellow);
            } else if (SaatVorod > SaatStart) {
                holder.dely.setText((min - indexmin) / 60 + " \u0633\u0627\u0639\u062a \u0648 " + (min - indexmin) % 60 + " \u062f\u0642\u06cc\u0642\u0647 ");
                holder.linearLayout.setBackgroundResource(R.color.yellow);
            }
            holder.time.setText(absentInfos.get(position1).getTime());
        }

        // A missing exit time, null or the literal "null", clears both the exit time and the
        // worked time.
        if (absentInfos.get(position1).getOuttime() == null || absentInfos.get(position1).getOuttime().equals("null")) {
            holder.out.setText("---");
            holder.kar.setText("---");
        } else {
            absentInfos.get(position1).getOuttime().split(":");
            holder.out.setText(absentInfos.get(position1).getOuttime());
        }


    }


    @Override
    public int getItemCount() {
        // The row count comes from the records, not from the users.
        return absentInfos.size();
    }

    /**
     * Holds the row's name, delay, entry, exit and worked-time texts, the avatar and the coloured
     * container.
     */
    class AbsentViewHolder extends RecyclerView.ViewHolder {
        TextView nametxt, dely, time, out, kar;
        CircularImageView img;
        LinearLayout linearLayout;

        AbsentViewHolder(View itemView) {
            super(itemView);
            nametxt = itemView.findViewById(R.id.name);
            out = itemView.findViewById(R.id.timeout);
            dely = itemView.findViewById(R.id.delay);
            kar = itemView.findViewById(R.id.saatkar);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.img);
            linearLayout = itemView.findViewById(R.id.lnr);
        }
    }

}
