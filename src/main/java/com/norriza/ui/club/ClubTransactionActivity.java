/*
 * Shows one club transaction. onCreate reads the transaction id from the intent, installs the
 * toolbar with its title as the action bar, and places a ClubTransactionDetailsFragment with the
 * id in its arguments in the content container. The steps run in this order because the fragment
 * step uses both the id and the action bar.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts ClubTransactionDetailsFragment for the "club_transaction_id" extra.
 */
public class ClubTransactionActivity extends CraftyActivity {

    private Toolbar toolbar;

    private long transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_transaction);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen like the back button, and returning true keeps
                // the superclass from acting on it again.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // A missing id becomes 0.
        transactionId = getIntent().getLongExtra("club_transaction_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_transaction_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // getSupportActionBar returns null until initLayout's setSupportActionBar call has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClubTransactionDetailsFragment fragment = new ClubTransactionDetailsFragment();
        Bundle bundle = new Bundle();
        // The id is forwarded under the same key it arrived with, so a missing extra reaches the
        // fragment as 0.
        bundle.putLong("club_transaction_id", transactionId);
        fragment.setArguments(bundle);
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
