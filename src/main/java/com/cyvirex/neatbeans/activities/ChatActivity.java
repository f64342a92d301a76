/*
 * Shows a support chat for the signed-in user and sends new messages to the server through
 * mApiClient, receiving each reply as an EventBus event. onCreate requests the chat history. It
 * then either titles the toolbar from the service named in a notification intent, or asks the user
 * to choose a service, whose ID goes with every send. Every call carries a request tag, so each
 * handler reacts only to its own calls. The shared chatResponse holds the list the adapter shows,
 * and new messages are appended to it locally before the server answers.
 */
package com.cyvirex.neatbeans.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.ChatRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.control.views.TransparentEditText;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.ChatResponse;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.Message;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.Helper;

import java.text.ParseException;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity{

    public static final String LOGTAG = "ChatActivity";
    /**
     * Each tag is prefixed with LOGTAG so the event handlers below can pick out this screen's
     * calls in their switch statements, and so isRequestRunning can skip a repeat while the same
     * call is in flight.
     */
    public static final String LOAD_CHAT_REQUEST_TAG = ChatActivity.LOGTAG + ".loadChatRequest";
    public static final String SEND_MESSAGE_REQUEST_TAG = ChatActivity.LOGTAG + ".sendMessageRequest";
    public static final String DELETE_CHAT_HISTORY_REQUEST_TAG = ChatActivity.LOGTAG + ".deleteChatHistoryRequest";

    @BindView(R.id.chatListRecyclerView)
    RecyclerView chatListRecyclerView;
    @BindView(R.id.edtMessage)
    TransparentEditText edtMessage;
    @BindView(R.id.imgBtnSend)
    ImageButton imgBtnSend;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.imgToolbarLogo)
    ImageView imgToolbarLogo;

    private ChatRecyclerAdapter chatRecyclerAdapter;
    /**
     * Starts empty and is replaced by the loaded history; local sends and pushed messages are
     * appended to its message list, which the adapter is handed again on every update.
     */
    private ChatResponse chatResponse = new ChatResponse();
    /**
     * Holds the last successful send reply; its chat token goes with later sends, and an empty
     * string is sent until the first success.
     */
    private CommonApiResponse commonApiResponse;
    /**
     * Service ID sent with each message: the one chosen, or the notification's service.
     */
    private String selectedService = "";
    private CharSequence[] items;
    protected Dialog progressView;

    /**
     * Static, so it reflects whichever instance last started or stopped; read through isActive().
     */
    private static boolean active = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.str_admin));
        centerTitle(toolbar);
        imgToolbarLogo.setVisibility(View.GONE);
        imgDelete.setVisibility(View.VISIBLE);
        // The dialog must exist before loadChat runs, because loadChat shows it.
        progressView =getLoadingDialog();
        // The list is ready before the history arrives, so a send or a pushed message can be shown.
        initList(chatResponse);
        loadChat();

        // From a notification, the service is matched by the "service" extra, ignoring case, and
        // only the first word of its name goes into the title; if nothing matches, the plain admin
        // title set above stays.
        if(getIntent().hasExtra("notification_data")){
            for(Service service : getApp().getServicesResponse().getServices()){
                if(service.getServiceID().equalsIgnoreCase(getIntent().getStringExtra("service"))){
                    selectedService = service.getServiceID();
                    String[] name = service.getServiceName().split(" ");
                    toolbar.setTitle(name[0] + " " + getString(R.string.str_admin));
                    centerTitle(toolbar);
                }
            }
        }else {
            initServiceChooser();
        }


    }

    /**
     * Offers the first three services from the app's services response, so at least three must
     * exist or get() throws. Tapping row n selects service n's ID and title. Cancelling the dialog
     * finishes the whole screen.
     */
    private void initServiceChooser(){
        items = new CharSequence[3];
        items[0] = getApp().getServicesResponse().getServices().get(0).getServiceName();
        items[1] = getApp().getServicesResponse().getServices().get(1).getServiceName();
        items[2] = getApp().getServicesResponse().getServices().get(2).getServiceName();

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose service!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedService = getApp().getServicesResponse().getServices().get(which).getServiceID();
                String[] name = getApp().getServicesResponse().getServices().get(which).getServiceName().split(" ");
                toolbar.setTitle(name[0] + " " + getString(R.string.str_admin));
                centerTitle(toolbar);
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ChatActivity.this.finish();
            }
        });

        builder.show();
    }

    /**
     * Builds a new adapter each time history arrives, so a reload after a delete starts from
     * scratch; stackFromEnd keeps the newest messages at the bottom.
     */
    private void initList(ChatResponse response) {
        chatRecyclerAdapter = new ChatRecyclerAdapter(ChatActivity.this);
        chatListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChatActivity.this);
        layoutManager.setStackFromEnd(true);
        chatListRecyclerView.setLayoutManager(layoutManager);
        chatListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatListRecyclerView.setAdapter(chatRecyclerAdapter);

        chatRecyclerAdapter.setMessages(response.getChats().getMessages());
    }

    private void loadChat() {
        // Does nothing while a load with this tag is still running, so the progress dialog and
        // request are not doubled.
        if(!mApiClient.isRequestRunning(ChatActivity.LOAD_CHAT_REQUEST_TAG)){
            showProgress();
            mApiClient.getChatList(ChatActivity.LOAD_CHAT_REQUEST_TAG,
                    getApp().getAuthentication().getToken());
        }
    }

    /**
     * Appends the typed text to the list as a "user" message, using the current time as both its
     * ID and timestamp, then sends it. When the list already holds more than one message, the new
     * timestamp is compared with the last message's; if Helper.getDaysBetween gives any non-zero
     * count, a "date" separator stamped with the same time is added before the message.
     */
    @OnClick(R.id.imgBtnSend)void imgBtnSendOnClick(){
        if(!Helper.isEmpty(edtMessage)){
            long time = System.currentTimeMillis();
            Message message = new Message();
            message.setId(time + "");
            message.setDateTime(Helper.getFormattedDate(time, Helper.validationDateTimeFormat));
            message.setUserType("user");
            message.setMessage(edtMessage.getText().toString().trim());

            if(chatResponse.getChats().getMessages().size() > 1){
                Message lastMessage = chatResponse.getChats().getMessages().get(chatResponse.getChats().getMessages().size()-1);


                Date lastDate = new Date();
                Date date = new Date();
                // A failed parse leaves that date at the current time and only prints the stack
                // trace.
                try {
                    date = Helper.validationDateTimeFormat.parse(message.getDateTime());
                    lastDate = Helper.validationDateTimeFormat.parse(lastMessage.getDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long daysBetween = Helper.getDaysBetween(lastDate,date);
                if(daysBetween != 0 ){
                    Message dateMessage = new Message();
                    dateMessage.setDateTime(Helper.getFormattedDate(time, Helper.validationDateTimeFormat));
                    dateMessage.setUserType("date");
                    chatResponse.getChats().getMessages().add(dateMessage);
                }
            }

            // sendMessage reads the text box, so it must run before the box is cleared on the next
            // line.
            updateMessages(message);
            sendMessage();
            edtMessage.setText("");
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by back or outside taps; only Yes
     * starts the delete, and not while another delete is still running.
     */
    @OnClick(R.id.imgDelete)void imgBtnDeleteOnClick(){
        final Dialog confirmDialog = new com.rey.material.app.Dialog(ChatActivity.this);
        confirmDialog.setContentView(R.layout.dialog_ok_cancel);
        confirmDialog.setCancelable(false);
        TextView txtMessage = (TextView) confirmDialog.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.str_chat_delete_confirm);
        Button okBtn = (Button) confirmDialog.findViewById(R.id.btnOK);
        okBtn.setText(getResources().getString(R.string.str_yes));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                if(!mApiClient.isRequestRunning(ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG)){
                    showProgress();
                    mApiClient.deleteChatHistory(ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG,
                            getApp().getAuthentication().getToken());
                }
            }
        });
        Button btnCancel = (Button) confirmDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Adds to the shared list and hands the whole list to the adapter again, then queues a scroll
     * to the last row on the view, so the scroll runs after the new row is in place.
     */
    private void updateMessages(Message message) {
        chatResponse.getChats().getMessages().add(message);
        chatRecyclerAdapter.setMessages(chatResponse.getChats().getMessages());
        chatListRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatListRecyclerView.smoothScrollToPosition(chatResponse.getChats().getMessages().size() - 1);
                    }
                });
            }
        });
    }

    /**
     * Sends the trimmed text box contents with the selected service and, once a send has
     * succeeded, the chat token from that reply.
     */
    private void sendMessage() {
        mApiClient.sendMessage(ChatActivity.SEND_MESSAGE_REQUEST_TAG,
                getApp().getAuthentication().getToken(),
                "" + selectedService,
                edtMessage.getText().toString().trim(), commonApiResponse != null ? commonApiResponse.getChatToken() : "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, even ones not handled here.
        return true;
    }

    /**
     * For a history load, any status other than "0" counts as success: the list is rebuilt and
     * chatResponse is replaced, so later sends append to the loaded history. Status "0" shows the
     * server error dialog and keeps the current list.
     */
    @Subscribe
    public void onEventMainThread(ChatResponse response) {
        dismissProgress();
        switch (response.getRequestTag()) {
            case ChatActivity.LOAD_CHAT_REQUEST_TAG:
                if(!response.getStatus().equalsIgnoreCase("0")){
                    initList(response);
                    chatResponse = response;
                }else{
                    showErrorDialog(getString(R.string.error_server_problem));
                }

                break;
        }
    }

    /**
     * A successful send reply is kept for its chat token, and the list is refreshed whatever the
     * status. A finished delete clears the adapter and reloads the history from the server.
     */
    @Subscribe
    public void onEventMainThread(CommonApiResponse response) {
        dismissProgress();
        switch (response.getRequestTag()) {
            case ChatActivity.SEND_MESSAGE_REQUEST_TAG:
                dismissProgress();
                if(!response.getStatus().equalsIgnoreCase("0")){
                    commonApiResponse = response;
                }else{
                    showErrorDialog(getString(R.string.error_server_problem));
                }
                chatRecyclerAdapter.notifyDataSetChanged();
                break;
            case ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG:
                chatRecyclerAdapter.clearData();
                dismissProgress();
                loadChat();
                break;
        }
    }

    /**
     * Failures for this screen's three tags show a generic server error; other tags only dismiss
     * the progress dialog.
     */
    @Subscribe
    public void onEventMainThread(ApiErrorEvent result) {
        dismissProgress();
        switch (result.getRequestTag()) {
            case ChatActivity.LOAD_CHAT_REQUEST_TAG:
            case ChatActivity.SEND_MESSAGE_REQUEST_TAG:
            case ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }


    /**
     * Same routing as the handler above, but it shows the user-facing message carried in the
     * event.
     */
    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent result) {
        dismissProgress();
        switch (result.getRequestTag()) {
            case ChatActivity.LOAD_CHAT_REQUEST_TAG:
            case ChatActivity.SEND_MESSAGE_REQUEST_TAG:
            case ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(result.getResultMsgUser());
                break;
        }
    }

    protected void dismissProgress() {
        progressView.dismiss();
    }

    protected void showProgress() {
        // Shows the shared loading dialog only if it is not already visible, so overlapping
        // requests do not stack it.
        if (!progressView.isShowing())
            progressView.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Reports whether a ChatActivity is between onStart and onStop.
     */
    public static boolean isActive(){
        return active;
    }

    /**
     * Messages posted on the bus are appended and scrolled to like local sends; null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if(message != null) {
            updateMessages(message);
        }
    }
}
