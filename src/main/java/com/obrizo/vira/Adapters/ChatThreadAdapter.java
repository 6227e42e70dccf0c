/*
 * Shows a chat thread in a RecyclerView. Messages whose sender equals userId use the chat_thread
 * layout; all others use chat_thread_other. Each row shows either a picture or text, a date header
 * when it is the first row of its date, and, on the user's own rows, a schedule, check or read
 * marker. swapList and addMessage rebuild the message list and call getDateSize, which fills
 * datePosition; onBindViewHolder reads datePosition, so one of them must have run on a non-empty
 * list before rows are bound.
 */
package com.obrizo.vira.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrizo.vira.Models.Message;
import com.obrizo.vira.R;
import com.obrizo.vira.util.PreferenceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatThreadAdapter extends RecyclerView.Adapter<ChatThreadAdapter.ViewHolder> {
    PreferenceUtils preferenceUtils;
    private Context context;
    /**
     * View-type keys; they are only compared with each other, so any two distinct values work.
     */
    private int SELF = -786;
    private int OTHER = -7886;
    private List<Message> messages;
    private String userId;

    public ChatThreadAdapter(Context context, List<Message> messages, String userId) {
        this.userId = userId;
        this.messages = messages;
        this.context = context;
        preferenceUtils = new PreferenceUtils(context);
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        Log.d("TAG", "getItemViewType: " + message.getSent_by());
        if (message.getSent_by().equals(userId)) {
            return SELF;
        } else
            return OTHER;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If viewType is neither SELF nor OTHER, this first chat_thread inflation is the one used.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_thread, parent, false);

        if (viewType == SELF) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_thread, parent, false);
        } else if (viewType == OTHER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_thread_other, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Message message = messages.get(position);

        // datePosition holds the index of the first message of each run of equal dates. Dates [A,
        // A, B] give [0, 2], so only rows 0 and 2 show a header.
        if (datePosition.contains(position)) {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateTextView.setText(message.getDate());
            Log.e("Chat", "onBindViewHolder:**" + message.getDate());
        } else holder.dateLayout.setVisibility(View.GONE);
        // Stores the row index in the message so that getPosition can return it later.
        message.setPositionInMain(position);
        // An image URL takes priority over an in-memory bitmap; the text is shown only when
        // neither is present.
        if (message.getImage_url() != null && !TextUtils.isEmpty(message.getImage_url())) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textViewMessage.setVisibility(View.GONE);
            Picasso.get().load(message.getImage_url()).into(holder.imageView);
        } else {
            if (message.getImageBitmap() != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textViewMessage.setVisibility(View.GONE);
                holder.imageView.setImageBitmap(message.getImageBitmap());
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.textViewMessage.setVisibility(View.VISIBLE);
                holder.textViewMessage.setText(message.getMessage());
            }
        }

        // An unsent own message shows the schedule icon, and its time comes from sendingTime in
        // milliseconds. A sent message in state 1 shows the read marker, and any other state shows
        // a check. For sent messages, sentAt is shown exactly as stored.
        if (!message.isSent()) {
            if (holder.getItemViewType() == SELF) {
                holder.readStateLayout.setVisibility(View.GONE);
                holder.scheduleImageView.setVisibility(View.VISIBLE);
                holder.scheduleImageView.setImageResource(R.drawable.ic_schedule);
            }
            holder.textViewTime.setVisibility(View.VISIBLE);
            holder.textViewTime.setText(convertDate(message.getSendingTime()));
        } else {
            if (message.getState() == 1) {
                if (holder.getItemViewType() == SELF) {
                    holder.scheduleImageView.setVisibility(View.GONE);
                    holder.readStateLayout.setVisibility(View.VISIBLE);
                }
            } else if (holder.getItemViewType() == SELF) {
                holder.readStateLayout.setVisibility(View.GONE);
                holder.scheduleImageView.setVisibility(View.VISIBLE);
                holder.scheduleImageView.setImageResource(R.drawable.ic_check);
            }
            holder.textViewTime.setVisibility(View.VISIBLE);
            holder.textViewTime.setText(message.getSentAt());
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void swapList(List<Message> messageList, boolean isFirst) {
        // Builds a new list from messageList, so later adds do not change the caller's list.
        // Waiting messages from PreferenceUtils are added after the server messages.
        messages = new ArrayList<>();
        messages.addAll(messageList);

        List<Message> waitingMessages = preferenceUtils.getWatingMessages();
        if (waitingMessages != null) {
            messages.addAll(messages.size(), waitingMessages);
        }
        dateList = new ArrayList<>();
        if (messages.size() > 0) {
            dateList.add(0, messages.get(0).getDate());
            lastDateIndex = 0;
            getDateSize();
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the index of the new message. The date positions are rebuilt before the adapter is
     * notified, so the new row's header is correct.
     */
    public int addMessage(Message message) {
        messages.add(message);
        dateIsSet = false;
        getDateSize();
        notifyDataSetChanged();
        return messages.size() - 1;
    }
    /**
     * Marks only the first message whose sendingTime matches and gives it sentAt. No notify is
     * sent, so the row changes only when it is bound again.
     */
    public void updateMessageState(String sendingTime, String sentAt) {
        for (int i = 0; i < messages.size(); i++) {
            Message message1 = messages.get(i);
            if (message1.getSendingTime() != null && message1.getSendingTime().equals(sendingTime)) {
                message1.setSentAt(sentAt);
                message1.setSent(true);
                messages.set(i, message1);
                break;
            }
        }
    }

    /**
     * Marks the last message as sent and returns the position saved by its last bind. An empty
     * list makes messages.get(-1) throw.
     */
    public int getPosition() {
        Message lastMessage = messages.get(messages.size() - 1);
        lastMessage.setSent(true);
        messages.set(messages.size() - 1, lastMessage);
        Log.d("TAG", "getPosition1: " + lastMessage.isSent());
        Log.d("TAG", "getPosition2: " + messages.size());
        Log.d("TAG", "getPosition3: " + lastMessage.isSent());
        return lastMessage.getPositionInMain();
    }

    private String getTime(long time) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1));
    }

    /**
     * Reads the string as epoch milliseconds and formats it as "hh:mm", a 12-hour clock. A
     * non-numeric string throws NumberFormatException.
     */
    public static String convertDate(String dateInMilliseconds) {
        return DateFormat.format("hh:mm", Long.parseLong(dateInMilliseconds)).toString();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewSenderName;
        public TextView textViewMessage;
        public TextView textViewTime;
        ImageView scheduleImageView;
        ImageView imageView;
        LinearLayout dateLayout;
        TextView dateTextView;
        RelativeLayout readStateLayout;

        public ViewHolder(View view) {
            super(view);

            textViewMessage = view.findViewById(R.id.textViewMessage);
            textViewTime = view.findViewById(R.id.textViewTime);
            scheduleImageView = view.findViewById(R.id.schedule_iv);
            imageView = view.findViewById(R.id.imageView);
            dateLayout = view.findViewById(R.id.date_layout);
            dateTextView = view.findViewById(R.id.date_tv);
            readStateLayout = view.findViewById(R.id.read_state);
        }
    }

    /**
     * The dates of the runs, in list order, kept parallel to datePosition.
     */
    List<String> dateList;
    List<Integer> datePosition;
    boolean dateIsSet = false;
    int lastDateIndex = 0;

    // Records the distinct dates and the position where each date first appears
    private int getDateSize() {
        // Each date is compared only with the last recorded date, so a date that comes back after
        // another starts a new run. Dates [A, B, A] give positions [0, 1, 2] and a result of 3. An
        // empty list returns 0 and leaves both lists unchanged.
        if (messages.size() > 0) {
            dateList = new ArrayList<>();
            datePosition = new ArrayList<>();
            lastDateIndex = 0;
            dateList.add(messages.get(0).getDate());
            datePosition.add(0);
            for (int j = 1; j < messages.size(); j++) {
                if (!messages.get(j).getDate().equals(dateList.get(lastDateIndex))) {
                    dateList.add(messages.get(j).getDate());
                    datePosition.add(j);
                    lastDateIndex = lastDateIndex + 1;
                }
            }
            return dateList.size();
        } else return 0;
    }
}
