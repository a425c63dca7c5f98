/*
 * Shows a single static info screen whose two buttons both close it. onCreate inflates the layout,
 * and initLayout then binds and wires the buttons. Neither button sets a result here.
 */
package com.norriza.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class TutorialPagSeguro extends CraftyActivity {

    private ImageView tutorialImage;
    private Button skipBtn, finishBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_pagseguro_info);

        // Must follow setContentView, because findViewById looks the views up in that layout;
        // called earlier, the lookups would return null.
        initLayout();

    }

    private void initLayout() {

        tutorialImage = (ImageView) findViewById(R.id.info_image);
        skipBtn = (Button) findViewById(R.id.skip_btn);
        finishBtn = (Button) findViewById(R.id.finish_btn);

        // Skip and finish behave the same: each one only ends the activity.
        skipBtn.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           finish();
                                       }
                                   }
        );

        finishBtn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             finish();
                                         }
                                     }
        );


    }





}
