package com.dorlemex.documentdetector.controller.audio;

import android.app.Activity;
import android.media.MediaPlayer;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays raw audio resources one after another. lock guards mediaPlayer, and each completion
 * listener chains to the next queued id.
 */
public class AudioHelper {
    private final Activity activity;
    private final Object lock = new Object();
    private final Queue<Integer> queue  = new LinkedList<>();
    private MediaPlayer mediaPlayer = null;

    public AudioHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds an audio to the end of the queue, so it plays after the audios already queued.
     * @param audioId The audio file resource id (usually starts with R.raw.)
     */
    public void addAudioToQueue(int audioId){
        // Runs on a new thread so MediaPlayer.create does not block the caller.
        new Thread(() -> {
            synchronized (lock) {
                queue.add(audioId);
                // If a player already exists, the id stays queued and is played when the current
                // clip completes.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(activity, queue.remove());
                }
                playNextInQueue();
            }
        }).start();
    }

    /**
     * Removing the listener and clearing the queue stops the chain. The paused player is kept, not
     * released.
     */
    public void onPause() {
        /* Remove current listener */
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            queue.clear();
        }
    }

    private void playNextInQueue(){
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(mp -> {
                synchronized (lock) {
                    if(queue != null) {
                        if (!queue.isEmpty() && mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(activity, queue.remove());
                            playNextInQueue();
                        } else {
                            // Releasing and resetting to null when the queue is empty lets the
                            // next addAudioToQueue create a fresh player.
                            mp.release();
                            mediaPlayer = null;
                        }
                    }
                }
            });
            mediaPlayer.start();
        }
    }
}
