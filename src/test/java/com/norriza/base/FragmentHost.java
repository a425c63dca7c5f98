package com.norriza.base;

import android.os.Bundle;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/** A plain CraftyActivity for a fragment whose app screen (MainActivity) is tested elsewhere. */
public class FragmentHost extends CraftyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
