/*
 * Plays the Tracks handed in by the intent one at a time in a VideoView with standard playback
 * controls, showing each title above it. Playback starts at EXTRA_POSITION, which must be a valid
 * index into EXTRA_VIDEOS.
 */
package zenvitor.xxvideo.player.player_video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.R;
import zenvitor.xxvideo.player.avenu_BaseActivity_app;

import java.util.ArrayList;

/**
 * Plays EXTRA_VIDEOS from EXTRA_POSITION; at the end of a video, moves to the next one when
 * isSwitchNextVideo is set.
 */
public class VideoPlayerActivity extends avenu_BaseActivity_app implements MediaPlayer.OnCompletionListener {

    private ArrayList<Track> mVideos;
    private int mPosition;
    private VideoView mVideoView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mVideos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        // Defaults to the first video when the extra is absent.
        mPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        mTitle = (TextView) findViewById(R.id.title);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
        play();
    }

    private void play() {
        Track track = mVideos.get(mPosition);
        mTitle.setText(track.getTitle());
        // The path goes to the VideoView, which begins playing once the file is prepared.
        mVideoView.setVideoPath(track.getPath());
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops after the last video: with three videos, completion at position 2 checks 3 < 3 and
        // plays nothing more.
        if (isSwitchNextVideo && mPosition + 1 < mVideos.size()) {
            mPosition++;
            play();
        }
    }
}
