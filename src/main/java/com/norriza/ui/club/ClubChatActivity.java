/*
 * Hosts one club chat: a toolbar with the company's name and picture, a ClubChatFragment for the
 * chat id from the launching intent, and menu actions to block or silence the chat. onCreate reads
 * the extras, sets up the toolbar, adds the fragment, and then subscribes to the view model's
 * block, silence and messages responses. The blocked and silenced flags decide which menu items
 * show. The block and silence responses and any messages response update those flags. While the
 * activity is started, a local broadcast with the chat refresh action makes the fragment reload
 * its messages.
 */
package com.norriza.ui.club;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubChatBlockRequest;
import com.norriza.data.network.model.request.ClubChatSilenceRequest;
import com.norriza.data.network.model.response.ClubChatMessagesResponse;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.squareup.picasso.Picasso;

public class ClubChatActivity extends CraftyActivity {

    /**
     * Defaults to 0 when the launching intent has no chat id. It is passed to the fragment and to
     * every view model call.
     */
    private Long chatId;
    private String companyName;
    private String companyPicture;
    private Boolean blocked;
    private Boolean silenced;
    /**
     * True only when the intent carried neither a name nor a picture. configModel then loads page
     * 1 of the chat to fill in the header.
     */
    private Boolean loadData = false;

    // Requested state of the last block/silence action
    private Boolean act;

    private Toolbar toolbar;
    private TextView chatName;
    private ImageView chatImage;
    private ClubViewModel mModel;

    private ClubChatFragment fragment;

    /**
     * fragment is created in onCreate, before onStart registers this receiver, so it is set
     * whenever a broadcast arrives.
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
        setContentView(R.layout.activity_club_chat);
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getChatBlockResponse().removeObservers(this);
        mModel.getChatSilenceResponse().removeObservers(this);
        mModel.getClubChatMessagesResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so refresh broadcasts are not received
        // while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("com.norriza.ACTION_CHAT_REFRESH"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_club_chat, menu);
        // The menu resource holds both items of each pair, and the current flag decides which one
        // is removed. For example, blocked true leaves only unblock. invalidateOptionsMenu
        // rebuilds the menu after a flag changes.
        if (blocked) {
            menu.removeItem(R.id.action_block);
        } else {
            menu.removeItem(R.id.action_unblock);
        }

        if (silenced) {
            menu.removeItem(R.id.action_silence);
        } else {
            menu.removeItem(R.id.action_unsilence);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_unblock:
                blockChat(false);
                return true;
            case R.id.action_block:
                blockChat(true);
                return true;
            case R.id.action_unsilence:
                silenceChat(false);
                return true;
            case R.id.action_silence:
                silenceChat(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child activity makes this activity report RESULT_OK to its own caller,
        // whatever the child returned.
        setResult(RESULT_OK);
    }


    private void initIntent() {
        chatId          = getIntent().getLongExtra("club_chat_id", 0);
        companyName     = getIntent().getStringExtra("club_company_name");
        companyPicture  = getIntent().getStringExtra("club_company_picture");
        blocked         = getIntent().getBooleanExtra("club_chat_blocked", false);
        silenced        = getIntent().getBooleanExtra("club_chat_silenced", false);

        if (companyName == null && companyPicture == null)
            loadData = true;

    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        // Blanks the toolbar title. The company name goes into the chat_name view instead.
        toolbar.setTitle("");

        chatName = toolbar.findViewById(R.id.chat_name);
        // A missing or empty name leaves the layout's text. A missing or empty picture falls back
        // to the club notification icon.
        if (companyName != null && companyName.length() > 0)
            chatName.setText(companyName);

        chatImage = toolbar.findViewById(R.id.chat_image);
        if (companyPicture != null && companyPicture.length() > 0)
            Picasso.get().load(companyPicture).into(chatImage);
        else
            Picasso.get().load(R.drawable.ic_notification_crafty_club).into(chatImage);

        // Must come before configViews, which calls getSupportActionBar.
        setSupportActionBar(toolbar);

    }

    private void configViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new ClubChatFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the chat id under the same key that the intent used.
        bundle.putLong("club_chat_id", chatId);
        fragment.setArguments(bundle);
        // commit runs asynchronously, but the fragment field is set right away, so the broadcast
        // receiver can reach it.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        mModel.getChatBlockResponse().observe(this, response -> {
            switch (response.status) {
                case LOADING:
                    showProgressDialog(
                            getString(R.string.sclub_chat_mutting_title),
                            getString(R.string.sclub_chat_mutting_message)
                    );
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    // act is the state that blockChat requested. Without it the toast cannot be
                    // chosen, so the response is ignored after the dialog is dismissed.
                    if (response.data == null || act == null)
                        return;
                    if (act)
                        showToast(getString(R.string.sclub_chat_block_message));
                    else
                        showToast(getString(R.string.sclub_chat_unblock_message));
                    // The flag is flipped rather than read from act or the response. For example,
                    // blocked false followed by a block success makes it true, and the rebuilt
                    // menu then shows unblock.
                    blocked = !blocked;
                    invalidateOptionsMenu();
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }
        });

        mModel.getChatSilenceResponse().observe(this, response -> {
            switch (response.status) {
                case LOADING:
                    showProgressDialog(
                            getString(R.string.sclub_chat_silencing_title),
                            getString(R.string.sclub_chat_silencing_message)
                    );
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    // Same flow as the block response, but it uses the silenced flag and the
                    // silence toasts.
                    if (response.data == null || act == null)
                        return;
                    if (act)
                        showToast(getString(R.string.sclub_chat_silence_message));
                    else
                        showToast(getString(R.string.sclub_chat_unmute_message));
                    silenced = !silenced;
                    invalidateOptionsMenu();
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }
        });

        mModel.getClubChatMessagesResponse().observe(this, response -> {
            switch (response.status) {
                case SUCCESS:
                    if (response.data == null)
                        return;

                    // Header fields are replaced only by non-empty values, so a name and picture
                    // supplied by the intent stay if the response lacks them.
                    if (((ClubChatMessagesResponse) response.data).getCompanyName() != null && ((ClubChatMessagesResponse) response.data).getCompanyName().length() > 0) {
                        companyName = ((ClubChatMessagesResponse) response.data).getCompanyName();
                        chatName.setText(companyName);
                    }

                    // getCompanyPicture() is dereferenced without a check, so this path expects
                    // the response to carry a picture object.
                    if (((ClubChatMessagesResponse) response.data).getCompanyPicture().getThumbnail() != null && ((ClubChatMessagesResponse) response.data).getCompanyPicture().getThumbnail().length() > 0) {
                        companyPicture = ((ClubChatMessagesResponse) response.data).getCompanyPicture().getThumbnail();
                        Picasso.get().load(companyPicture).into(chatImage);
                    }

                    // Server values replace the local flags, and the menu is rebuilt to match.
                    blocked = ((ClubChatMessagesResponse) response.data).getBlocked();
                    silenced = ((ClubChatMessagesResponse) response.data).getSilent();
                    invalidateOptionsMenu();

                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;


            }

        });

        // Loads only when the intent gave no header data. The observers above are registered
        // first, so they receive the result.
        if (loadData)
            mModel.chat(chatId, 1);
    }

    private void blockChat(Boolean block) {
        ClubChatBlockRequest request = new ClubChatBlockRequest();
        // Recorded before the request so the observer can pick the toast for this action.
        act = block;
        request.setBlock(block);
        mModel.chatBlock(chatId, request);
    }

    private void silenceChat(Boolean silence) {
        ClubChatSilenceRequest request = new ClubChatSilenceRequest();
        act = silence;
        request.setSilence(silence);
        mModel.chatSilence(chatId, request);
    }

}
