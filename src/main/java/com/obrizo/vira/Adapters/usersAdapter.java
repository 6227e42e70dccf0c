/*
 * Lists users, one row each, with a photo, a name and a role label. The photo is loaded with
 * Picasso from G.url followed by "upload/", the user's code and ".jpg". Tapping a row starts
 * infoActivity and passes the user's code as the string extra "code".
 */
package com.obrizo.vira.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Activity.infoActivity;
import com.obrizo.vira.App.G;
import com.obrizo.vira.Models.user;
import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class usersAdapter extends RecyclerView.Adapter<usersAdapter.UserViewHolder> {
    private List<user> users;
    private Context context;

    public usersAdapter(List<user> users,Context context_){
        this.users=users;
        context=context_;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_row,parent,false);
        UserViewHolder holder= new UserViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        Log.d("TAG", "onBindViewHolder: "+ position+"/"+users.size());
        String url = G.url + "upload/" + users.get(position).getCode() + ".jpg";
        // The current state of the place_holder state-list drawable is used both while loading and
        // when the download fails.
        StateListDrawable placeholderList = (StateListDrawable) context.getResources().getDrawable(R.drawable.place_holder);
        Picasso.get().load(url).placeholder(placeholderList.getCurrent()).error(placeholderList.getCurrent()).into(holder.img);
        holder.name.setText(users.get(position).getName() + " ");
        // A semat of 1 gets a fixed management label on gray. Otherwise a non-empty post name is
        // shown on white, and a null or empty one gets a fixed unknown label on the platform's
        // light red.
        if (users.get(position).getSemat() == 1) {
            holder.time.setText("مدیریت");
            holder.linearLayout.setBackgroundResource(R.color.gray);
        } else if (users.get(position).getPostName() != null && !TextUtils.isEmpty(users.get(position).getPostName())) {
            holder.time.setText(users.get(position).getPostName());
            holder.linearLayout.setBackgroundResource(R.color.white);
        } else {
            holder.time.setText("نامشخص");
            holder.linearLayout.setBackgroundResource(android.R.color.holo_red_light);
        }
        // A new listener is set on each bind and replaces the one left on a recycled row. The code
        // is turned into a string before it goes into the intent.
        holder.linearLayout.setOnClickListener(view -> {
            String code = "" + users.get(position).getCode();
            Intent b = new Intent(context, infoActivity.class).putExtra("code", code);
            context.startActivity(b);
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    /**
     * Holds the name, role text, photo and clickable row layout found in user_list_row.
     */
    class UserViewHolder extends RecyclerView.ViewHolder{
        TextView name,time;
        CircularImageView img;
        LinearLayout linearLayout;
        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            time=itemView.findViewById(R.id.time);
            img=itemView.findViewById(R.id.circularImageView2);
            linearLayout=itemView.findViewById(R.id.lnr);
        }
    }
}
