/*
 * Binds a list of leave requests (checkw) to RecyclerView rows and lets the user approve or reject
 * a request that is still open. onBindViewHolder fills the name, request date and time, kind and
 * state, colours the row by the request's done state, and wires the two icons to confirmation
 * dialogs. Confirming calls accsept or reject. Each of these runs only when a network is active:
 * it shows a progress dialog, sends the request ID as "code" to a server script through
 * Webservice.readUrl on an AsyncTask, and restyles the same holder when the reply is "1". The
 * params field is shared state that each call rebuilds and that the background task then reads.
 */
package com.obrizo.vira.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.checkw;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class checkAdapter extends RecyclerView.Adapter<checkAdapter.morkhasiViewHolder> {
    /**
     * Rows index into this list directly by adapter position, and getItemCount reports its size.
     */
    private List<checkw> check;
    private Context context2;
    /**
     * Holds the parameters of the latest accept or reject call. Each call replaces the list before
     * its task starts, and the background task reads the field itself rather than a copy.
     */
    private ArrayList<NameValuePair> params;
    private SharedPreferences shared;

    public checkAdapter(List<checkw> check, Context context2) {
        super();
        this.check   = check;
        this.context2= context2;
        // The private "Prefs" file supplies the "post" value that decides whether a row's ldel
        // area stays visible.
        shared       =context2.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

    }


    @Override
    public morkhasiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chechkist, parent, false);
        return new morkhasiViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(morkhasiViewHolder holder, int position) {

        final checkw chek = check.get(position);
        holder.nametxt.setText(check.get(position).getName());
        holder.lreq.setText(chek.getDate().replace("-", "/")+"\n"+chek.getTime());
        // Only a stored "post" of exactly 1 keeps ldel visible. When the key is absent, the
        // default 0 hides it.
        if(shared.getInt("post",0)!=1)      holder.ldel.setVisibility(View.GONE);//faghat in karbar mitonan morkhasi ro taid/rad konan

        // A description of two characters or fewer is hidden, so a recycled row never keeps an
        // earlier row's text.
        if(chek.getDesc().length()>2) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(chek.getDesc());
        } else holder.desc.setVisibility(View.GONE);
        String KIND ="";
        // Maps leave types 1 to 4 to a label. Any other value leaves KIND empty, so the row shows
        // only the hourly or daily suffix.
        switch (chek.getType_leave()){
            case 1: KIND="عادی";
                break;
            case 2: KIND="بدون حقوق";
                break;
            case 3: KIND="استحقاقی";
                break;
            case 4: KIND="استعلاجی";
                break;
        }
        // Type 1 is hourly, and the time field shows the hour count plus a unit. Every other type
        // is treated as daily and shows the leave date with dashes turned into slashes, so a-b-c
        // becomes a/b/c.
        if (chek.getType() == 1) {
            KIND +=" ساعتی ";//"time morkhasi
            holder.ltime.setText(chek.getTimecount() + " ساعت");
        }else {//"roozane
            KIND +=" روزانه ";
            holder.ltime.setText(chek.getLeaveDate().replace("-", "/"));
        }
        holder.lkind.setText(KIND+"");

        // Both icons are hidden first, so a recycled row shows them only when this item's done
        // state is 0. States 1 and 2 keep them hidden and change only the colour and text. Any
        // other value leaves the background and state text as the view last had them.
        holder.img.setVisibility(View.GONE);
        holder.img2.setVisibility(View.GONE);
        if (chek.getleave_done() == 0) {//"dar dast bresi
            holder.linearLayout.setBackgroundResource(R.color.colorAccent);
            holder.lstate.setText("در دست بررسی");
            holder.img.setVisibility(View.VISIBLE);
            holder.img2.setVisibility(View.VISIBLE);
        } else if (chek.getleave_done() == 1) {//"tayid shode
            holder.linearLayout.setBackgroundResource(R.color.green);
            holder.lstate.setText("تایید شده");
            holder.img.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);

        } else if (chek.getleave_done() == 2) {//"radshode ya eraz kard
            holder.linearLayout.setBackgroundResource(R.color.red);
            holder.lstate.setText("تایید نشده");
            holder.img.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);

        }
        //accept
        holder.img.setOnClickListener(view ->
        {
            // The dialog is hosted by G.activity rather than context2. Because
            // showCancelButton(false) hides the cancel button, the confirm button is the only
            // action shown. Confirming dismisses the dialog before the request starts.
            new SweetAlertDialog(G.activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("تأیید مرخصی")
                    .setContentText(" مرخصی تأیید شود ؟")
                    .setCancelText(" خیر ")
                    .setConfirmText(" بله ")
                    .showCancelButton(false)
                    .setCancelClickListener(Dialog::dismiss)

                    .setConfirmClickListener(sweetAlertDialog ->
                    {
                        sweetAlertDialog.dismiss();

                        // position was captured when the row was bound, so the list must still
                        // hold the same item at that index when the user confirms.
                        accsept(holder,""+check.get(position).getID());

                    })
                    .show();
        });//imgtaid

        //reject
        holder.img2.setOnClickListener(view ->
        {
            new SweetAlertDialog(G.activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("رَد کردن مرخصی")
                    .setContentText(" مرخصی رَد شود ؟")
                    .setCancelText(" خیر ")
                    .setConfirmText(" بله ")
                    .showCancelButton(false)
                    .setCancelClickListener(Dialog::dismiss)

                    .setConfirmClickListener(sweetAlertDialog ->
                    {
                        sweetAlertDialog.dismiss();

                        // Uses the same captured position as the approve path and sends that
                        // item's ID to the reject call.
                        reject(holder, ""+check.get(position).getID());

                    })
                    .show();
        });//img2


    }

    @Override
    public int getItemCount() {
        return check.size();
    }

    /**
     * Caches the row's views once per inflated layout, so rebinding does not search the view tree
     * again.
     */
    class morkhasiViewHolder extends RecyclerView.ViewHolder {
        TextView nametxt;
        TextView lkind;
        TextView desc;
        TextView ltime;
        TextView lreq;
        TextView lstate;
        CircularImageView img,img2 ;
        LinearLayout linearLayout,ldel;

        morkhasiViewHolder(View itemView) {
            super(itemView);
            nametxt     = itemView.findViewById(R.id.name);
            lkind       = itemView.findViewById(R.id.lkind);
            desc        = itemView.findViewById(R.id.desc);
            ltime       = itemView.findViewById(R.id.ltime);
            lreq        = itemView.findViewById(R.id.lreq);
            lstate      = itemView.findViewById(R.id.lstate);
            img         = itemView.findViewById(R.id.circularImageView2);
            img2        = itemView.findViewById(R.id.circularImageView3);
            linearLayout= itemView.findViewById(R.id.lnr);
            ldel        = itemView.findViewById(R.id.ldel);
        }
    }



    /**
     * Sends the approval for one request ID. When isNetworkConnected reports no active network,
     * the method returns without any dialog, message or request.
     */
    private void accsept(morkhasiViewHolder holder, String code) {
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", "" + code));

        if (isNetworkConnected()) {
            // The progress dialog uses G.context and cannot be cancelled. onPostExecute closes it
            // whatever the reply is.
            final SweetAlertDialog pDialog = new SweetAlertDialog(G.context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("لطفا صبر کنید");
            pDialog.setCancelable(false);
            pDialog.show();

           new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... parms) {
                    // Runs off the main thread and returns the server's reply text, which becomes
                    // onPostExecute's result.
                    return Webservice.readUrl(G.url+"taidleave.php", params);
                }

                @Override
                protected void onPostExecute(String result) {
                    pDialog.dismiss();

                    // Any reply other than exactly "1", including no reply (null) and "1" with
                    // whitespace, is treated as failure.
                    if ("1".equals(result)) {
                        //"morkhasi ba movafaghiat taid shod
                        Toast.makeText(context2, "مرخصی تأیید شد", Toast.LENGTH_SHORT).show();
                        // Restyles the holder that was tapped: green background, the approved
                        // text, the approve icon hidden and the reject icon shown. The checkw item
                        // is not changed, so a later rebind shows the state stored in the list.
                        holder.linearLayout.setBackgroundResource(R.color.green);
                        holder.lstate.setText("تایید شده");
                        holder.img.setVisibility(View.GONE);
                        holder.img2.setVisibility(View.VISIBLE);
                    } else {
                        //"khata dar taid morkhasi
                        Toast.makeText(context2, "مشکل در تأیید مرخصی", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }


    }
    /**
     * Returns true when ConnectivityManager reports an active network. It returns false when the
     * service is unavailable or there is no active network, and it does not test whether the
     * server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;

        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    //reject Morkhasi
    private void reject(morkhasiViewHolder holder, String code) {
        // Mirrors accsept, but posts to radleave.php. It likewise does nothing when there is no
        // active network.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("code", "" + code));

        if (isNetworkConnected()) {
            final SweetAlertDialog pDialog = new SweetAlertDialog(G.context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("لطفا صبر کنید");
            pDialog.setCancelable(false);
            pDialog.show();

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... parms) {
                return Webservice.readUrl(G.url+"radleave.php", params);
            }

            @Override
            protected void onPostExecute(String result) {
                pDialog.dismiss();
                if ("1".equals(result)) {
                    //"morkhasi ba movafaghiat raddshod
                    Toast.makeText(context2, "مرخصی رَد شد", Toast.LENGTH_SHORT).show();
                    // On a reply of "1", the row turns red, the reject icon is hidden and the
                    // approve icon is shown again. The list item itself keeps its old state.
                    holder.linearLayout.setBackgroundResource(R.color.red);
                    holder.lstate.setText("تایید نشده");
                    holder.img.setVisibility(View.VISIBLE);
                    holder.img2.setVisibility(View.GONE);
                } else {
                    //"khat dar reddmorkhasi
                    Toast.makeText(context2, "مشکل در رَد مرخصی", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
        }

    }
}
