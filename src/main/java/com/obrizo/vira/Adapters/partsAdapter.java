/*
 * Lists part entries in a RecyclerView and chooses each row's behaviour from the mode string given
 * at construction. In mode "parts", rows other than part "1" show edit and delete buttons. Edit
 * opens EditPartActivity. Delete asks for confirmation, fills the params field with the part and
 * the stored "org", and runs DelAsyncTask, which posts to deletePart.php and calls
 * partsActivity.setdata after a success reply. In every other mode the photo is shown, and a row
 * tap opens absentActivity, usersActivity, DutyList or checklistActivity for "absent", "users",
 * "duty" or "leave", passing the part as the "part" extra.
 */
package com.obrizo.vira.Adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrizo.vira.Activity.DutyList;
import com.obrizo.vira.Activity.EditPartActivity;
import com.obrizo.vira.Activity.absentActivity;
import com.obrizo.vira.Activity.checklistActivity;
import com.obrizo.vira.Activity.partsActivity;
import com.obrizo.vira.Activity.usersActivity;
import com.obrizo.vira.App.G;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.Models.part;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class partsAdapter extends RecyclerView.Adapter<partsAdapter.PartViewHolder> {

    /**
     * Compared by equals with "parts", "absent", "users", "duty" and "leave". Any other value
     * gives rows that only log when tapped.
     */
    private String mode = "";
    private Context context;
    private List<part> parts;
    /**
     * The delete confirmation fills this list, and DelAsyncTask reads it from its background
     * thread.
     */
    private ArrayList<NameValuePair> params;
    private SharedPreferences shared;

    public partsAdapter(List<part> parts, Context context, String mode) {
        super();
        this.parts = parts;
        this.context = context;
        this.mode = mode;
        shared = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }


    @Override
    public partsAdapter.PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_list_row, parent, false);
        return new partsAdapter.PartViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PartViewHolder holder, final int position) {

        holder.part.setText("" + parts.get(position).getPart());
        holder.part_name.setText("" + parts.get(position).getPart_name());

        //shoro set kon  image user ro
        String userId = parts.get(position).getUserId();
        // A photo load starts only when userId is the text "null". Its URL is built from the part
        // name, so name X gives G.url + "upload/X.jpg". For any other userId, including null, no
        // load is started.
        if (userId != null && userId.equals("null")) {

            String url = G.url + "upload/" + parts.get(position).getPart_name() + ".jpg";
            StateListDrawable placeholderList = (StateListDrawable) context.getResources().getDrawable(R.drawable.place_holder);
            Picasso.get()
                    .load(url)
                    .placeholder(placeholderList.getCurrent()) // optional
                    .error(placeholderList.getCurrent())         // optional
                    .into(holder.imageView);
        }

        if(mode.equals("parts")) {
            // Part "1" never gets the edit and delete area. All other parts show it in this mode.
            if (!parts.get(position).getPart().equals("1")) {
                holder.partManageLayout.setVisibility(View.VISIBLE);
            }else{
                holder.partManageLayout.setVisibility(View.GONE);
            }

            // In mode "parts" the photo is always hidden, whatever image load was started above.
            holder.imageView.setVisibility(View.GONE);

            holder.editPartbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts EditPartActivity with "type" set to 0 and "part" set to this row's
                    // part value.
                    Intent intent = new Intent(context, EditPartActivity.class);

                    intent.putExtra("type", 0);
                    intent.putExtra("part", parts.get(position).getPart());

                    context.startActivity(intent);

                }
            });

            holder.deletePartbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //alert sazi
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("حذف بخش")
                            .setContentText(" بخش حذف شود ؟")
                            .setCancelText(" خیر ")
                            .setConfirmText(" بله ")
                            .showCancelButton(false)
                            .setCancelClickListener(Dialog::dismiss)
                            .setConfirmClickListener(sDialog -> {
                                sDialog.dismiss();

                                // The list is rebuilt on each confirmation. "org" falls back to
                                // "0" when no value is stored.
                                params = new ArrayList<>();
                                params.add(new BasicNameValuePair("part", parts.get(position).getPart()));
                                params.add(new BasicNameValuePair("org", shared.getString("org", "0")));

                                new DelAsyncTask().execute();

                            })
                            .show();

                }
            });
        }else{
            holder.partManageLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // The listener is set in every mode. In "parts" or any unmatched mode, a tap only writes
        // the log line.
        holder.linearLayout.setOnClickListener(view -> {
            Log.d("TAG", "onBindViewHolder: paart:" + mode);

            if (mode.equals("absent")) {

                Intent intent = new Intent(context, absentActivity.class).putExtra("part", parts.get(position).getPart() + "");
                context.startActivity(intent);

            }//if absent
            else if (mode.equals("users")) {

                Intent intent = new Intent(context, usersActivity.class).putExtra("part", parts.get(position).getPart() + "");
                context.startActivity(intent);

            }
            else if (mode.equals("duty")) {

                Intent intent = new Intent(context, DutyList.class).putExtra("part", parts.get(position).getPart() + "");
                context.startActivity(intent);

            }
            else if (mode.equals("leave")) {

                Intent intent = new Intent(context, checklistActivity.class).putExtra("part", parts.get(position).getPart() + "");
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return parts.size();
    }

    class PartViewHolder extends RecyclerView.ViewHolder {
        TextView part_name;
        TextView part;
        LinearLayout linearLayout , partManageLayout;
        CircularImageView imageView;
        Button editPartbtn, deletePartbtn;

        PartViewHolder(View itemView) {
            super(itemView);

            part_name = itemView.findViewById(R.id.part_name);
            part = itemView.findViewById(R.id.part);
            linearLayout = itemView.findViewById(R.id.lnr);
            partManageLayout = itemView.findViewById(R.id.part_manage_layout);
            imageView = itemView.findViewById(R.id.circularImageView2);
            editPartbtn = itemView.findViewById(R.id.edit_part);
            deletePartbtn = itemView.findViewById(R.id.delete_part);

        }
    }

    private class DelAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Created with the adapter's context when the task object is built. It is shown in
         * onPreExecute and closed in onPostExecute.
         */
        private ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCancelable(false);
            pd.setMessage("در حال حذف لطفا صبر کنید");
            pd.show();

        }

        @Override
        protected String doInBackground(String... pa) {
            // Runs off the main thread and returns the server's reply text for onPostExecute.
            return Webservice.readUrl(G.url + "deletePart.php", params);
        }

        @Override
        protected void onPostExecute(String result) {
            pd.hide();
            pd.dismiss();
            // Only the exact reply "0" counts as failure. Any other text is reported as success
            // and triggers a reload through the static partsActivity.setdata.
            if (result.equals("0")) {
                Toast.makeText(context, "عملیات حذف با خطا مواج شد!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "حذف با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();
                partsActivity.setdata();
            }

        }
    }

}
