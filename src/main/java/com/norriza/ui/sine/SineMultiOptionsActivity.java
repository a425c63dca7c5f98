/*
 * Lets the user pick several options from a list passed in the intent and returns the selection to
 * the caller. onCreate reads the question type and the option and selected arrays, then puts one
 * MultiOption1 form item into a DynamicFormAdapter. The done action, toolbar up and system back
 * all go through storeResults, which reads the answers from that item and sets RESULT_OK with the
 * type echoed back. So every exit path reports the current selection.
 */
package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.DynamicFormAdapter;
import com.norriza.ui.adapter.dynamicform.MultiOption1;
import com.norriza.ui.base.CraftyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SineMultiOptionsActivity extends CraftyActivity {

    /**
     * Question types a caller may send; this class does not branch on them and only returns type
     * unchanged.
     */
    public static final int MULTI_OPTIONS_DISABILITIES = 1;
    public static final int MULTI_OPTIONS_VEHICLES = 2;
    public static final int MULTI_OPTIONS_LANGUAGES = 3;
    public static final int MULTI_OPTIONS_TRAINING_INTERESTS = 4;

    /**
     * Receive original data.
     */
    private int type;
    /**
     * Either array may be null; setupRecycler treats null as an empty list.
     */
    private String multiOptions[];
    private String multiSelected[];

    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<DynamicFormAdapter.Item> mItems;
    private DynamicFormAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sine_multi_options);

        initIntent();
        initLayout();
        configViews();
    }

    private void initIntent() {
        // A missing type extra reads as 0 and is echoed back as 0.
        type = getIntent().getIntExtra("sine_curriculum_multi_question", 0);

        multiOptions = getIntent().getStringArrayExtra("sine_curriculum_multi_options");
        multiSelected = getIntent().getStringArrayExtra("sine_curriculum_multi_selected");
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.dynamic_form);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_done:
                onDonePressed();
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finishing, or the caller would receive no data.
        storeResults();

        finish();
        super.onBackPressed();
    }

    void onDonePressed() {
        storeResults();

        finish();
    }

    private void storeResults() {
        Intent result = new Intent();

        // Relies on setupRecycler having added exactly one item, at index 0.
        DynamicFormAdapter.Item<MultiOption1.ViewHolder> multiOption1 = mItems.get(0);

        List<String> selected = multiOption1.getFormAnswers();

        result.putExtra("sine_curriculum_multi_question", type);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        result.putStringArrayListExtra("sine_curriculum_multi_selected", new ArrayList<>(selected));

        setResult(Activity.RESULT_OK, result);
    }

    private void configViews() {
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.ssine_profile_multi_options_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupRecycler();
    }

    private void setupRecycler() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new DynamicFormAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);

        // load options and current selection
        List<String> mOptions = multiOptions != null ? Arrays.asList(multiOptions) : new ArrayList<>();
        List<String> mSelected = multiSelected != null ? Arrays.asList(multiSelected) : new ArrayList<>();

        // The single form item holds both the choices and the preselected answers; storeResults
        // later reads its answers back.
        mItems.add(new MultiOption1(this, mOptions, mSelected));

        mAdapter.notifyDataSetChanged();
    }
}
