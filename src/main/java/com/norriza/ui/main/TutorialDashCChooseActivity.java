/*
 * Lets the user pick one of two options on a two-image screen and returns the choice to the
 * calling activity as an extra. It finishes right after the choice, so the screen never stays open
 * once something is picked.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class TutorialDashCChooseActivity extends CraftyActivity implements View.OnClickListener {

    private ImageView craftyBtn;
    private ImageView recruitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dash_choose_c);

        initLayout();
        configViews();
    }

    private void initLayout() {
        craftyBtn = (ImageView) findViewById(R.id.crafty_btn);
        recruitBtn = (ImageView) findViewById(R.id.recruit_btn);
    }

    private void configViews() {
        craftyBtn.setOnClickListener(this);
        recruitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The caller reads dash_c_option: 68 for the first image, 69 for the second. A tap on any
        // other view sets no result and does not close the screen.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.crafty_btn:
                intent.putExtra("dash_c_option", 68);
                // The result is set before finish so that it reaches the caller.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.recruit_btn:
                intent.putExtra("dash_c_option", 69);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
