/*
 * Runs a polling loop on its own thread, started from onCreate: it waits 10 seconds the first time
 * and 60 seconds after that, fetches new broadcast items through Worker, and reads the stored
 * messages from SqlDatabase to get the newest subject. When items arrive, it hands them to an open
 * BroadcastMessageActivity and posts a notification that opens that activity. onDestroy clears
 * isRunning, which the loop checks after each sleep, so the thread stops at most one sleep after
 * the service is destroyed. Bound clients get the service itself through LocalBinder.
 */
package com.gallatec.newzone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.BroadcastMessageActivity;
import com.gallatec.newzone.storage.SqlDatabase;
import com.gallatec.newzone.worker.Worker;

import java.util.ArrayList;

public class BroadcastService extends Service {

	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();
	private BroadcastService service;
	/**
	 * Written on the main thread by onDestroy and read by the polling thread; volatile makes that
	 * write visible to the loop.
	 */
	private volatile boolean isRunning;
	/**
	 * Only the polling thread reads and clears this, so only its first wait is the short one.
	 */
	private boolean isFirstCheck;

	@Override
	public void onCreate() {
		System.out.println("~~~~~~~~~~~~~~~~~~~~~PushService= onCreate");
		service = this;
		isRunning = false;
		isFirstCheck = true;
		startWork();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// The system will not recreate the service after killing it, and polling is started in
		// onCreate rather than here.
		return START_NOT_STICKY;
	}

	/**
	 * Starts the background thread that polls for broadcast messages
	 */
	public void startWork() {
		isRunning = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 0;
				int count = 0;
				while (true) {
					count++;
					if (isFirstCheck) {
						isFirstCheck = false;

						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A destroyed service polls no more, and its thread ends.
					if (!isRunning) {
						break;
					}
					System.out.println("~~~~~~~~~~~~~~~~~~~~~Broadcast service check 1");
					ArrayList broadcastArrayList = Worker.getBroadcastInService(service);
					ArrayList list = SqlDatabase.queryBroadcastMessage(getBaseContext());
					// Rows from SqlDatabase are {timestamp, message, messageId, subject, id},
					// newest first, so index 3 of the first row is the latest subject; with an
					// empty table the notification gets no text.
					String subject = list.isEmpty() ? null : (String)((Object[])list.get(0))[3];
					
					if(broadcastArrayList.size() > 0){
						if(BroadcastMessageActivity.getInstance() != null){
							BroadcastMessageActivity broadcastActivity = BroadcastMessageActivity.getInstance();
							broadcastActivity.addMessage(broadcastArrayList);
						}
						
						// A fixed ID makes each new notification replace the previous one instead
						// of stacking.
						int notifyID = 1111;
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
								service.getBaseContext())
								.setSmallIcon(R.drawable.icon_noti) 
								.setContentTitle("Newzone")
								.setTicker("Newzone")
								.setContentText(subject)
								.setNumber(broadcastArrayList.size());
						
						mBuilder.setLights(0xFFFD4C06, 1500, 500);
				 
						mBuilder.setDefaults(Notification.DEFAULT_VIBRATE
								| Notification.DEFAULT_SOUND);
				 
						mBuilder.setAutoCancel(true);

						// Creates an explicit intent for an Activity in your app
						Intent resultIntent = new Intent(service.getBaseContext(), BroadcastMessageActivity.class);
						// Builds the back stack for the activity so the pending intent opens it as
						// a proper task.
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(service.getBaseContext());
						stackBuilder.addNextIntent(resultIntent);
						PendingIntent resultPendingIntent =
						        stackBuilder.getPendingIntent(
						            0,
						            PendingIntent.FLAG_UPDATE_CURRENT
						        );
						mBuilder.setContentIntent(resultPendingIntent);
						
								NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
								mNotificationManager.notify(notifyID,
										mBuilder.build());
					}

					System.out.println("~~~~~~~~~~~~~~~~~~~~~~service i = " + i);
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		isRunning = false;
	}

	/**
	 * method for clients
	 */
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Class used for the client Binder.
	 */
	public class LocalBinder extends Binder {
		public BroadcastService getService() {
			// Return this instance so clients can call public methods
			return BroadcastService.this;
		}
	}


}
