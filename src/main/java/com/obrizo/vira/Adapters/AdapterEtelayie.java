/*
 * Shows a list of StructEtelayie items as expandable rows, each with a title button, body text and
 * an optional picture loaded with Picasso from G.url. Tapping the title opens or closes the row's
 * expandable section. Rows are inflated through G.inflater and reused through a ViewHolder kept in
 * the view's tag. fill collapses the section on every bind, so a reused row never keeps the
 * previous item's open state.
 */
package com.obrizo.vira.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrizo.vira.App.G;
import com.obrizo.vira.Models.StructEtelayie;
import com.obrizo.vira.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class AdapterEtelayie extends ArrayAdapter<StructEtelayie> {
    public static ArrayList<NameValuePair> params= new ArrayList<NameValuePair>();
    public AdapterEtelayie(
            ArrayList<StructEtelayie> gm) {
        super(G.context,R.layout.adapter_etelayie, gm);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StructEtelayie rowData = getItem(position);
        ViewHolder viewHolder;
        // A null view means no row is free for reuse, so one is inflated and its holder is stored
        // as the tag; otherwise the stored holder is read back.
        if (view == null) {
            view =G.inflater.inflate(
                    R.layout.adapter_etelayie, parent,
                    false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        viewHolder.fill(rowData);
        return view;
    }
    private static class ViewHolder {
        Button Titr;
        TextView Matn;
        ImageView Image;
        ExpandableRelativeLayout expandableLayout;
        ViewHolder(View rowView) {
            expandableLayout = rowView.findViewById(R.id.expandableLayout1);
            // Every new row starts collapsed; fill collapses a recycled row again.
            expandableLayout.collapse();
            Titr= rowView.findViewById(R.id.titr);
            Matn= rowView.findViewById(R.id.matn);
            Image= rowView.findViewById(R.id.image);
            // Copies the layout width into the height, so a fixed width gives a square image.
            ViewGroup.LayoutParams params = Image.getLayoutParams();
            params.height = params.width;
            Image.setLayoutParams(params);
        }

        void fill(StructEtelayie obj) {

            expandableLayout.collapse();
            Titr.setText(obj.titr);

            Matn.setText(obj.matn);
            // Only an AxURL longer than three characters loads an image; shorter values hide the
            // image view, so a recycled row does not show the previous row's picture.
            if(obj.AxURL.length()>3){
                Image.setVisibility(View.VISIBLE);
                // The image address is G.url, then "/etelayieimage/", then AxURL, then ".jpg".
                Picasso.get().load(G.url + "/etelayieimage/" + obj.AxURL + ".jpg").into(Image);

            } else
                Image.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = Image.getLayoutParams();
            params.height = params.width;
            Image.setLayoutParams(params);


            // The listener is set again on every bind, so it always toggles this holder's section
            // and not one from a former item.
            Titr.setOnClickListener(v -> expandableLayout.toggle());
        }

    }
}
