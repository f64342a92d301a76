/*
 * Keeps its own list of chat messages and binds each one to a row_chat_message row, choosing
 * alignment, visibility and colour from the message's user type. Callers replace the whole list
 * with setMessages or empty it with clearData, and both redraw every row. RecyclerView inflates
 * rows through onCreateViewHolder and fills a recycled holder for a position through
 * onBindViewHolder.
 */
package com.cyvirex.neatbeans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chat: the user's messages on the right, the support team's on the left, and a
 * centred date row where a new day starts.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.MessageHolder> {

    /**
     * Both types are compared case-insensitively against getUserType, so any other value,
     * including null, is styled as a support message.
     */
    private static final String USER_TYPE_USER = "user";
    private static final String USER_TYPE_DATE = "date";

    /**
     * Owned by the adapter: setMessages copies the caller's elements in, so later changes to the
     * caller's list do not show until setMessages runs again.
     */
    private final ArrayList<Message> messages = new ArrayList<>();

    /**
     * The screen hands itself in; rows take their context from the list they are inflated into.
     */
    public ChatRecyclerAdapter(Context context) {
    }

    public void setMessages(List<Message> newMessages) {
        messages.clear();
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    public void clearData() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // Every property is set on every bind, because a holder recycled from a date row would
        // otherwise keep its hidden message or centred gravity.
        Message message = messages.get(position);
        boolean isDate = USER_TYPE_DATE.equalsIgnoreCase(message.getUserType());
        boolean isUser = USER_TYPE_USER.equalsIgnoreCase(message.getUserType());

        // Date rows centre, user rows go to the end, and everything else goes to the start; a type
        // of "USER" still matches and aligns to the end.
        holder.llMessage.setGravity(isDate ? Gravity.CENTER : isUser ? Gravity.END : Gravity.START);
        holder.txtMessage.setVisibility(isDate ? View.GONE : View.VISIBLE);
        holder.txtMessage.setText(message.getMessage());
        // Date rows also get the support colour here, but their message view is hidden.
        holder.txtMessage.setBackgroundResource(isUser ? R.color.colorChatUser : R.color.colorChatSupport);
        holder.txtDateTime.setText(message.getDateTime());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        LinearLayout llMessage;
        TextView txtMessage, txtDateTime;

        public MessageHolder(View itemView) {
            super(itemView);
            llMessage = (LinearLayout) itemView.findViewById(R.id.llMessage);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
        }
    }
}
