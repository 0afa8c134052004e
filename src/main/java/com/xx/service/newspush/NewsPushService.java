package com.xx.service.newspush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xx.service.R;

import java.net.URISyntaxException;
import java.util.List;

public class NewsPushService extends Service{
	public static final String CON_KEY="com.xichunet.app.content";
	private List<News> list;
	private News swingNews;
	/**
	 * Its CreateCacheNews result gates each notification: a false return skips posting for that
	 * cycle.
	 */
	private AsyncImageLoader ail=new AsyncImageLoader();
	/**
	 * Used only in the log, incremented once per cycle after the sleep.
	 */
	private int checkCount;
	/**
	 * A fixed ID, so each new notify replaces the previous news notification instead of stacking.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification=null;
	private NotificationManager messageNotificationManager=null;
	private MessageThread thread;
	
	@Override
	public IBinder onBind(Intent intent) {

		messageNotification = new Notification();  
		messageNotification.icon = R.drawable.ic_launcher;
		messageNotification.tickerText =getString(R.string.notification);
		messageNotification.defaults = Notification.DEFAULT_SOUND;  
		messageNotification.flags=Notification.FLAG_AUTO_CANCEL; 
		messageNotification.when = System.currentTimeMillis();  
		messageNotificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
		// Stopping the old poller first keeps one poller per service: the interrupt wakes it from
		// sleep, the catch logs that, and the cleared flag ends its loop.
		if(thread!=null){thread.isRunning=false;thread.interrupt();}
		thread=new MessageThread();  
        thread.isRunning=true;  
        thread.start();
        
        Log.v("lovesq", "on bind "+thread.isRunning);
		// No binder is given to clients; binding only serves to restart the poller.
		return null;
	}
	
	/**
	 * Each start command rebuilds the notification and starts a new poller in place of the previous one.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		messageNotification = new Notification();  
		messageNotification.icon = R.drawable.ic_launcher;
		messageNotification.tickerText =getString(R.string.notification);
		messageNotification.defaults = Notification.DEFAULT_SOUND;  
		messageNotification.flags=Notification.FLAG_AUTO_CANCEL; 
		messageNotification.when = System.currentTimeMillis();  
		messageNotificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
		if(thread!=null){thread.isRunning=false;thread.interrupt();}
		thread=new MessageThread();  
        thread.isRunning=true;  
        thread.start();
        Log.v("lovesq", "Start Command "+thread.isRunning);
		// The system may recreate the service after killing it, with no guaranteed new
		// onStartCommand call.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		// The flag alone would let the thread finish its ten-second sleep and run one more poll
		// before exiting.
		if(thread!=null){thread.isRunning=false;thread.interrupt();}
		super.onDestroy();
	}
	
	private PendingIntent makeNewsIntent(String newsid) throws URISyntaxException {
        Intent appIntent = Intent.parseUri("lovesq://newsid="+newsid, Intent.URI_INTENT_SCHEME);
        appIntent.addCategory("android.intent.category.BROWSABLE");
        appIntent.setComponent(null);
        // setFlags replaces any earlier flags; this one makes the start fail rather than open a
        // browser when only browsers handle the link.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
        // Create the enclosing PendingIntent object
        PendingIntent contentIntent = PendingIntent.getActivity(
this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
       return contentIntent;
	  }
	
	class MessageThread extends Thread{
	   /**
	    * Volatile so a false written from the service thread is seen by this loop.
	    */
	   public volatile boolean isRunning=true;
	   public void run(){
		  while(isRunning){   
		   try {
			    
			    // The first fetch comes ten seconds after start; an interrupt here jumps to the
			    // catch and skips the cycle.
			    sleep(10000);
			    Log.v("lovesq", "1 "+checkCount++);
				if(getServerMessage(0,1).equals("yes")){
					if("lovesq".equals("swing")){
						if(ail.CreateCacheNews("news_"+swingNews.getId())){
							Log.v("lovesq", "2-0");
							messageNotification.setLatestEventInfo(NewsPushService.this, "摇宿迁", swingNews.getContent(), makeNewsIntent(swingNews.getId()));
							messageNotificationManager.notify(messageNotificationID, messageNotification);
						}
					}else{
						// A non-null but empty list still gives "yes"; get(0) then throws and the
						// catch below drops the cycle.
						if(ail.CreateCacheNews("news_"+list.get(0).getId())){
							Log.v("lovesq", "2-1");
							messageNotification.setLatestEventInfo(NewsPushService.this, list.get(0).getTitle(), list.get(0).getDesc(), makeNewsIntent(list.get(0).getId()));
							messageNotificationManager.notify(messageNotificationID, messageNotification);
						}
					}
				}
			} catch (Exception e) {
					// Any failure in a cycle, the URI parse included, is logged, and the loop goes
					// on while isRunning is true.
					e.printStackTrace();
				}
		   }
	   }
	}  
	
	
	public String getServerMessage(int page,int pagecount){
			String re="";
			DataAccess_news data_list=new DataAccess_news();
			if("lovesq".equals("swing")){
				swingNews=data_list.getSwingNews("");
				if(swingNews.getType().equals("0")){
					Log.v("lovesq", "push size 1");
					re="yes";
				}else{
					Log.v("lovesq", "push size 0");
					re="no";
				}
					
			}else{
				list=data_list.getNewsList(""); 
				// Only null counts as no news; the size is not checked.
				if(list!=null){
					Log.v("lovesq", "push size:"+list.size());
					re="yes";
				}else{
					Log.v("lovesq", "push null ");
					re="no";
				}
			}
			
			
			return re;

	}
}
