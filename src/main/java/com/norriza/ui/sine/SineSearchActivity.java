/*
 * Hosts the subgroup browser for one group. onCreate sets the layout, reads the group id, name,
 * description and image from the launching intent, and installs the toolbar as the action bar. It
 * then places a SineSubgroupFragment in R.id.content with those four values forwarded under the
 * same keys.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class SineSearchActivity extends CraftyActivity {

    private Long groupId;
    private String groupName;
    private String groupDescription;
    private String groupImage;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_sine_search);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // getLongExtra falls back to 0 when the extra is absent. Missing string extras come back
        // null and are forwarded as null.
        groupId = getIntent().getLongExtra("sine_group_id", 0);
        groupName = getIntent().getStringExtra("sine_group_name");
        groupDescription = getIntent().getStringExtra("sine_group_description");
        groupImage = getIntent().getStringExtra("sine_group_image");
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
    }

    private void configViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SineSubgroupFragment fragment = new SineSubgroupFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("sine_group_id", groupId);
        bundle.putString("sine_group_name", groupName);
        bundle.putString("sine_group_description", groupDescription);
        bundle.putString("sine_group_image", groupImage);
        fragment.setArguments(bundle);
        // No back stack entry is added. Because this runs on every onCreate, a recreated activity
        // replaces the restored fragment with a new one.
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
