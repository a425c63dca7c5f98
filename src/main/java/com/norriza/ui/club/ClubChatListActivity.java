/*
 * Shows the club chat list. onCreate installs the toolbar with its title as the action bar, turns
 * on the up arrow, and places a ClubChatListFragment in the content container. No intent extra is
 * read, and the fragment receives no arguments.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts ClubChatListFragment, the list of the user's club chats.
 */
public class ClubChatListActivity extends CraftyActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_chat_list);

        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up from the toolbar is handled as a back press, and returning true keeps the
                // superclass from handling it again.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_chat_list_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // This relies on initLayout having run first, since the action bar exists only once the
        // toolbar is set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClubChatListFragment fragment = new ClubChatListFragment();
        // replace swaps out any fragment already in the container, such as one restored after the
        // activity is recreated.
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
