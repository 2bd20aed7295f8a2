package com.garveren.mylauncher3.activitys;

import android.os.Bundle;
import android.view.View;

import com.garveren.mylauncher3.R;

/**
 * Shown once by MainActivity after the setup wizard completed: a short guide to the remote's keys.
 * The OK button closes it.
 */
public class GuidanceActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        View btn_guidance_ok = findViewById(R.id.btn_guidance_ok);
        btn_guidance_ok.setOnClickListener(v -> finish());
        btn_guidance_ok.requestFocus();
    }
}
