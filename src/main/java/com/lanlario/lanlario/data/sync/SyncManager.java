package com.lanlario.lanlario.data.sync;

import app.resource.EditorProject;
import app.resource.FileFactory;
import model.PropertiesFile;
import app.resource.ResourceCloser;

import resource.CoreResource;
import app.resource.typeface.Resource;

import app.storage.ManagedFile;

import app.storage2.RemoteEntry;
import app.storage2.RemoteFile;
import app.storage2.RemoteFolder;
import app.storage2.RemoteItem;
import app.storage2.RemoteSource;

import app.text.StringHelper;

import app.util2.AppLogger;
import app.util2.AppProperties;
import app.util2.BlockingValue;
import app.util2.FileUtils;
import app.util2.OnceCallback;

import app.drive.DriveService2;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.lanlario.lanlario.CoreActivity;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Map;

import events.CallbackList;

import callbacks.Callback;

import sync.MovedFileDialog;
import sync.SyncResult;
import sync.SyncStartTask;
import sync.UnfinishedSyncDialog;

import settings.BooleanSetting;
import settings.SelectionOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronizes a {@link EditorProject} with a remote source such as Google Drive.
 */
public final class SyncManager implements AutoCloseable {
	public static SyncManager instance;
	public static long lastSyncTime = 0;

	public static final SelectionOption<RemoteSource> remoteServiceOption;
	public static final BooleanSetting showSyncButtonOption = new BooleanSetting("show_sync_button", true);
	public static final BooleanSetting autoSyncOption = new BooleanSetting("auto_sync", false);
	public static final BooleanSetting showPostSyncReportOption = new BooleanSetting("show_post_sync_report", false);
	public static final BooleanSetting confirmDangerousChangesOption = new BooleanSetting("confirm_dangerous_changes", true);

	public static final CallbackList syncCallbackHolder = new CallbackList();

	static {
		// These are parallel arrays: index 0, "none", maps to a null service, and 0 is the
		// default, so sync starts disabled.
		final var optionValues = new String[] { "none", "google_drive" };
		final var displayNames = new String[] { "Disabled", "Google Drive" };

		final var defaultService = new DriveService2();
		final RemoteSource[] services = new DriveService2[] { null, defaultService };

		remoteServiceOption = new SelectionOption<>("remote_service", 0, optionValues, displayNames, services);
		remoteServiceOption.labelFormatter = new StringHelper();
	}

	/**
	 * The activity that is running this sync.
	 * Set to null if sync is running in background.
	 */
	public final CoreActivity activity;
	public final ProgressCallback progressListener;

	/**
	 * The remote folder whose non-bundled files are deleted after a sync without conflicts.
	 */
	public RemoteFolder syncRoot;

	/**
	 * The total number of sync actions, counted while batching.
	 * The GUI reads from this via the progressListener interface.
	 */
	public int totalActions;

	/**
	 * Metadata of the last completed sync, keyed by remote path.
	 */
	public final JSONObject baseline;

	/**
	 * The current number of completed sync actions.
	 * The GUI reads from this via the progressListener interface.
	 */
	public int completedActions;

	public final CoreResource syncMetadata;

	/**
	 * True if sync actions should only be counted and not actually performed.
	 * This will be set false when counting has completed.
	 */
	public boolean batching = false;

	/**
	 * Set of keys that have been synced successfully.
	 * Used to remove missing keys from baseline.
	 */
	public final HashSet<String> syncedKeys = new HashSet<>();

	/**
	 * Set of keys that have conflicts.
	 * Used to mark keys in baseline.
	 */
	public final HashSet<String> conflictKeys = new HashSet<>();

	/**
	 * The sync status, which indicates whether it succeeded or failed.
	 */
	public final SyncResult syncStatus = new SyncResult();

	/** If true, cancel all sync actions. */
	public static boolean cancelled = false;

	public SyncManager(CoreActivity activity, CoreResource syncMetadata,
	ProgressCallback callback) {
		this.activity = activity;
		this.syncMetadata = syncMetadata;
		progressListener = callback;

		// The stored baseline is reused only if the last sync recorded "complete". Otherwise an
		// empty baseline replaces it, and no file has prior metadata.
		final boolean isBaselineValid = AppProperties.properties.optString("sync_state").equals("complete");
		AppLogger.logInfo("Last sync: " + (isBaselineValid ? "complete" : "incomplete"));

		JSONObject db = AppProperties.properties.optJSONObject("baseline");
		if (db == null || !isBaselineValid) {
			db = new JSONObject();
			try {
				AppProperties.properties.put("baseline", db);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		baseline = db;

		// Set in the constructor and cleared in close, this field is how runSync and
		// shouldAutoSync detect a sync in progress.
		instance = this;
	}

	/**
	 * Returns true if an automatic on-closed sync should happen.
	 */
	public static boolean shouldAutoSync() {
		// For example, with lastSyncTime 10000 and now 12500, the 2500 ms gap is not over 3000, so
		// this returns false.
		return (Boolean) autoSyncOption.get()
			&& instance == null // not already syncing
			&& remoteServiceOption.getSelected() != null // has a service selected
			&& System.currentTimeMillis() - lastSyncTime > 3000; // not frequently
	}

	/**
	 * Returns true if a remote sync has been initialized and should be available to the UI.
	 */
	public static boolean isRemoteSyncEnabled() {
		final var service = remoteServiceOption.getSelected();
		return service != null && service.isEnabled() && (Boolean) showSyncButtonOption.get();
	}

  /**
   * Initializes the remote service if it hasn't been already, otherwise runs a sync.
   *
   * @param activity the activity that is running the sync.
   * Pass null for background sync.
   * @param service the remote service that will be used.
   * This should be retrieved with {@link #remoteServiceOption}.
   * @param dataModel the data model that will be synced.
   * @param callback callback to receive a non-null SyncResult object,
   * which indicates if sync was successful.
   */
	public static synchronized void runSync(CoreActivity activity, RemoteSource service,
	EditorProject dataModel, ProgressCallback progressListener, Callback<SyncResult> callback) {
		SyncResult syncStatus = new SyncResult();
		final var onceCallback = new OnceCallback<>("Sync", callback, syncStatus);

		// With the service disabled, this call only starts initialisation, with SyncStartTask as
		// the completion task. A background caller cannot initialise.
		if (!service.isEnabled()) {
			if (activity == null) {
				AppLogger.logErrorMessage("Cannot initialize RemoteService without core.");
				syncStatus.errorMessage = "App was closed.";
				onceCallback.call();
				return;
			}

			AppLogger.logInfo("Initializing remote service.");
			try {
				service.start(activity, new SyncStartTask(activity, dataModel, service, progressListener,
					onceCallback));

			} catch (Exception e) {
				AppLogger.logErrorWithThrowable("Exception occurred during remote service initialization.", e);
				syncStatus.errorMessage = "Exception during initialization: " + e;
				onceCallback.call();
			}

			return;
		}

		AppLogger.logInfo("Sync");
		dataModel.save();
		dataModel.visitResources(new ResourceCloser());

		// This check comes after save and close, so those still run when a sync is in progress.
		// The callback is not called on this path.
		if (instance != null) {
			AppLogger.logErrorMessage("Already in sync.");
			return;
		}

		cancelled = false;
		// Try-with-resources clears instance even when the sync throws.
		try (final var manager = new SyncManager(activity, dataModel.coreResource, progressListener)) {
			syncStatus = manager.syncStatus;
			// The state is marked incomplete and saved before any remote work. A sync that dies
			// midway therefore leaves the next SyncManager with an empty baseline.
			AppProperties.setSyncState(false);
			AppProperties.save();

			// There is one retry after 5 seconds. A second ConcurrentModificationException reaches
			// the outer catch.
			try {
				performSync(activity, service, dataModel, manager);

			} catch (ConcurrentModificationException e) {
				AppLogger.logWarning("Concurrent modification detected during sync.");
				if (activity != null) activity.setStatusText("Concurrent modification detected.\n"
					+ "Waiting then trying again.");

				try {
					Thread.sleep(5000);
				} catch (InterruptedException ignored) {
				}
				performSync(activity, service, dataModel, manager);
			}

			AppProperties.setSyncState(true);

			// The state is marked complete, but a cancelled sync or one with conflicts is not
			// reported as a success.
			if (cancelled || !manager.conflictKeys.isEmpty()) {
				AppLogger.logInfo("Sync finished from cancel.");

			} else {
				syncStatus.success = true;
			}

		} catch (SocketException e) {
			AppLogger.logWarning("SocketException during sync.");
			syncStatus.errorMessage = "Make sure you have a stable internet connection.";

		} catch (GoogleJsonResponseException e) {
			String details = e.getDetails() != null ? e.getDetails().getMessage() : null;
			if (details == null) details = "Google API Error";
			AppLogger.logErrorMessage("GoogleJsonResponseException during sync: " + details);
			syncStatus.errorMessage = "Response from Google: " + details;

		} catch (ConcurrentModificationException e) {
			AppLogger.logWarning("Concurrent modification detected a second time.");
			syncStatus.errorMessage = "Make sure you sync one device at a time.";

		} catch (Exception e) {
			AppLogger.logErrorWithThrowable("Exception occurred during sync operation.", e);
			syncStatus.errorMessage = e.getLocalizedMessage();

		} finally {
			lastSyncTime = System.currentTimeMillis();
			AppProperties.save();
			// Init failures call the callback earlier; this guard keeps it from being called
			// twice.
			if (!onceCallback.called) onceCallback.call(syncStatus);
		}
	}

  /**
   * Counts the needed sync actions in batching mode, then performs them.
   *
   * <p>If not cancelled and without conflicts, non-bundled files in the sync root are then deleted
   * and baseline entries that were not synced are removed.
   */
	public static synchronized void syncDirectory(RemoteEntry root, EditorProject data,
	SyncManager callback) throws Exception {
		root.getOrCreateFolder();
		// First pass: with batching true, onActionComplete only counts, so totalActions is known
		// before any progress is reported.
		callback.batching = true;
		data.sync(root, callback);
		AppLogger.logInfo("Sync actions: " + callback.totalActions);

		// check for cancelled in between steps
		if (cancelled) return;
		callback.batching = false;
		data.sync(root, callback);

		// delete files left in the sync root (if no conflicts)
		if (cancelled || !callback.conflictKeys.isEmpty()) return;
		// remove un-bundled files
		for (var file : (ArrayList<RemoteItem>) callback.syncRoot.listFiles()) {
			var res = (Resource) callback.syncMetadata.resources.get(file.name());
			if (res != null && res.isBundled()) continue; // bundled
			file.delete();
			callback.onActionComplete();
		}

		// remove entries in the baseline not in syncedKeys
		if (cancelled) return;
		// Keys are collected first and removed afterwards, so the baseline is not changed while
		// its key iterator is in use.
		final var keys = new ArrayList<String>();
		for (final var keys_iter = callback.baseline.keys(); keys_iter.hasNext();) {
			final var key = keys_iter.next();
			if (!callback.syncedKeys.contains(key)) keys.add(key);
		}
		for (final var key : keys) {
			callback.baseline.remove(key);
		}
	}

  /**
   * Performs a sync on the given RemoteService.
   *
   * <p>This will not be safe against any parties who are concurrently modifying the same
   * remote data, e.g., two devices syncing at once.
   * It might detect these cases, but its usual behaviour will be undefined.
   *
   * @param activity the activity that is running the sync.
   * Pass null for background sync.
   * @param service the remote service that will be used.
   * This should be retrieved with {@link #remoteServiceOption}, and must already be enabled.
   * @param dataModel the data model that will be synced.
   * @throws ConcurrentModificationException if local or remote data was changed concurrently.
   */
	public static synchronized void performSync(CoreActivity activity,
	RemoteSource service, EditorProject dataModel, SyncManager manager)
	throws Exception {
		boolean metadataIsValid = false;
		RemoteEntry root = service.getRoot();

		// try this twice so that changes from another device have a chance to finish syncing
		for (int i = 0; i < 2; i++) {
			if (root == null) return;
			if (cancelled) return;
			if (metadataIsValid = isRemoteUpToDate(root)) break;

			if (cancelled) return;
			AppLogger.logInfo("Incomplete sync detected.");
			if (activity != null) {
				activity.setStatusText("Another device may be syncing.\n" + "Waiting then trying again.");
			}

			try {
				Thread.sleep(5000);
			} catch (InterruptedException ignored) {
			}
			if (cancelled) return;

			root = service.getRoot();
		}

		if (root == null) {
			AppLogger.logErrorMessage("Null remote root.");
			return;
		}

		// A background sync stops on stale metadata. A foreground sync asks the user through
		// UnfinishedSyncDialog and proceeds only on true.
		if (!metadataIsValid) {
			if (activity == null) {
				AppLogger.logInfo("Invalid metadata, not continuing sync.");
				return;
			}

			AppLogger.logWarning("Incomplete sync detected.");
			final var confirmation = new BlockingValue<Boolean>();
			activity.runOnUiThread(new UnfinishedSyncDialog(activity, confirmation));
			if (!confirmation.get()) {
				AppLogger.logInfo("Invalid metadata, not continuing sync.");
				return;
			}

			root = service.getRoot();
		}

		syncDirectory(root, dataModel, manager);

		var propertiesFile = (PropertiesFile) FileUtils.createTempFileWithFactory(new FileFactory(1));

		// properties are loaded lazily
		if (propertiesFile.properties == null) propertiesFile.loadProperties();
		// Writing the post-sync root hash lets the next isRemoteUpToDate call, on any device,
		// match it against root.hash().
		propertiesFile.properties.put("version", "1.19.1");
		if (propertiesFile.properties == null) propertiesFile.loadProperties();
		propertiesFile.properties.put("hash", root.hash());
		propertiesFile.writeProperties();
		final var folder = root.getOrCreateFolder();
		final var propertiesEntry = folder.getChild(".properties");
		propertiesFile.save();
		propertiesEntry.getOrCreateFile(propertiesFile.file);
	}

	/**
	 * Checks whether the hash stored in the remote properties file matches the hash of the remote root.
	 */
	public static boolean isRemoteUpToDate(RemoteEntry root) throws IOException {
		final var folder = root.getOrCreateFolder();
		final var propertiesEntry = folder.getChild(".properties");
		final var remoteIndexFile = (PropertiesFile) FileUtils.createTempFileWithFactory(new FileFactory(0));
		try (final var index_dst = remoteIndexFile.openOutputStream()) {
			// The stream is closed before loadProperties reads the downloaded file.
			final var remoteEntryFile = propertiesEntry.getOrCreateFile(null);
			remoteEntryFile.download(index_dst);
		}

		final int localHash = root.hash();
		if (remoteIndexFile.properties == null) remoteIndexFile.loadProperties();
		final int remoteHash = remoteIndexFile.properties.optInt("hash");

		// optInt returns 0 for a missing or non-numeric value, so a stored hash of 0 also passes.
		final boolean isUpToDate = remoteHash == 0 || localHash == remoteHash; // a missing hash counts as up to date

		return isUpToDate;
	}

	/** Stores metadata for the given local file and corresponding remote entry. */
	public final void recordFileMetadata(ManagedFile local, RemoteEntry remote) {
		final var remoteItem = remote.getFirstItem();
		final var key = remote.getPath();

		// store some metadata in the baseline
		if (remoteItem instanceof RemoteFile) {
			final var remoteFile = (RemoteFile) remoteItem;
			putMetadata(
				key,
				remoteItem.getKey(),
				local.getLastModified(),
				remoteFile.getChecksum(),
				remoteFile.getLastModified()
			);

		} else if (remoteItem instanceof RemoteFolder) {
			final RemoteItem remoteFolder = (RemoteFolder) remoteItem;
			putMetadata(
				key,
				remoteItem.getKey(),
				local.getLastModified(),
				"",
				remoteFolder.getLastModified()
			);

		} else {
			// Neither a file nor a folder: the entry is dropped, and its key is not added to
			// syncedKeys.
			baseline.remove(key);
		}
	}

	public final void putMetadata(String key, String etag, long llm, String checksum, long rlm) {
		// Map.of throws NullPointerException on null values, so etag and checksum must be
		// non-null.
		final var keyValues = Map.of(
			"eTag", etag,
			"checksum", checksum,
			"llm", llm,
			"rlm", rlm);

		var json = new JSONObject(keyValues);

		try {
			if (conflictKeys.contains(key)) {
				json.put("conflict", true);
			}
			baseline.put(key, json);

		} catch (JSONException e) {
			AppLogger.logException(e);
		}

		// The key is marked synced even if the JSON put failed.
		syncedKeys.add(key);
	}

	public final FileMetadata getFileMetadata(String key) {
		var json = baseline.optJSONObject(key);
		// A key with no entry yields empty strings, zero timestamps and no conflict.
		return new FileMetadata(json);
	}

	public final void onActionComplete() {
		// Progress is reported only in the second, performing pass.
		if (batching) {
			totalActions++;
		} else {
			completedActions++;
			if (progressListener != null) {
				progressListener.onProgress(completedActions, totalActions);
			}
		}
	}

	@Override
	public void close() throws Exception {
		// The instance is cleared only if it is still this manager, so a newer one is left in
		// place.
		if (instance == this) instance = null;
	}

	/**
	 * Prompts the user to confirm a change, if enabled.
	 *
	 * @return Whether to perform a potentially dangerous change.
	 * If null, the user could not be prompted, so nothing is done.
	 */
	public final Boolean confirmWithUser(ManagedFile file) {
		// Returns true without a prompt when confirmation is off, and null in the background,
		// where no dialog can be shown.
		if (!(Boolean) confirmDangerousChangesOption.get()) return true;
		if (activity != null) {
			final var confirmation = new BlockingValue<Boolean>();
			activity.runOnUiThread(new MovedFileDialog(activity, file, confirmation));
			return confirmation.get().booleanValue();
		}
		return null;
	}

	/** Callback to receive data sync numbers. */
  public interface ProgressCallback {
		public void onProgress(int completed, int total);
	}

	/** A key with a timestamp, compared by key only. */
	public final static class EntryKey {
		public final String key;
		public final long timestamp;
		public EntryKey() {
			this.key = "";
			this.timestamp = 0;
		}
		public EntryKey(String key, long lastModified) {
			this.key = key;
			this.timestamp = lastModified;
		}
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof EntryKey)) {
				return false;
			}
			var that = (EntryKey) obj;
			// Equality ignores timestamp: entries with the same key and different timestamps are
			// equal.
			return this.key.equals(that.key);
		}
	}

	/** Represents metadata contained in the baseline. */
	public final static class FileMetadata {
		public final String eTag;
		public final String checksum;
		/** Local last modified. */
		public final long localModified;
		/** Remote last modified. */
		public final long remoteModified;
		public final boolean conflict;
		public FileMetadata(JSONObject json) {
			if (json == null) {
				this.eTag = "";
				this.checksum = "";
				this.localModified = 0;
				this.remoteModified = 0;
				this.conflict = false;
			} else {
				this.eTag = json.optString("eTag");
				this.checksum = json.optString("checksum");
				this.localModified = json.optLong("llm");
				this.remoteModified = json.optLong("rlm");
				this.conflict = json.optBoolean("conflict");
			}
		}
	}
}
