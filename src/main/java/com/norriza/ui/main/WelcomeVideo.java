/*
 * Plays a video bundled in the app's resources and closes with RESULT_OK when the video ends or
 * when the activity stops. Playback is set up in onStart, so it runs each time the activity
 * starts. onStop stops the video and finishes, so leaving the screen also ends it.
 */
package com.norriza.ui.main;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class WelcomeVideo extends CraftyActivity {

    private VideoView mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_video);

        initLayout();

        configViews();

    }

    private void initLayout() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The video view is looked up here on each start, because initLayout binds nothing.
        playLocalVideo();

    }

    public void configViews() {

    }

    public void playLocalVideo(){

        // Declared final so the prepared listener below can read the ringer mode once the video is
        // ready.
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mVideo = (VideoView) findViewById(R.id.welcome_video);
        MediaController  mediaControls = new MediaController(this);
        mediaControls.setAnchorView(mVideo);
        mVideo.setMediaController(mediaControls);
        mVideo.setKeepScreenOn(true);
        // Builds an android.resource URI from this package's name and the raw resource id, so the
        // video is read from the app's own resources.
        mVideo.setVideoPath("android.resource://" + getPackageName() + "/"
                 + R.raw.video_awesome_jobs);
        mVideo.start();
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Mute the video unless the ringer is in normal mode
                if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    // Sets both the left and the right channel volume to 0.
                    if(mp != null) mp.setVolume(0,0);
                }
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the player, then reports RESULT_OK and closes, so a fully watched video
                // ends the screen with no user action.
                if(mp != null) mp.reset();
                setResult(RESULT_OK);
                WelcomeVideo.this.finish();
            }
        });

    }

    @Override
    public void onStop(){
        super.onStop();
        if(mVideo != null){
            mVideo.stopPlayback();
        }
        // Any stop, such as leaving for another app, ends the screen with the same RESULT_OK as a
        // finished video, so callers cannot tell the two apart.
        setResult(RESULT_OK);
        WelcomeVideo.this.finish();
    }


}
