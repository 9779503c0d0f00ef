/*
 * Plays a video from a URI on this view's own surface, looping endlessly. Each constructor
 * registers the view as its own surface listener and creates a MediaPlayer.
 * onSurfaceTextureAvailable attaches the surface, and startVideoPlayback sets the data source and
 * prepares asynchronously. preparedListener then starts looping playback. setVideoUri must come
 * before startVideoPlayback, because a null or empty URI makes both start and stop do nothing.
 * stopVideoPlayback releases the player, and a later start or resumeVideo builds a new one.
 */
package com.ixtaro.ixtaro.layout;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class VideoPlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener{

    private static final String TAG = VideoPlayerTextureView.class.getName();
    private MediaPlayer mediaPlayer;
    /**
     * Set only by preparedListener and cleared by stopVideoPlayback. resumeVideo uses it to choose
     * between a plain start and a full restart.
     */
    private boolean prepared;
    /**
     * True from prepareAsync until preparing finishes or the player is stopped; the data source is
     * already set then.
     */
    private boolean preparing;
    private String videoUri;
    /**
     * Looping is set on every preparation, so a finished video starts over instead of stopping.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            preparing = false;
            mp.setLooping(true);
            mp.start();
        }
    };

    public VideoPlayerTextureView(final Context context) {
        super(context);
        setSurfaceTextureListener(this);
        setupMediaPlayer();
    }

    public VideoPlayerTextureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        setupMediaPlayer();
    }

    public VideoPlayerTextureView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        setupMediaPlayer();
    }

    public void setVideoUri(String videoUri){
        this.videoUri = videoUri;
    }

    private void setupMediaPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The field is null after stopVideoPlayback, so a fresh player is built before the new
        // surface is attached.
        if(mediaPlayer == null)setupMediaPlayer();
        mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning false tells the TextureView not to release the surface texture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void startVideoPlayback() {
        if(videoUri != null && !videoUri.isEmpty()){
            // After a stop, the player is rebuilt and attached to the current surface texture,
            // which must already exist at this point.
            if(mediaPlayer == null){
                setupMediaPlayer();
                mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
            try {
                // setDataSource needs a player in its idle state, which a newly built one is.
                // resumeVideo checks preparing so it does not repeat this while preparation runs.
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoUri));
                mediaPlayer.prepareAsync();
                preparing = true;
            } catch (IOException e) {
                // If setDataSource throws, prepareAsync is skipped and preparing stays false.
                e.printStackTrace();
            }
        }
    }

    public void stopVideoPlayback(){
        if(videoUri != null && !videoUri.isEmpty()) {
            if(mediaPlayer != null){
                // Stop, reset and release free the player in that order. The null check keeps a
                // second stop from touching a released player.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                // Clearing the field and the flags makes the next start build and prepare a new
                // player.
                mediaPlayer = null;
                prepared = false;
                preparing = false;
            }
        }
    }

    public void pauseVideo(){
        // Needs a player, so it must not be called after stopVideoPlayback until a start has built
        // a new one.
        if(mediaPlayer.isPlaying())mediaPlayer.pause();
    }

    public void resumeVideo(){
        // An unprepared player was stopped or never started, so a full start with the data source
        // follows. One still preparing has its data source and starts in preparedListener.
        if(isPrepared())mediaPlayer.start();
        else if(!preparing)startVideoPlayback();
    }

    public boolean isPrepared() {
        return prepared;
    }

}
