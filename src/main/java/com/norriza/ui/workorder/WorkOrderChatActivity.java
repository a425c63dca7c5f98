/*
 * Shows a work-order chat screen. It reads the chat and participant data from the launching
 * intent, fills a toolbar header, and hosts a WorkOrderChatFragment that owns the message list and
 * sending. The activity itself handles block and silence actions from the options menu. It sends
 * those requests through WorkOrderViewModel and flips its local blocked and silenced flags when a
 * request succeeds, so the menu then offers the opposite action. It also loads the first message
 * page once to refresh the header and flags, and it forwards local chat-refresh broadcasts to the
 * fragment. On back it returns the fragment's current work order id to the caller.
 */
package com.norriza.ui.workorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderChatBlockRequest;
import com.norriza.data.network.model.request.WorkOrderChatSilenceRequest;
import com.norriza.data.network.model.response.WorkOrderChatMessagesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.workorder.viewmodel.WorkOrderViewModel;
import com.squareup.picasso.Picasso;

public class WorkOrderChatActivity extends CraftyActivity {

    private Long chatId;
    private Long workOrderId;
    private Long customerId;
    private Long workerId;
    private String companyName;
    private String companyPicture;
    /**
     * Both flags start from intent extras. In onCreateOptionsMenu they decide which item of each
     * pair stays visible: block or unblock, and silence or unsilence.
     */
    private Boolean blocked;
    private Boolean silenced;
    /**
     * Holds the direction of the last block or silence request: true to block or silence, false to
     * undo. It stays null until the first request, and while it is null the success observers skip
     * their toast and flag flip.
     */
    private Boolean act;
    private Toolbar toolbar;
    private TextView chatName;
    private ImageView chatImage;

    private WorkOrderViewModel mModel;
    private WorkOrderChatFragment fragment;

    /**
     * Receives broadcasts only while registered, between onStart and onStop. Each broadcast makes
     * the fragment reload from the first page.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.reloadMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_chat);

        // initIntent must run first, because initLayout reads companyName and companyPicture and
        // configViews passes chatId and workOrderId to the fragment. configModel comes last
        // because it may start a request and show dialogs.
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        // These observers were added in configModel with this activity as owner, so mModel must
        // already be set by the time the activity is destroyed.
        mModel.getWorkOrderChatBlockResponse().removeObservers(this);
        mModel.getWorkOrderChatSilenceResponse().removeObservers(this);
        mModel.getWorkOrderChatMessagesResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                new IntentFilter("com.norriza.ACTION_CHAT_REFRESH"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form_work_order_chat, menu);
        // Keeps only the action that changes the current state: a blocked chat shows unblock and
        // an unblocked one shows block, and silence works the same way. invalidateOptionsMenu in
        // the observers reruns this after every change.
        if(blocked) {
            menu.removeItem(R.id.action_block);
        }
        else {
            menu.removeItem(R.id.action_unblock);
        }
        if(silenced) {
            menu.removeItem(R.id.action_silence);
        }
        else {
            menu.removeItem(R.id.action_unsilence);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // A work order id above zero is returned to the caller as "work_order_data_id" with
        // RESULT_OK; the fragment may have received that id after starting a new chat. The default
        // back handling still runs afterwards.
        if(fragment.getWorkOrderId() > 0L) {
            workerId = fragment.getWorkOrderId();

            Intent intent = new Intent();
            intent.putExtra("work_order_data_id", workerId);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_block:
                blockChat(true);
                return true;
            case R.id.action_silence:
                silenceChat(true);
                return true;
            case R.id.action_unblock:
                blockChat(false);
                return true;
            case R.id.action_unsilence:
                silenceChat(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result sets this activity's result to OK, whatever the request or result
        // code.
        setResult(Activity.RESULT_OK);
    }

    private void initIntent() {
        // A missing numeric extra defaults to 0, which for chatId later means there is no chat
        // yet. Missing flags default to false.
        chatId = getIntent().getLongExtra("work_order_chat_id", 0L);
        workOrderId = getIntent().getLongExtra("work_order_id", 0L);
        customerId = getIntent().getLongExtra("customer_id", 0L);
        workerId = getIntent().getLongExtra("worker_id", 0L);
        companyName = getIntent().getStringExtra("work_order_user_name");
        companyPicture = getIntent().getStringExtra("work_order_user_picture");
        blocked = getIntent().getBooleanExtra("work_order_chat_blocked", false);
        silenced = getIntent().getBooleanExtra("work_order_chat_silenced", false);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        chatName = toolbar.findViewById(R.id.chat_name);
        // A null or empty name leaves the layout's own text in place. A missing picture loads the
        // default account icon instead.
        if(companyName != null && companyName.length() > 0) {
            chatName.setText(companyName);
        }
        chatImage = toolbar.findViewById(R.id.chat_image);
        if(companyPicture != null && companyPicture.length() > 0) {
            Picasso.get().load(companyPicture).into(chatImage);
        }
        else {
            Picasso.get().load(R.drawable.ic_account_white_48dp).into(chatImage);
        }
        // The title is cleared before this call so the toolbar shows the custom name and image
        // views rather than a text title.
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment receives only the chat id and the work order id. Once it starts a new chat
        // it holds the real chat id, which is why blockChat and silenceChat read the id back from
        // it.
        fragment = new WorkOrderChatFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("work_order_chat_id", chatId);
        bundle.putLong("work_order_id", workOrderId);
        fragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(WorkOrderViewModel.class);

        // LOADING shows a progress dialog and SUCCESS dismisses it. The blocked flag is flipped
        // locally rather than read from the reply. Example: blocked is false and the user picks
        // block, so act is true; when the reply arrives the toast reports the block, blocked
        // becomes true, and the menu now offers unblock.
        mModel.getWorkOrderChatBlockResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(R.string.sclub_chat_mutting_title),
                            getString(R.string.sclub_chat_mutting_message));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    if(resource.data != null && act != null) {
                        if(act) {
                            showToast(getString(R.string.sclub_chat_block_message));
                        }
                        else {
                            showToast(getString(R.string.sclub_chat_unblock_message));
                        }
                        blocked = !blocked;
                        invalidateOptionsMenu();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Follows the same flow as blocking, but for the silenced flag and its pair of menu items.
        mModel.getWorkOrderChatSilenceResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(R.string.sclub_chat_silencing_title),
                            getString(R.string.sclub_chat_silencing_message));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    if(resource.data != null && act != null) {
                        if(act) {
                            showToast(getString(R.string.sclub_chat_silence_message));
                        }
                        else {
                            showToast(getString(R.string.sclub_chat_unmute_message));
                        }
                        silenced = !silenced;
                        invalidateOptionsMenu();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Refreshes the header from the server. A non-empty user name or thumbnail replaces the
        // intent values, and the blocked and silenced flags are overwritten before the menu is
        // rebuilt.
        mModel.getWorkOrderChatMessagesResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    break;
                case SUCCESS:
                    if(resource.data != null) {
                        if(((WorkOrderChatMessagesResponse) resource.data).getUserName() != null
                                && ((WorkOrderChatMessagesResponse) resource.data).getUserName().length() > 0) {
                            companyName = ((WorkOrderChatMessagesResponse) resource.data).getUserName();
                            chatName.setText(companyName);
                        }
                        if(((WorkOrderChatMessagesResponse) resource.data).getUserPicture().getThumbnail() != null
                                && ((WorkOrderChatMessagesResponse) resource.data).getUserPicture().getThumbnail().length() > 0) {
                            companyPicture = ((WorkOrderChatMessagesResponse) resource.data).getUserPicture().getThumbnail();
                            Picasso.get().load(companyPicture).into(chatImage);
                        }
                        blocked = ((WorkOrderChatMessagesResponse) resource.data).getBlocked();
                        silenced = ((WorkOrderChatMessagesResponse) resource.data).getSilent();
                        invalidateOptionsMenu();
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Only an existing chat, with an id above 0, is fetched, and only page 1, which supplies
        // the header fields read above. A new chat shows the content at once.
        if(chatId != null && chatId > 0L) {
            mModel.chatMessages(chatId, 1L);
        }
        else {
            showContent();
        }

        // The signed-in user is compared with the customer id first and then with the worker id,
        // and each role gets its own alert text. A user who matches neither sees no warning.
        if(PreferencesHelper.getUserId() == customerId.longValue()) {
            alertWarning(R.drawable.ic_whatsapp_18dp, R.string.sworkorder_chat_hirer_alert);
        }
        else if(PreferencesHelper.getUserId() == workerId.longValue()) {
            alertWarning(R.drawable.ic_whatsapp_18dp, R.string.sworkorder_chat_worker_alert);
        }
    }

    private void blockChat(Boolean block) {
        chatId = fragment.getChatId();
        // An id of 0 means the fragment has no chat yet, so there is nothing to block and no
        // request is sent.
        if(chatId == 0L) {
            return;
        }

        WorkOrderChatBlockRequest request = new WorkOrderChatBlockRequest();
        // The direction is stored before the request so the observer knows which toast to show
        // when the reply arrives.
        act = block;
        request.setBlock(block);

        mModel.chatBlock(chatId, request);
    }

    private void silenceChat(Boolean silence) {
        chatId = fragment.getChatId();
        // Uses the same guard as blockChat: without a chat id no silence request is made.
        if(chatId == 0L) {
            return;
        }

        WorkOrderChatSilenceRequest request = new WorkOrderChatSilenceRequest();
        act = silence;
        request.setSilence(silence);

        mModel.chatSilence(chatId, request);
    }

    /**
     * Builds a cancelable dialog whose only button just closes it. The dialog is not shown if the
     * activity is already finishing.
     */
    private void alertWarning(int image, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.nunderstand, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        if(!isFinishing()) {
            alert.show();
        }
    }
}
