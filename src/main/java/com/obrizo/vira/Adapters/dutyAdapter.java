/*
 * Shows duty entries through an ArrayAdapter whose rows each have a title button that expands and
 * collapses a detail panel. getView inflates adapter_duty only when no recycled view is given,
 * keeps a ViewHolder in the view's tag, and calls fill on every bind. fill writes the name, the
 * hour count and description, and an optional date, then loads the user's photo with Picasso from
 * the server's upload folder. The static block turns on AppCompat vector drawables from resources
 * and creates the static params list when the class loads.
 */
package com.obrizo.vira.Adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.obrizo.vira.App.G;
import com.obrizo.vira.Models.duty;
import com.obrizo.vira.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

@SuppressLint("InflateParams")
public class dutyAdapter extends ArrayAdapter<duty> {
    public static boolean d = false;
    public static ArrayList<NameValuePair> params;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        params = new ArrayList<>();
    }

    private static class ViewHolder {
        ExpandableRelativeLayout expandableLayout;
        Button Titr;
        TextView Matn;
        TextView date;
        ImageView Image;
        CircularImageView img;

        ViewHolder(View view) {

            expandableLayout = view.findViewById(R.id.expandableLayout1);
            // A newly inflated row starts collapsed. fill never collapses it, so a recycled row
            // keeps whatever expanded state it had.
            expandableLayout.collapse();

            Titr = view.findViewById(R.id.titr);
            Matn = view.findViewById(R.id.matn);
            date = view.findViewById(R.id.date);
            Image = view.findViewById(R.id.image);
            img = view.findViewById(R.id.img);

            // Sets the image's height to its layout width, which makes the image square. fill
            // repeats this on every bind.
            ViewGroup.LayoutParams params = Image.getLayoutParams();
            params.height = params.width;
            Image.setLayoutParams(params);

        }

        void fill(duty item, int position) {

            Titr.setText("  " + item.name + "  ");

            Matn.setText(item.timecount + " ساعت ");
            Matn.append("\n");
            Matn.append(item.des);

            // A date of four characters or fewer is treated as missing, and the date field is
            // hidden.
            if(item.duty_date.length()>4) {
                date.setVisibility(View.VISIBLE);
                date.setText(item.duty_date);
            }else  date.setVisibility(View.GONE);

            // A photo is loaded only for a userID longer than three characters; otherwise img
            // shows the placeholder, not the photo of whatever row it showed before.
            if (item.userID.length() > 3) {
                String url = G.url + "upload/" + item.userID + ".jpg";
                // The cast requires place_holder to be a StateListDrawable. getCurrent picks the
                // drawable for its current state and uses it both while loading and on error.
                StateListDrawable  placeholderList = (StateListDrawable) G.context.getResources().getDrawable(R.drawable.place_holder);

                Picasso.get()
                        .load(url)
                        .placeholder(placeholderList.getCurrent()) // optional
                        .error(placeholderList.getCurrent())         // optional
                        .into(img);
            } else {
                // Cancelling any pending load stops an earlier Picasso request from overwriting
                // the fallback image in this recycled view.
                Picasso.get().cancelRequest(img);
                img.setImageResource(R.drawable.user_holder);
            }
            ViewGroup.LayoutParams params = Image.getLayoutParams();
            params.height = params.width;
            Image.setLayoutParams(params);

            // Each bind installs a new listener, so the toggle always acts on this holder's own
            // expandable layout.
            this.Titr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandableLayout.toggle();
                }
            });

        }//fill


    }

   public  dutyAdapter( ArrayList<duty> arrayList) {
        // The adapter is built on the app-wide G.context, and every row uses the adapter_duty
        // layout.
        super(G.context, R.layout.adapter_duty, arrayList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final duty item = getItem(position);
        ViewHolder holder; // view lookup cache stored in tag
        // A null convertView means there is no recycled row, so the layout is inflated and a
        // holder is created and tagged. Otherwise the tagged holder is reused.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_duty, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }//else
        holder.fill(item, position);

        return convertView;

    }//getVieW


}//calssAdapter
