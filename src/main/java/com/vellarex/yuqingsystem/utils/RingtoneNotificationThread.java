/*
 * Plays the device's default notification sound once on the ring stream, on its own thread. run()
 * prepares the player synchronously, starts it and releases it from the completion callback. Any
 * failure is caught and logged, so the thread ends quietly.
 */
package com.vellarex.yuqingsystem.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class RingtoneNotificationThread extends Thread{
	
	private static final String TAG = RingtoneNotificationThread.class.getSimpleName();
	
	private Context context;
	
	public RingtoneNotificationThread(Context context) {
		this.context = context;
	}
	
	
	@Override
	public void run() {
		try {
			Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        final MediaPlayer player = new MediaPlayer();
	        player.setDataSource(context, notificationUri);
	        // The stream type is set before prepare(), because the player takes its audio stream
	        // at prepare time.
	        player.setAudioStreamType(AudioManager.STREAM_RING);
	        player.setLooping(false);
	        player.prepare();
	        // The player is released once the sound has played.
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                mp.release();
	            }
	        });
	        player.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "RingtoneNotificationThread e: " + e);
		}
	}

}
