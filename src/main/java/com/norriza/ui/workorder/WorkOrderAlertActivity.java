/*
 * Full-screen alert shown for a work order. On creation it plays a sound once, wakes the screen
 * briefly, and waits for the user to tap the understand button, which returns RESULT_OK. For a
 * fixed list of app ids it returns RESULT_OK at once and skips the sound and wake-up. The
 * MediaPlayer created for the sound is stopped and released in onDestroy, whether or not it has
 * finished.
 */
package com.norriza.ui.workorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.utils.LogUtils;

public class WorkOrderAlertActivity extends CraftyActivity implements View.OnClickListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private BroadcastReceiver broadcastReceiver;

    private AudioManager mAudioManager;
    private MediaPlayer mediaPlayer;

    private Button understandBtn;


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_alert);

        initIntent();
        initLayout();
        configViews();
        configModel();
        // refresh runs last, after the button listener is bound. It may finish the activity at
        // once.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is stopped and released on every destroy, including one that comes from the
        // understand button.
        cancelAudio();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INITIALIZATION
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void initIntent() {

    }

    private void initLayout() {
        understandBtn = findViewById(R.id.understand_btn);
    }

    private void configViews() {
        understandBtn.setOnClickListener(this);
    }

    private void configModel() {

    }

    private void refresh() {
        // For these app ids the alert closes at once with RESULT_OK. finish() does not return from
        // this method, so the return skips audio and wake-up below.
        if (PreferencesHelper.getAppId().equals("com.norriza") ||
                PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                PreferencesHelper.getAppId().equals("com.norriza.contratamg") ||
                PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        // These are reached only for app ids outside the list above.
        configAudio();
        turnOnScreen();


    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // BUTTONS
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the understand button is handled; clicks from any other view are ignored.
        if (id == R.id.understand_btn) {
            onUnderstandClicked();
        }
    }

    private void onUnderstandClicked() {
        // Leaving by this button always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // ALERT
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("InvalidWakeLockTag")
    public void turnOnScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // SCREEN_DIM_WAKE_LOCK keeps it at least dimly lit. The tag is prefixed with the app id.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, PreferencesHelper.getAppId() + ":crafty_notification_wake_lock");
        // The 1000 ms timeout releases the lock on its own after one second, so no explicit
        // release is needed.
        wakeLock.acquire(1000);
    }

    private void configAudio() {
        try {
            // MediaPlayer.create returns null if it cannot prepare the resource. The resulting
            // exception on the next line is caught and logged, and mediaPlayer stays null, so
            // cancelAudio skips it.
            mediaPlayer = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/2131755009"));
            // Looping is off, so the sound plays exactly once.
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }

    private void cancelAudio() {
        try {
            if (mediaPlayer != null) {
                // Any exception from stop or release is logged so that onDestroy can still
                // complete.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }
}
