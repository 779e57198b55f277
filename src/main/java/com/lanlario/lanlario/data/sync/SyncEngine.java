package com.lanlario.lanlario.data.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.PrefChangeListener;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.BlockingValue;
import app.core.FileUtils;
import app.core.OnceCallback;

import app.prefs.BooleanPref;
import app.prefs.DropDownPref;

import app.resource.Resource;
import app.resource.ResourceCache;

import app.util.callback.Callback;
import app.util.observers.CallbackList;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.lanlario.lanlario.CoreActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.drive.GoogleDriveService;

import app.imf.file.BasicDataFile;
import app.imf.file.DataFileFactory;
import app.imf.file.DataModel;
import app.imf.file.ResourceRefresher;

import app.remote.EditorPlugin;
import app.remote.RemoteEntry;
import app.remote.RemoteFile;
import app.remote.RemoteFolder;
import app.remote.RemoteNode;

import app.sync.CheckedSyncStart;
import app.sync.MovedFileDialog;
import app.sync.SyncState;
import app.sync.UnfinishedSyncPrompt;

import app.sync.files.ManagedFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A short lived class responsible for executing a one-off sync operation.
 *
 * @see SyncEngine#runSync(CoreActivity, EditorPlugin, DataModel, ProgressListener, Callback)
 */
public final class SyncEngine implements AutoCloseable
{
	//// Preferences
	
	public static final DropDownPref<EditorPlugin> remoteServiceSetting = new DropDownPref<>(
		"remote_service",
		0, new String[]{"none", "google_drive"}, new String[]{"Disabled", "Google Drive"},
		new GoogleDriveService[]{null, new GoogleDriveService()});
	
	public static final BooleanPref showSyncButtonSetting = new BooleanPref("show_sync_button", true);
	
	public static final BooleanPref autoSyncSetting         = new BooleanPref("auto_sync", false);
	
	public static final BooleanPref postSyncReportSetting    = new BooleanPref("show_post_sync_report", false);
	public static final BooleanPref confirmChangesSetting = new BooleanPref("confirm_dangerous_changes", true);
	
	
	// Ensures that only one sync operation can run at a time
	public static SyncEngine currentSync = null;
	public  static final CallbackList ioLock = new CallbackList();
	
	static
	{
		remoteServiceSetting.listener = new PrefChangeListener();
	}
	
	// Used by auto-sync to avoid spamming sync
	public static long lastSyncEnd = 0;
	
	// If true, the sync operation stops early
	public static boolean cancelled = false;
	
	
	//// Preferences utility functions
	public static boolean isSyncAvailable()
	{
		// Sync counts as available only with a selected, enabled remote service and the sync
		// button setting on.
		final EditorPlugin remoteService = remoteServiceSetting.getSelectedValue();
		return remoteService != null && remoteService.isEnabled() && showSyncButtonSetting.get();
	}
	
	
	/**
	 * Run a one-off sync operation.
	 * <p>Only one operation runs at a time; a request made while another is running is discarded.
	 *
	 * @param activity Pass {@code null} if sync is non-interactive (for example run by {@link SyncService SyncService})
	 */
	public static synchronized void runSync(
		CoreActivity activity,
		EditorPlugin remoteService,
		DataModel dataModel,
		ProgressListener progressListener,
		Callback<SyncState> callback)
	{
		// Early failures report this local state. Once the engine exists, it is replaced by
		// engine.result, which the finally block reports.
		SyncState syncResult = new SyncState();
		final OnceCallback<SyncState> oneSyncResultHandler = new OnceCallback<>("Sync", callback, syncResult); // Ensure result is only reported once
		
		// If interactive, check for network connection
		if (activity != null)
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())
			{
				AppLog.logWarning("Sync failed: network unavailable.");
				syncResult.errorMessage = "Network unavailable";
				oneSyncResultHandler.call();
				return;
			}
		}
		
		final EditorPlugin activeService = remoteService;
		
		if (!activeService.isEnabled())
		{
			// Setting up a disabled service needs an activity, so a background run fails at once
			// with a result message.
			if (activity == null)
			{
				AppLog.logError("Cannot initialize RemoteService without core.");
				syncResult.errorMessage = "App was closed.";
				oneSyncResultHandler.call();
				return;
			}
			
			
			AppLog.logInfo("Initializing remote service.");
			try
			{
				// The sync is handed to CheckedSyncStart together with the once-only handler. This
				// path returns without syncing here.
				activeService.setup(activity, new CheckedSyncStart(activity, dataModel, activeService, progressListener, oneSyncResultHandler));
			}
			catch (Exception e) // Catch unknown exceptions
			{
				AppLog.logErrorWithCause("Exception occurred during remote service initialization.", e);
				syncResult.errorMessage = "Exception during initialization: " + e;
				oneSyncResultHandler.call();
			}
			return;
		}
		
		AppLog.logInfo("Sync");
		dataModel.prepare();
		dataModel.forEachRecursive(new ResourceRefresher());
		
		// A request while an engine is registered returns here without invoking the callback.
		if (currentSync != null)
		{
			AppLog.logError("Already in sync.");
			return;
		}
		
		// Reset so that a cancel from an earlier run does not stop this one.
		cancelled = false;
		
		// The constructor registers the engine as currentSync. close() clears it when this block
		// exits, whether it ends normally or with an exception.
		try (final SyncEngine engine = new SyncEngine(activity, dataModel.resourceManager, progressListener))
		{
			// The result is now reported through the engine's state
			syncResult = engine.result;
			
			try
			{
				// Saved as incomplete before any remote work. After an interrupted run, the next
				// engine then starts from an empty baseline.
				AppProperties.properties.put("sync_state", "incomplete");
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			AppProperties.save();
			
			try
			{
				syncRoot(activity, activeService, dataModel, engine);
			}
			catch (ConcurrentModificationException e)
			{
				AppLog.logWarning("Concurrent modification detected during sync.");
				if (activity != null) activity.setStatusText("Concurrent modification detected.\nWaiting then trying again.");
				
				// Try again once
				try
				{ Thread.sleep(5000); }
				catch (InterruptedException ignored) {}
				
				// One retry after 5000 ms. A second ConcurrentModificationException reaches the
				// outer handler, which reports the one-device-at-a-time message.
				syncRoot(activity, activeService, dataModel, engine);
			}
			
			// Sync Complete
			try
			{
				// Written even when the run was cancelled or conflicts remain. It is saved in the
				// finally block.
				AppProperties.properties.put("sync_state", "complete");
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			
			// connected is set only when the run was not cancelled, stopped or conflicted.
			if (cancelled || !engine.conflictPaths.isEmpty() || syncResult.errorMessage != null)
			{
				AppLog.logInfo("Sync finished from cancel.");
			}
			else
			{
				syncResult.connected = true;
			}
		}
		catch (SocketException e)
		{
			AppLog.logWarning("SocketException during sync.");
			syncResult.errorMessage = "Make sure you have a stable internet connection.";
		}
		catch (GoogleJsonResponseException e)
		{
			final String message = e.getDetails() != null ? e.getDetails().getMessage() : null;
			AppLog.logError("GoogleJsonResponseException during sync: " + (message != null ? message : "Google API Error"));
			syncResult.errorMessage = "Response from Google: " + (message != null ? message : "Google API Error");
		}
		catch (ConcurrentModificationException e)
		{
			AppLog.logWarning("Concurrent modification detected a second time.");
			syncResult.errorMessage = "Make sure you sync one device at a time.";
		}
		catch (Exception e) // Catch unknown exceptions
		{
			AppLog.logErrorWithCause("Exception occurred during sync operation.", e);
			syncResult.errorMessage = e.getLocalizedMessage();
		}
		finally
		{
			// Set on every exit from the try, including failures. shouldAutoSync measures its gap
			// from this value.
			lastSyncEnd = System.currentTimeMillis();
			AppProperties.save();
			
			if (!oneSyncResultHandler.called) oneSyncResultHandler.call(syncResult); // Only give result if not already called
		}
	}
	
	
	/** Pairs a checksum with a modified time; equality compares checksums only. */
	public static final class FileState
	{
		public final String checksum;
		public final long   modified;
		
		
		public FileState()
		{
			this.checksum = "";
			this.modified = 0;
		}
		
		
		public FileState(String checksum, long modified)
		{
			this.checksum = checksum;
			this.modified = modified;
		}
		
		
		@Override
		public boolean equals(Object object)
		{
			if (!(object instanceof FileState)) return false;
			final FileState otherKey = (FileState) object;
			
			return checksum.equals(otherKey.checksum);
		}
	}
	
	
	/**
	 * Paths recorded during this run. State entries for any other path are removed as orphans at
	 * the end of syncFiles.
	 */
	public final HashSet<String> syncedPaths = new HashSet<>();
	
	
	/**
	 * Compares the remote metadata at most twice. Each mismatch waits 5000 ms and refetches the
	 * root. After syncing, a new .properties is uploaded.
	 */
	public synchronized static void syncRoot(CoreActivity activity, EditorPlugin remoteService, DataModel dataModel, SyncEngine engine) throws Exception
	{
		RemoteEntry remoteRoot = remoteService.getRoot();
		
		// If sync metadata does not match => something else is syncing
		boolean consistent = false;
		for (int i = 0; i < 2; i++)
		{
			if (remoteRoot == null) return;
			if (cancelled) return;
			
			if (metadataMatches(remoteRoot))
			{
				consistent = true;
				break;
			}
			
			// If cancelled during download, do not continue.
			if (cancelled) return;
			
			// If metadata is not consistent, another program is probably syncing => retry
			AppLog.logInfo("Incomplete sync detected.");
			if (activity != null) activity.setStatusText("Another device may be syncing.\nWaiting then trying again.");
			
			// Try again in a bit
			try
			{ Thread.sleep(5000); }
			catch (InterruptedException ignored) {}
			
			// If cancelled while sleeping, do not continue.
			if (cancelled) return;
			
			// Try again
			remoteRoot = remoteService.getRoot();
		}
		
		if (remoteRoot == null)
		{
			AppLog.logError("Null remote root.");
			return;
		}
		
		if (!consistent)
		{
			// Without an activity there is nobody to ask, so an inconsistent remote is left
			// untouched.
			if (activity == null)
			{
				AppLog.logInfo("Invalid metadata, not continuing sync.");
				engine.result.errorMessage = "Another device may be syncing. Sync did not continue.";
				return;
			}
			
			// Failed twice => warn the user
			AppLog.logWarning("Incomplete sync detected.");
			
			
			// If the user wants to proceed, we update the metadata in this sync to prevent other devices from interrupting.
			final BlockingValue<Boolean> optionsChosen = new BlockingValue<>();
			// await blocks this thread until the prompt answers, so this must not run on the UI
			// thread the prompt needs.
			activity.runOnUiThread(new UnfinishedSyncPrompt(activity, optionsChosen));
			
			//// Wait for user interaction
			if (!optionsChosen.await())
			{
				AppLog.logInfo("Invalid metadata, not continuing sync.");
				engine.result.errorMessage = "Another device may be syncing. Sync did not continue.";
				return;
			}
			
			// Refresh root folder to prepare to update metadata
			remoteRoot = remoteService.getRoot();
		}
		
		
		// Sync files, then upload the new metadata
		syncFiles(remoteRoot, dataModel, engine);
		
		// The hash is read after syncFiles has run and is written with the version into a
		// temporary file, which is then uploaded as .properties.
		BasicDataFile metadata = (BasicDataFile) FileUtils.createTempFile(new DataFileFactory(1));
		if (metadata.json == null) metadata.loadData();
		metadata.json.put("version", "1.20.1");
		
		if (metadata.json == null) metadata.loadData();
		metadata.json.put("hash", remoteRoot.hash());
		metadata.saveData();
		
		RemoteEntry propertiesEntry = remoteRoot.getFolder().getChildNode(".properties");
		propertiesEntry.getOrCreateFile(metadata.file);
		
		// Released after the upload: a temp file without a parent is deleted on release.
		metadata.release();
	}
	
	
	/**
	 * Downloads the remote metadata and compares its stored hash with the remote root's hash.
	 * @param remoteRoot The remote root entry.
	 * @return {@code true} if the stored hash is missing or matches the remote root's hash.
	 */
	public static boolean metadataMatches(RemoteEntry remoteRoot) throws IOException
	{
		final RemoteEntry metaEntry = remoteRoot.getFolder().getChildNode(".properties");
		
		//// Read metadata
		// Create temp file
		final BasicDataFile metadata = (BasicDataFile) FileUtils.createTempFile(new DataFileFactory(0));
		
		try (FileOutputStream out = metadata.openOutputStream())
		{
			metaEntry.getOrCreateFile(null).download(out);
		}
		
		// Check hash value
		final int hash = remoteRoot.hash();
		if (metadata.json == null) metadata.loadData();
		final int hashInFile = metadata.json.optInt("hash");
		// optInt returns 0 for a missing key, so a remote without a stored hash counts as
		// matching.
		final boolean valid = hashInFile == 0 || hash == hashInFile;
		
		return valid;
	}
	
	
	/**
	 * Collects the sync actions in a first pass, performs them in a second pass, then cleans up
	 * unused remote nodes and orphaned state records.
	 */
	public static synchronized void syncFiles(RemoteEntry remoteRoot, DataModel dataModel, SyncEngine engine) throws Exception
	{
		remoteRoot.getFolder();
		
		// While collecting is set, reportProgress only counts actions. The first pass therefore
		// yields the total that the second pass reports progress against.
		engine.collecting = true;
		dataModel.sync(remoteRoot, engine);
		AppLog.logInfo("Sync actions: " + engine.actionCount);
		if (cancelled) return;
		
		// Now perform the actions
		engine.collecting = false;
		dataModel.sync(remoteRoot, engine);
		
		// Cleanup is skipped on cancel or conflict, leaving remote nodes and state records
		// unchanged.
		if (cancelled || !engine.conflictPaths.isEmpty()) return;
		
		// Delete nodes whose resource is missing or not ready
		for (RemoteNode node : engine.localFiles.getAllFiles())
		{
			final Resource res = (Resource) engine.fileRegistry.cache.get(node.name());
			if (res == null || !res.isReady())
			{
				node.delete();
				engine.reportProgress();
			}
		}
		if (cancelled) return;
		
		{
			// Remove orphan records
			final ArrayList<String> orphanPaths = new ArrayList<>();
			for (Iterator<String> it = engine.stateJson.keys(); it.hasNext();)
			{
				final String path = it.next();
				if (!engine.syncedPaths.contains(path))
				{
					orphanPaths.add(path);
				}
			}
			for (String path : orphanPaths) engine.stateJson.remove(path);
		}
	}
	
	
	/**
	 * Releases the single running instance.
	 */
	@Override
	public void close() throws Exception
	{
		// Clears currentSync only if it still refers to this engine.
		if (currentSync == this) currentSync = null;
	}
	
	
	/** Receives progress updates of a sync operation. */
	public static abstract interface ProgressListener
	{
		/**
		 * @param files   Number of actions performed so far.
		 * @param actions Number of actions counted before performing them.
		 */
		public abstract void onProgress(int files, int actions);
	}
	
	
	//// Instance Fields
	public final CoreActivity   activity;
	public final ProgressListener progressListener;
	public final ResourceCache fileRegistry;
	
	/**
	 * Incremented only in the collecting pass; used as the progress total.
	 */
	public int actionCount;
	
	/**
	 * Incremented only in the performing pass; used as the progress numerator.
	 */
	public int changeCount;
	public boolean collecting = false;
	
	// State keys
	public  final HashSet<String>  conflictPaths    = new HashSet<>();
	/**
	 * Per-path baseline kept under "baseline" in AppProperties.properties and changed in place, so it is
	 * saved along with the properties.
	 */
	public final JSONObject       stateJson;
	public final SyncState        result    = new SyncState();
	
	public RemoteFolder localFiles;
	
	
	/**
	 * Used to perform one-off sync operation. Use {@link SyncEngine#runSync(CoreActivity, EditorPlugin, DataModel,
	 * ProgressListener, Callback) SyncEngine#runSync} to start a sync operation.
	 */
	public SyncEngine(
		CoreActivity activity,
		ResourceCache fileRegistry,
		ProgressListener progressListener)
	{
		this.activity       = activity;
		this.fileRegistry = fileRegistry;
		this.progressListener     = progressListener;
		
		// Retrieve sync state
		final boolean prevSyncCompleted = AppProperties.properties.optString("sync_state").equals("complete");
		AppLog.logInfo("Last sync: " + (prevSyncCompleted ? "complete" : "incomplete"));
		JSONObject stateJson = AppProperties.properties.optJSONObject("baseline");
		if (stateJson == null || !prevSyncCompleted)
		{
			stateJson = new JSONObject();
			try
			{
				AppProperties.properties.put("baseline", stateJson);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		this.stateJson = stateJson;
		
		// Register as currentSync
		currentSync = this;
	}
	
	
	/**
	 * Needs auto sync to be on, no engine registered, a selected service, and more than 3000 ms
	 * since the last sync ended.
	 */
	public static boolean shouldAutoSync()
	{
		return autoSyncSetting.get() && currentSync == null && remoteServiceSetting.getSelectedValue() != null && System.currentTimeMillis() - lastSyncEnd > 3000; // 3 seconds
	}
	
	
	public void reportProgress()
	{
		if (collecting) ++actionCount;
		else
		{
			++changeCount;
			// progressListener may be null; progress is then only counted.
			if (progressListener != null) progressListener.onProgress(changeCount, actionCount);
		}
	}
	
	
	/**
	 * Asks the user to confirm a potentially dangerous change, if confirmation is enabled.
	 * @param node The node being modified.
	 * @return True if you can proceed, false if you can't, null if there is no activity to ask.
	 */
	public Boolean confirmChange(ManagedFile node)
	{
		if (!confirmChangesSetting.get()) return true;
		
		final CoreActivity activity = this.activity;
		if (activity != null)
		{
			final BlockingValue<Boolean> result = new BlockingValue<>();
			activity.runOnUiThread(new MovedFileDialog(activity, node, result));
			// Blocks the caller until the dialog answers, so this must not be called on the UI
			// thread.
			return result.await().booleanValue();
		}
		else return null;
	}
	
	
	public static final class FileState2
	{
		public final String eTag;
		public final String checksum;
		
		// Last Modified (Local & Remote)
		public final long lastLocalModified;
		public final long lastRemoteModified;
		public final boolean conflict;
		
		
		/**
		 * A null record gives empty strings, zero times and no conflict, the same as a path with
		 * no baseline.
		 */
		public FileState2(JSONObject fileJson)
		{
			if (fileJson == null)
			{
				this.eTag                = "";
				this.checksum            = "";
				this.lastLocalModified   = 0;
				this.lastRemoteModified  = 0;
				this.conflict            = false;
				return;
			}
			this.eTag                = fileJson.optString("eTag");
			this.checksum            = fileJson.optString("checksum");
			this.lastLocalModified   = fileJson.optLong("llm");
			this.lastRemoteModified  = fileJson.optLong("rlm");
			this.conflict            = fileJson.optBoolean("conflict");
		}
	}
	
	/**
	 * Map.ofEntries rejects null values, so eTag and checksum must be non-null. The keys llm and
	 * rlm must match those read by FileState2.
	 */
	public void recordState(String destPath, String eTag, long lastLocal, String checksum, long lastRemote)
	{
		final var map = Map.ofEntries(
			Map.entry("eTag", eTag),
			Map.entry("checksum", checksum),
			Map.entry("llm", lastLocal),
			Map.entry("rlm", lastRemote));
		final JSONObject fileJson = new JSONObject(map);
		
		// mark conflicts
		try
		{
			// The conflict key is written only when true. FileState2 reads a missing key as false.
			if (conflictPaths.contains(destPath))
			{
				fileJson.put("conflict", true);
			}
			stateJson.put(destPath, fileJson);
		}
		catch (JSONException e) { AppLog.logException(e); }
		
		// Marks the path as seen, so orphan cleanup keeps its record.
		syncedPaths.add(destPath);
	}
	
	/**
	 * Folders are stored with an empty checksum. Any other node kind removes the record, and that
	 * path is not added to syncedPaths.
	 */
	public void updateFileState(ManagedFile localFile, RemoteEntry remoteFile)
	{
		RemoteNode node = remoteFile.getFirstNode();
		String path = remoteFile.getPath();
		if (node instanceof RemoteFile file)
		{
			recordState(path, file.getEtag(), localFile.getLastModified(), file.getChecksum(), file.getTimestamp());
		}
		else if (node instanceof RemoteFolder folder)
		{
			recordState(path, folder.getEtag(), localFile.getLastModified(), "", folder.getTimestamp());
		}
		else
		{
			stateJson.remove(path);
		}
	}
	
	
	/**
	 * Never returns null. An unknown path gives the empty state.
	 */
	public FileState2 getFileState(String path)
	{
		return new FileState2(stateJson.optJSONObject(path));
	}
}
