/*
 * Finishes the activity when a Home key-down event reaches it, unless it is already finishing, and
 * consumes that event; other keys get default handling.
 */
package com.garveren.mylauncher3.activitys;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            if (!isFinishing()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
