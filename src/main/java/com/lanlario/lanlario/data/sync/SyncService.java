/*
 * Runs a non-interactive sync in the background while a foreground notification is shown. onCreate
 * must run first: it sets up logging, preferences, the temp directory and task executors, starts
 * the syncLog runner and creates the process file lock. onStartCommand takes that lock, posts the
 * progress notification, loads properties and queues a SyncServiceRunnable on syncLog. startSync
 * loads a fresh data model from internal storage and calls SyncEngine.runSync with no activity.
 * onDestroy flags syncLog to stop and wakes it if it is waiting.
 */
package com.lanlario.lanlario.data.sync;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.FileUtils;
import app.core.ProcessLock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.tasks.HandlerExecutor;
import app.tasks.TaskRunner;
import app.tasks.TaskScheduler;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlario.lanlario.R;

import java.io.IOException;

import app.prefs.AppPreferences;

import app.imf.file.DataModel;
import app.imf.file.ResourceRefresher;

import app.auth3.SyncProgressListener;

import notifications.NotificationBuilder;

import app.remote.EditorPlugin;

import app.sync.SyncResultHandler;
import app.sync.SyncServiceRunnable;

/** Background service that runs a sync while showing a foreground notification. */
public class SyncService extends Service
{
	public static final int NO_FLAGS = 0;
	
	/**
	 * onCreate starts this runner and makes it the current TaskScheduler executor, and onDestroy
	 * stops it.
	 */
	public final TaskRunner syncLog = new TaskRunner("Sync");
	/**
	 * The no-argument constructor binds the handler to the looper of the thread that constructs
	 * the service.
	 */
	public final Handler    handler = new Handler();
	
	/**
	 * Both fields are set only in onStartCommand after the lock is taken, so
	 * createNotificationChannel and showFailureNotification depend on that having happened.
	 */
	public NotificationManager notificationManager;
	public NotificationBuilder notificationBuilder;
	
	public ProcessLock fileLock;
	public DataModel dataModel;
	
	
	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	
	/**
	 * On API 26 and above this registers channel "lanlario_sync" and returns its id; below 26
	 * there are no channels and the empty id is returned.
	 */
	public String createNotificationChannel()
	{
		String channelId = "";
		
		if (Build.VERSION.SDK_INT >= 26)
		{
			final NotificationChannel channel = new NotificationChannel(
				channelId = "lanlario_sync", "Lanlario sync in progress", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setLightColor(Color.BLUE);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(channel);
		}
		
		return channelId;
	}
	
	
	/** Entry point of SyncService upon being run */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		AppLog.logInfo("onStartCommand.");
		
		// Acquire file lock
		if (!fileLock.acquire(10000, 250))
		{
			AppLog.logWarning("Failed to acquire file lock.");
			// Without the lock the service stops itself, and START_NOT_STICKY keeps the system
			// from restarting it.
			stopSelf();
			return START_NOT_STICKY;
		}
		
		// Display sync progress in notification
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The manager must be assigned first because createNotificationChannel uses it.
		notificationBuilder = new NotificationBuilder(this, createNotificationChannel());
		
		notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
		notificationBuilder.silent = true;
		notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
		
		notificationBuilder.notification.icon = R.mipmap.ic_lanlario;
		notificationBuilder.priority         = Notification.PRIORITY_DEFAULT;
		notificationBuilder.category      = Notification.CATEGORY_SERVICE;
		notificationBuilder.visibility      = Notification.VISIBILITY_PUBLIC;
		
		notificationBuilder.contentTitle    = NotificationBuilder.limitCharSequenceLength("Syncing in progress");
		// Indeterminate progress with a zero maximum shows activity without counts.
		notificationBuilder.progressMax    = 0;
		notificationBuilder.progress    = 0;
		notificationBuilder.progressIndeterminate = true;
		
		Notification notification = notificationBuilder.build();
		// The same id is passed to startForeground so both calls refer to one notification.
		notificationManager.notify(138428, notification);
		
		try
		{
			startForeground(138428, notification);
		}
		catch (Exception e)
		{
			// The failure is only logged, and the sync is still queued.
			AppLog.logWarning("Failed to start foreground: " + e);
		}
		
		// Properties are loaded before the sync runnable is queued because SyncEngine reads and
		// writes AppProperties.properties.
		AppProperties.load(this);
		
		// Start sync
		syncLog.accept(new SyncServiceRunnable(this));
		
		// START_STICKY asks the system to restart the service if it is killed after this point.
		return START_STICKY;
	}
	
	
	/** Run sync, handle errors, release resources */
	public void startSync()
	{
		AppLog.logInfo("Begin Sync.");
		
		// Get current remote service
		final EditorPlugin remoteService = SyncEngine.remoteServiceSetting.getSelectedValue();
		// With no remote service selected, startSync returns without syncing or notifying.
		if (remoteService == null)
		{
			AppLog.logWarning("SyncService has no RemoteService to sync with.");
			return;
		}
		
		try
		{
			// Initialize if it isn't already
			if (!remoteService.isEnabled())
			{
				remoteService.init(this);
			}
			
			// isEnabled is checked again because init may leave the service disabled.
			if (remoteService.isEnabled())
			{
				// Load data model from internal storage, the service uses its own data model.
				final DataModel model = new DataModel(getFilesDir());
				try
				{
					model.load();
				}
				catch (IOException e)
				{
					// The wrapped exception is caught by the outer handler and only logged.
					throw new RuntimeException("Failed to instantiate data model.", e);
				}
				model.forEachRecursive(new ResourceRefresher());
				dataModel = model;
				
				// A null activity makes runSync skip the network check and report an error rather
				// than run interactive setup if the service is disabled.
				SyncEngine.runSync(null, remoteService, model, new SyncProgressListener(this), new SyncResultHandler(this));
			}
			else
			{
				AppLog.logError("Service could not be reinitialised.");
			}
		}
		catch (Exception e)
		{
			AppLog.logErrorWithCause("Exception occurred when syncing from background service.", e);
		}
	}
	
	
	//// Service Lifecycle methods
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Initiate Firebase
		FirebaseApp.initializeApp(this);
		// The ".Sync" suffix separates this service's log entries.
		AppLog.TAG = getString(R.string.app_name) + ".Sync";
		try
		{
			AppLog.crashlytics = FirebaseCrashlytics.getInstance();
		}
		catch (Exception e)
		{
			// Losing Crashlytics is logged, and startup continues.
			AppLog.logException(e);
		}
		
		// Load preferences
		AppPreferences.init(this);
		
		// Set temp directory to android cache dir
		FileUtils.tempDirectory = getCacheDir();
		
		TaskScheduler.defaultExecutor = new HandlerExecutor(handler);
		// Default tasks go through the handler, current tasks through syncLog.
		TaskScheduler.currentExecutor = syncLog;
		
		// The runner is started here so it exists before onStartCommand queues work on it.
		syncLog.start();
		
		fileLock = new ProcessLock(getFilesDir());
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// notifyAll requires holding syncLog's monitor, and setting stopping under the same lock
		// keeps a waiting runner from missing the flag.
		synchronized (syncLog)
		{
			syncLog.stopping = true;
			if (syncLog.waiting)
			{
				syncLog.notifyAll();
			}
		}
	}
	
	
	
	/**
	 * Posts a dismissible "Sync failed" notification under id 138429, so it does not replace the
	 * progress notification at 138428.
	 */
	public static void showFailureNotification(SyncService syncService)
	{
		final Context context = syncService;
		final String channelId;
		
		if (Build.VERSION.SDK_INT >= 26)
		{
			// The id comes from createNotificationChannel, which already registers
			// "lanlario_sync"; this call creates that same id again with high importance.
			final NotificationChannel channel = new NotificationChannel(
				channelId = syncService.createNotificationChannel(), "Lanlario sync in progress", NotificationManager.IMPORTANCE_HIGH);
			channel.setLightColor(Color.BLUE);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			syncService.notificationManager.createNotificationChannel(channel);
		}
		else
		{
			channelId = "";
		}
		
		final NotificationBuilder builder = new NotificationBuilder(context, channelId);
		
		builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
		
		builder.notification.icon = R.mipmap.ic_lanlario;
		builder.priority         = Notification.PRIORITY_DEFAULT;
		builder.category      = Notification.CATEGORY_SERVICE;
		builder.contentTitle    = NotificationBuilder.limitCharSequenceLength("Sync failed");
		
		Notification notification = builder.build();
		syncService.notificationManager.notify(138429, notification);
	}
}
