/*
 * Main activity that sets up process-wide singletons in onCreate: logging, preferences, the Pdfium
 * core, the task and render runners, theme colors and a process lock. It hosts four screens
 * ("Start", "Editor", "Pages", "Settings"). It switches between them by posting PageSwitcher tasks
 * to a serial executor and keeps a back stack of screen tags. onResume and onPause enqueue START
 * and STOP transitions on a state machine, and tasks posted through activeState depend on that
 * state. Android callbacks for permissions, activity results, the page context menu and memory
 * trims are routed to callbacks stored on the instance. It also unpacks .lanlario zip packages
 * into an .imf file plus cached resources.
 */
package com.lanlario.lanlario;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.ProcessLock;
import app.core.FileUtils;
import app.core.PdfiumReflection;
import app.core.TextMeasurer;
import app.core.ZipBytes;

import app.tasks.HandlerExecutor;
import app.tasks.TaskRunner;
import app.tasks.TaskScheduler;

import app.exec.SerialExecutor;

import util.ExternalPdfRunnable;

import display.UiRunnable;

import integration.resume.ResumeHook;

import app.util.callback.ActivityResultListener;
import app.util.callback.Callback;
import app.util.callback.DocumentLoader;
import app.util.callback.Listener;
import app.util.callback.PreferencesEditor;

import app.state.State;
import app.state.StateMachine;
import app.state.Transition;

import app.editor2.CopySelectedListener;
import app.editor2.DeleteSelectedListener;
import app.editor2.MoveSelectedAfterListener;
import app.editor2.MoveSelectedBeforeListener;
import app.editor2.PagesEditor;
import app.editor2.PasteAfterListener;
import app.editor2.PasteBeforeListener;

import app.prefs.BooleanPref;
import app.prefs.DropDownPref;
import app.prefs.IntPref;
import app.prefs.StringPref;
import app.prefs.TimestampPref;

import app.resource.FontFileResource;
import app.resource.IndexedSource;
import app.resource.PackResource;
import app.resource.ResourceCache;

import app.prefs.AppPreferences;

import app.action.ActionRunnable;
import app.action.BaseScreen;
import app.action.CacheViewModel;
import app.action.ClickDispatcher;
import app.action.CoreStartListener;
import app.action.CoreStopListener;
import app.action.LayoutChangeListener;
import app.action.LazySupplier;
import app.action.MainThreadTask;
import app.action.ModelCleanupTask;
import action.NightModeListener;
import app.action.OpenDocumentCallback;
import app.action.PageSwitcher;
import app.action.ProviderSupplier;
import app.action.ServiceSupplier;
import app.action.SessionSupplier;
import app.action.ShowLoadingTask;
import app.action.StartupTask;
import app.action.ToastRunnable;
import app.action.ToolbarTitleSetter;

import app.auth2.ResultHandler;

import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;

import app.remote.EditorPlugin;

import ui.ColorPalette;
import ui.TouchInterceptLayout;
import ui.UiScale;

import com.lanlario.lanlario.data.sync.SyncEngine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.ArraySet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.shockwave.pdfium.PdfiumCore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CoreActivity extends AppCompatActivity implements View.OnSystemUiVisibilityChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy; the static helpers below reach the live activity
     * through it, and a weak reference does not keep a destroyed activity in memory.
     */
    public static WeakReference<CoreActivity> currentActivity;
    public static final BooleanPref lsPref = new BooleanPref("ls", false);
    public static final StringPref lastConfigPref = new StringPref("lastConfig");
    public static final BooleanPref userHasReviewedPref = new BooleanPref("user_has_reviewed", false);
    public static final IntPref prevAppVersionPref = new IntPref("prev_app_version", -1);
    public static final StringPref userIdPref = new StringPref("user_id");
    public static final TimestampPref installTimePref = new TimestampPref(System.currentTimeMillis());
    public static final IntPref timesOpenedPref = new IntPref("times_opened", 0);
    public static final BooleanPref memorySafeModePref = new BooleanPref("memory_safe_mode", false);
    /**
     * Stored keys, display labels and night-mode values sit in parallel arrays; onCreate matches
     * the stored value against names and takes the element at the same index from values.
     */
    public static final DropDownPref<Integer> darkModePref = new DropDownPref<>("dark_mode", 0, new String[]{"follow_system", "dark", "light"}, new String[]{"Follow system", "Dark", "Light"}, new Integer[]{-1, 2, 1});

    static {
        // Runs once per class load, so the night-mode observer is registered a single time,
        // however many activity instances are created.
        darkModePref.observers.listeners.add(new NightModeListener());
        new StringPref("beta_history");
    }

    public static boolean initialized = false;
    /**
     * These executors are static, so they are shared by every instance in the process; onCreate
     * hands them to TaskScheduler and starts the two runners.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final TaskRunner taskRunner = new TaskRunner("Tasks");
    public static final TaskRunner renderQueue = new TaskRunner("Render");
    /**
     * Every postTask and postBlockingTask call, including screen switches and loading screens,
     * goes through this one executor bound to the main looper.
     */
    public static final SerialExecutor taskDispatcher = new SerialExecutor(Looper.getMainLooper());
    public static boolean configured = false;
    public static long lastMessageTime = 0;
    public static String lastMessage;
    public static long lastPermissionRequestTime;
    /**
     * Filled by registerSavable; a LinkedHashSet keeps registration order and holds each savable
     * at most once.
     */
    public final LinkedHashSet savables = new LinkedHashSet();
    public final HashMap extras = new HashMap();
    public final Stack<String> backStack = new Stack<String>();
    /**
     * Map.of gives an immutable map; each lookup in findConfiguration calls the supplier again, so
     * these four names are the only screens findConfiguration can return.
     */
    public final Map<String, Supplier<BaseScreen>> configurationFactories = Map.of(
        "Start", new SessionSupplier(this),
        "Editor", new LazySupplier(this, 0),
        "Pages", new ProviderSupplier(this),
        "Settings", new ServiceSupplier(this, 0)
    );
    public boolean firstLaunch = false;
    public boolean pendingLaunch = true;
    public boolean analyticsEnabled = true;
    /**
     * Keys of loading screens; showLoadingScreen skips a key already present, and onBackPressed
     * only navigates back while this set is empty.
     */
    public final ArraySet loadingKeys = new ArraySet();
    /**
     * Maps a request code to its ActivityResultListener; onActivityResult runs the listener and
     * then removes it.
     */
    public final HashMap activityCallbacks = new HashMap();
    public boolean immersive = false;
    public BaseScreen currentConfiguration;
    public TouchInterceptLayout rootView;
    public TextView statusText;
    public Button cancelButton;
    public LayoutInflater inflater;
    public Callback<Boolean> permissionCallback;
    public View decorView;
    public Listener pageSelection;
    /**
     * The state machine is named with the same describeObject string that onDestroy passes to
     * viewModel.releaseKey.
     */
    public final StateMachine stateHandler = new StateMachine(mainHandler, CommonUtils.describeObject(this));
    public CacheViewModel viewModel;
    /**
     * Tasks given to postOnHandler or runIfActive on this state depend on the machine being in
     * ACTIVE, which startState enters on resume and stopState leaves on pause.
     */
    public final State activeState = new State(stateHandler, "ACTIVE", new StartupTask(this, 0));
    public final Transition startState = new Transition("START", stateHandler.initialState, activeState, new CoreStartListener(this));
    public final Transition stopState = new Transition("STOP", activeState, stateHandler.initialState, new CoreStopListener(this));

    /**
     * Returns null before the first onCreate has assigned currentActivity, after onDestroy has
     * cleared it, or once the activity has been collected.
     */
    public static CoreActivity getCurrent() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    /**
     * A savable is added only to the activity current at call time; with none, it is dropped and
     * only a warning is logged.
     */
    public static void registerSavable(PreferencesEditor savable) {
        CoreActivity currentActivity = getCurrent();
        if (currentActivity != null) currentActivity.savables.add(savable);
        else AppLog.logWarning("No core to register pref savable.");
    }

    /**
     * The only difference from postBlockingTask is the false blocking flag given to
     * taskDispatcher.enqueue.
     */
    public static void postTask(String caller, SerialExecutor.BlockingTask task) {
        taskDispatcher.enqueue(caller, task, false);
    }

    public static void postBlockingTask(String caller, SerialExecutor.TaskCallback callback) {
        taskDispatcher.enqueue(caller, callback, true);
    }

    public static void showMessage(String message) {
        // Drops null and repeats of the previous text within 3000 ms: "Saved" at t=0 is posted,
        // again at t=2000 dropped, again at t=3500 posted.
        if (message == null || (message.equals(lastMessage) && System.currentTimeMillis() - lastMessageTime < 3000)) return;
        CoreActivity activity = getCurrent();
        if (activity == null) return;
        // The runnable goes through activeState, and lastMessage and lastMessageTime are updated
        // only when an activity exists, so a message dropped for lack of one does not block a
        // retry.
        activity.activeState.postOnHandler(new ToastRunnable(activity, message));
        lastMessage = message;
        lastMessageTime = System.currentTimeMillis();
    }

    /**
     * The cast truncates toward zero: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    public final int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    @Override
    public final void onNewIntent(Intent callingIntent) {
        super.onNewIntent(callingIntent);
        // The new intent is not handled inline but posted to the main looper as a MainThreadTask.
        postToMain(new MainThreadTask(this, callingIntent, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set first, before anything else in the process can need the temp directory or log with
        // the app tag.
        FileUtils.tempDirectory = getCacheDir();
        AppLog.TAG = getString(R.string.app_name);
        try {
            // getInstance is wrapped so a Crashlytics start-up failure is logged and onCreate
            // continues without it.
            AppLog.crashlytics = FirebaseCrashlytics.getInstance();
        }
        catch (Exception e) {
            AppLog.logException(e);
        }
        AppPreferences.init(this);
        // Static and kept across instances, so a recreated activity reuses the first PdfiumCore
        // instead of building another.
        if (PdfiumReflection.pdfiumCore == null) PdfiumReflection.pdfiumCore = new PdfiumCore(this);
        HandlerExecutor mainExecutor = new HandlerExecutor(mainHandler);
        // Executors are wired into TaskScheduler before the runners start and before initialized
        // is set, so scheduled work finds its targets.
        TaskScheduler.defaultExecutor = mainExecutor;
        TaskScheduler.currentExecutor = taskRunner;
        TaskScheduler.uiQueue.target = mainExecutor;
        TaskScheduler.renderQueue.target = renderQueue;
        taskRunner.start();
        renderQueue.start();
        initialized = true;
        // Resolve the stored dark mode key to its night mode value, falling back to follow system
        String selectedKey = (String) darkModePref.value;
        int modeIndex = -1;
        for (int k = 0; k < darkModePref.names.length; k++) {
            if (darkModePref.names[k].equals(selectedKey)) {
                modeIndex = k;
                break;
            }
        }
        // A key found at index k takes element k of values; no match leaves mode null and falls to
        // -1.
        Integer mode = modeIndex == -1 ? null : (Integer) CommonUtils.elementAt(darkModePref.values, modeIndex);
        // Called before super.onCreate so that AppCompat creates the activity with the chosen
        // night mode.
        AppCompatDelegate.setDefaultNightMode(mode != null ? mode : -1);
        // All views built through inflateWith use this inflater, so they get the LanlarioBase
        // theme whatever theme the activity itself has.
        inflater = LayoutInflater.from(new ContextThemeWrapper(this, R.style.LanlarioBase));
        AppLog.logInfo("CREATE");
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        // Colors are read after the night-mode call and super.onCreate and stored in static
        // ColorPalette fields along with SRC_IN filters that tint drawables to them.
        ColorPalette.base = resources.getColor(R.color.base, null);
        ColorPalette.border = resources.getColor(R.color.border, null);
        ColorPalette.lightBorder = resources.getColor(R.color.light_border, null);
        ColorPalette.background = resources.getColor(R.color.background, null);
        ColorPalette.blue = resources.getColor(R.color.blue, null);
        ColorPalette.blueAccent = resources.getColor(R.color.blue_accent, null);
        ColorPalette.baseFilter = new PorterDuffColorFilter(ColorPalette.base, PorterDuff.Mode.SRC_IN);
        ColorPalette.borderFilter = new PorterDuffColorFilter(ColorPalette.border, PorterDuff.Mode.SRC_IN);
        new PorterDuffColorFilter(ColorPalette.lightBorder, PorterDuff.Mode.SRC_IN);
        ColorPalette.backgroundFilter = new PorterDuffColorFilter(ColorPalette.background, PorterDuff.Mode.SRC_IN);
        ColorPalette.blueFilter = new PorterDuffColorFilter(ColorPalette.blue, PorterDuff.Mode.SRC_IN);
        ColorPalette.blueAccentFilter = new PorterDuffColorFilter(ColorPalette.blueAccent, PorterDuff.Mode.SRC_IN);
        TextMeasurer.displayMetrics = getResources().getDisplayMetrics();
        // From this point on, getCurrent, showMessage and registerSavable can reach this instance.
        currentActivity = new WeakReference<>(this);
        if (analyticsEnabled) {
            // A null stored count is treated as 1, so only an explicit stored 0 marks a first
            // launch.
            Integer storedOpened = (Integer) timesOpenedPref.value;
            int previouslyOpened = storedOpened != null ? storedOpened : 1;
            firstLaunch = previouslyOpened == 0;
            // The count stops rising at 6: stored 0 becomes 1 with firstLaunch true, 5 becomes 6,
            // and 6 stays 6.
            if (previouslyOpened < 6) timesOpenedPref.set(previouslyOpened + 1);
            int appVersion = 78;
            // The version is written only when it differs from the stored one.
            if (prevAppVersionPref.get() != appVersion) prevAppVersionPref.set(appVersion);
            String storedUserId = (String) userIdPref.value;
            // A new random id is made on first launch or when none is stored; the id read back
            // below goes to Crashlytics, with "NULL" if it is still absent.
            if (firstLaunch || (storedUserId != null ? storedUserId : "").isEmpty()) userIdPref.set(UUID.randomUUID().toString());
            FirebaseCrashlytics helper = FirebaseCrashlytics.getInstance();
            helper.setCrashlyticsCollectionEnabled(true);
            String userId = (String) userIdPref.value;
            helper.setUserId(userId != null ? userId : "NULL");
            boolean crashedPreviously = helper.didCrashOnPreviousExecution();
            Boolean lastSession = (Boolean) lsPref.value;
            // The last config is cleared at once, not in the background, when the previous run
            // crashed or ls was stored as false; a missing ls counts as true.
            if (crashedPreviously || !(lastSession != null ? lastSession : true)) lastConfigPref.setImmediately("");
            // Every start writes false, so the last config survives the next start only if ls has
            // been set true by then.
            lsPref.setImmediately(false);
        }
        // The root layout listens for layout changes and the decor view for system UI changes;
        // onSystemUiVisibilityChange and onConfigurationChanged use decorView.
        rootView = new TouchInterceptLayout(this);
        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        setContentView(rootView);
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
        // Uses the "on_start" key, so a second request with that key is ignored while it is still
        // in loadingKeys.
        showLoadingScreen("on_start");
        // ViewModelProvider gives back the same CacheViewModel across configuration changes of
        // this activity, so the cached data outlives a rotation.
        viewModel = new ViewModelProvider(this).get(CacheViewModel.class);
        // The process lock is static, so it is created only once, on the first onCreate of the
        // process.
        if (CacheViewModel.processLock == null) CacheViewModel.processLock = new ProcessLock(getFilesDir());
    }

    /**
     * The data model is loaded by the model's start; a step that needs it before then loads it
     * here the same way.
     */
    public final void ensureModel() {
        // Runs only when dataModel is null, so calling this again once the model is loaded does
        // nothing.
        if (viewModel.dataModel == null) new ModelCleanupTask(viewModel, this).runTask();
    }

    public final <T extends View> T inflateWith(int layoutId, ViewGroup root, boolean temp, boolean applyScale) {
        T view = (T) inflater.inflate(layoutId, root, temp);
        // A ViewGroup is scaled with all its children; a single view is scaled alone.
        if (applyScale) {
            if (view instanceof ViewGroup) UiScale.applyScaleRecursive((ViewGroup) view);
            else UiScale.applyScale(view);
        }
        return view;
    }

    public final <T extends View> T inflateView(final int resId) {
        // With a null root, the attach flag has no effect and the inflated root view is returned,
        // themed and scaled.
        return inflateWith(resId, null, true, true);
    }

    public final void popOrOpen(String name) {
        // The top of the back stack wins over name; name is used only when the stack is empty or
        // the popped tag has no factory.
        BaseScreen current = backStack.isEmpty() ? null : findConfiguration(backStack.pop());
        applyConfiguration(current == null ? findConfiguration(name) : current);
    }

    /**
     * importLanlarioPackage catches its own read errors. Only a failing asset open reaches this
     * catch, and it skips the assets after it.
     */
    public final void createStarterPlanners() {
        AppLog.logInfo("Creating starting planners");
        // importLanlarioPackage reads viewModel.dataModel, so the data model must be loaded before
        // this runs, for example through ensureModel.
        ImfFolder dir = viewModel.getRootFolder();
        try {
            // Assets are imported in this order; if the second fails to open, the last three are
            // skipped while the first stays imported.
            importLanlarioPackage(dir, getAssets().open("Notebook Undated.lanlario"));
            importLanlarioPackage(dir, getAssets().open("Rainbow Undated.lanlario"));
            importLanlarioPackage(dir, getAssets().open("Notebook Portrait.lanlario"));
            importLanlarioPackage(dir, getAssets().open("Rainbow Portrait.lanlario"));
        }
        catch (IOException e) {
            AppLog.reportNonFatalWithCause("Exception occurred when creating starting planners.", e);
        }
    }

    public final InputStream openUriStream(Uri uri) {
        try {
            // Returns null on any failure; callers must check before reading.
            return getContentResolver().openInputStream(uri);
        }
        catch (SecurityException e) {
            showMessage("Could not access file location. Please try moving to your downloads folder.");
            AppLog.logWarning("SecurityException when opening URI.");
        }
        catch (Exception e) {
            AppLog.logErrorWithCause("Exception occurred when opening URI.", e);
        }
        return null;
    }

    public final void selectFile(Callback<Boolean> callback, String mimeType) {
        AppLog.logInfo("Selecting file: ".concat(mimeType));
        // The picker runs only after READ_EXTERNAL_STORAGE is granted, through
        // OpenDocumentCallback given to requestPermission.
        requestPermission(new OpenDocumentCallback(this, mimeType, callback), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final void requestPermission(Callback<Boolean> callback, String permissionString) {
        // When the permission is already held, the callback runs at once with true and no request
        // is made.
        if (checkSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED) {
            permissionCallback = callback;
            lastPermissionRequestTime = System.currentTimeMillis();
            // Only one pending callback is kept; a second request before the result replaces the
            // first.
            requestPermissions(new String[]{permissionString}, 292317);
        }
        else callback.call(true);
    }

    public final void navigate(String target) {
        BaseScreen match = findConfiguration(target);
        // A name without a factory or one whose supplier returns the object already current
        // changes nothing, and the back stack is not touched.
        if (match != null && match != currentConfiguration) {
            // The tag of the screen being left is pushed, so a later back press can return to it
            // through popOrOpen.
            if (currentConfiguration != null) backStack.push(currentConfiguration.tag);
            applyConfiguration(match);
        }
    }

    public final void setStatusText(final CharSequence statusText) {
        // Called off the main thread, the update hops over with runOnUiThread and returns; on the
        // main thread it writes directly, once statusText exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new ToolbarTitleSetter(this, statusText));
            return;
        }
        if (this.statusText != null) this.statusText.setText(statusText);
    }

    public final void showLoadingScreen(final String caller) {
        // Keyed by caller, so repeat calls with the same key while its screen is up post nothing.
        if (loadingKeys.contains(caller)) return;
        postTask("Show_Loading_Screen", new ShowLoadingTask(this, caller));
    }

    public final void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener callback) {
        // The listener is stored before the launch so the result cannot arrive before it is
        // registered; a second call with the same code replaces the first listener.
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public final void startSync() {
        // Two guards stop early: no remote service selected, or a sync already running in
        // SyncEngine.currentSync.
        EditorPlugin remote = SyncEngine.remoteServiceSetting.getSelectedValue();
        if (remote == null) {
            AppLog.logError("No remote service available to sync.");
            return;
        }
        if (SyncEngine.currentSync != null) {
            AppLog.logError("Already performing sync.");
            return;
        }
        showLoadingScreen("on_sync");
        setStatusText("Syncing");
        // The cancel button is only wired up and shown when it exists; the sync itself starts
        // either way.
        ActionRunnable cancelSync = new ActionRunnable(this, 1);
        if (cancelButton != null) {
            cancelButton.setText("Cancel");
            cancelButton.setOnClickListener(new ClickDispatcher(cancelSync, 0));
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Posted as a blocking task on the shared dispatcher.
        postBlockingTask("Sync", new ResultHandler(this, remote));
    }

    public final void applyConfiguration(final BaseScreen newConfiguration) {
        if (newConfiguration == null) {
            AppLog.logError("Cannot apply null configuration");
            return;
        }
        // The switch is posted, not run inline, so it happens in order after tasks already queued
        // on the dispatcher.
        postTask("Apply_Configuration", new PageSwitcher(this, newConfiguration));
    }

    public final BaseScreen findConfiguration(String name) {
        // Map.of maps throw on a null key, so name must not be null; an unknown name logs an error
        // and returns null.
        Supplier<BaseScreen> factory = configurationFactories.get(name);
        BaseScreen result = factory != null ? factory.get() : null;
        if (result == null) AppLog.logError(String.format("Could not find configuration with name: \"%s\".", name));
        return result;
    }

    public void beginInput(View target) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            AppLog.logError("Failed to acquire InputMethodManager when beginning text input.");
            return;
        }
        inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

    public void endInput(View target) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public final String getFileName(Uri uri) {
        String result = null;
        // The cursor is closed by try-with-resources; a null cursor, an empty result or a missing
        // DISPLAY_NAME column leaves result null.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) result = cursor.getString(index);
            }
        }
        // Fallback to the last path segment: "/files/notes.pdf" gives "notes.pdf"; a path with no
        // slash gives null.
        if (result == null) {
            String uriString = uri.getPath();
            if (uriString != null) {
                int cut = uriString.lastIndexOf('/');
                if (cut != -1) result = uriString.substring(cut + 1);
            }
        }
        return result;
    }

    public final void openExternalPdf(Intent intent) {
        // Only ACTION_VIEW intents carrying a data URI are handled; all others return silently.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) return;
        AppLog.logInfo("Opening PDF from external intent.");
        ExternalPdfRunnable task = new ExternalPdfRunnable(this, intent, 1);
        // The import runs through activeState, so it depends on the START transition having made
        // the state active.
        activeState.runIfActive(task);
    }

    public final ImfDataFile importLanlarioPackage(DocumentLoader<ImfDataFile> dir, InputStream inputStream) {
        try {
            AppLog.logInfo("Importing as Lanlario file.");
            // Reads viewModel.dataModel with no null check; only IOException is caught, so the
            // model must already be loaded.
            ResourceCache resources = viewModel.dataModel.resourceManager;
            ImfDataFile imfFile = null;
            boolean renamed = false;
            // Closing the ZipInputStream also closes the given stream, so the caller must not use
            // it afterwards.
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream, 2048))) {
                ZipEntry current;
                byte[] buffer = new byte[2048];
                String filename;
                // Each entry is either the .imf document, copied to a new file, or a resource
                // passed to the cache by extension; directories are skipped.
                while ((current = zis.getNextEntry()) != null) {
                    if (current.isDirectory()) {
                        AppLog.logError("Unexpected directory found in lanlario package.");
                        continue;
                    }
                    filename = current.getName();
                    String extension = FileUtils.getExtension(filename);
                    // Only the first .imf is written; a later one is skipped, and getNextEntry
                    // moves past its unread bytes.
                    if (extension.equals("imf")) {
                        if (imfFile != null) {
                            AppLog.logError("Multiple .imf files found in lanlario package.");
                            continue;
                        }
                        renamed = true;
                        // Drops the last four characters, the ".imf" suffix, to get the base name.
                        String originalName = filename.substring(0, filename.length() - 4);
                        short suffix = 1;
                        // Append (1), (2), ... until the folder accepts a free name
                        while (imfFile == null) {
                            // The first try uses the plain name; each null from dir.open moves on
                            // to (1), (2) and so on.
                            String newFile = renamed ? originalName + ".imf" : originalName + '(' + suffix++ + ").imf";
                            // suffix passes 99 right after the name with (99) is built, so that
                            // name is never opened; at most the plain name and (1) to (98) are
                            // tried.
                            if (suffix > 99) throw new IOException("Collisions >= 99. Possibly infinite loop.");
                            renamed = false;
                            imfFile = dir.open(newFile);
                        }
                        // Both streams close at the end of the block; writer is flushed before
                        // they close.
                        try (FileOutputStream fileStream = imfFile.openOutputStream();
                             BufferedOutputStream writer = new BufferedOutputStream(fileStream, 2048)) {
                            int read;
                            while ((read = zis.read(buffer, 0, 2048)) != -1) writer.write(buffer, 0, read);
                            // Closes the entry once all its bytes are copied, ready for the next
                            // getNextEntry.
                            zis.closeEntry();
                            writer.flush();
                        }
                        continue;
                    }
                    // The entry is wrapped as ZipBytes before the switch, so every resource branch
                    // receives the same wrapper.
                    ZipBytes resource = new ZipBytes(zis);
                    switch (extension) {
                        case "img":
                            resources.getImage(resource);
                            break;
                        case "pdf":
                            IndexedSource pdf = resources.getOrCreate(PackResource.class, resource, "pdf");
                            break;
                        case "font":
                            FontFileResource font = resources.getOrCreate(FontFileResource.class, resource, "font");
                            break;
                        default:
                            AppLog.logWarning("Resource type not supported: " + extension);
                    }
                }
                // A package with no .imf returns null, and any resources in it have still been
                // handed to the cache.
                if (imfFile == null) AppLog.logError("No valid .imf file found in lanlario package.");
            }
            return imfFile;
        }
        catch (IOException e) {
            AppLog.logErrorWithCause("Exception occurred when importing lanlario package.", e);
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        AppLog.logInfo("DESTROY");
        // Releases the key under the same describeObject string that named the state machine.
        viewModel.releaseKey(CommonUtils.describeObject(this));
        // Cleared only if it still refers to this instance, so a newer activity created before
        // this one is destroyed keeps its reference.
        if (getCurrent() == this) currentActivity = null;
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersive) {
            // The flags are first reset to visible and then set to the immersive set, so a
            // configuration change re-applies immersive mode.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is built only when pageSelection is set, and it is then cast to PagesEditor.
        if (pageSelection != null) {
            PagesEditor editor = (PagesEditor) pageSelection;
            StringBuilder header = new StringBuilder("");
            Set<?> selected = editor.selectedPages;
            // The header joins the two counts: 3 selected and 2 copied give "3 pages selected, 2
            // pages copied"; with neither it is empty.
            if (!selected.isEmpty()) {
                String selectedText = selected.size() + " pages selected";
                if (header.length() > 0) header.append(", ");
                header.append(selectedText);
                menu.add("Copy selected").setOnMenuItemClickListener(new CopySelectedListener(editor));
                menu.add("Delete selected").setOnMenuItemClickListener(new DeleteSelectedListener(editor));
                menu.add("Move selected before").setOnMenuItemClickListener(new MoveSelectedBeforeListener(editor));
                menu.add("Move selected after").setOnMenuItemClickListener(new MoveSelectedAfterListener(editor));
            }
            PagesEditor.Clipboard clipboard = PagesEditor.CLIPBOARD;
            // Paste items appear whenever the shared clipboard holds pages, even when nothing is
            // selected.
            if (clipboard.count() > 0) {
                String copiedText = clipboard.count() + " pages copied";
                if (header.length() > 0) header.append(", ");
                header.append(copiedText);
                menu.add("Paste before").setOnMenuItemClickListener(new PasteBeforeListener(editor));
                menu.add("Paste after").setOnMenuItemClickListener(new PasteAfterListener(editor));
            }
            menu.setHeaderTitle(header.toString());
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Menu items rely on the listeners attached in onCreateContextMenu; this method handles
        // none itself.
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logInfo("Activity Result: request=" + requestCode + ", result=" + resultCode);
        HashMap callbacks = activityCallbacks;
        // Request codes with no stored listener are only logged.
        ActivityResultListener callback = (ActivityResultListener) callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
            // Removed after it runs, so each listener handles a single result.
            callbacks.remove(requestCode);
        }
    }

    @Override
    public final void recreate() {
        AppLog.logInfo("Recreate");
        // Both recreate and startActivityForResult stamp lastPermissionRequestTime, the same field
        // requestPermission sets.
        lastPermissionRequestTime = System.currentTimeMillis();
        super.recreate();
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        lastPermissionRequestTime = System.currentTimeMillis();
        super.startActivityForResult(intent, requestCode);
    }

    public final void exitApp() {
        AppLog.logInfo("Exit");
        Intent startMain = new Intent("android.intent.action.MAIN");
        startMain.addCategory("android.intent.category.HOME");
        try {
            // Goes through super, so the override below is skipped and no time is stamped; the
            // request code -1 asks for no result.
            super.startActivityForResult(startMain, -1);
        }
        catch (Exception e) {
            AppLog.logErrorWithCause("Exception on app exit.", e);
            finish();
            System.exit(0);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back navigation happens only when no loading screen is up and a screen is current;
        // otherwise the app exits.
        boolean nothingToUndo = loadingKeys.isEmpty() && currentConfiguration != null;
        if (nothingToUndo) {
            // With an empty stack, the current title is pushed so that popOrOpen pops it straight
            // away and looks it up as a screen name; a name with no factory falls back to "Start".
            if (backStack.isEmpty()) {
                String backTo = currentConfiguration.getTitle();
                if (backTo != null) backStack.push(backTo);
            }
            if (!backStack.isEmpty()) {
                popOrOpen("Start");
                return;
            }
        }
        // Reached while loading, with no current screen, or when the title was null and the stack
        // stayed empty.
        exitApp();
    }

    @Override
    public final void onPause() {
        AppLog.logInfo("PAUSE");
        super.onPause();
        // super.onPause runs first, then STOP is queued on the state machine, which leaves ACTIVE.
        stopState.owner.enqueue(stopState);
    }

    @Override
    public final void onResume() {
        // The hook runs before super.onResume, and START is queued last, once the activity is
        // resumed.
        ResumeHook.onResume(this);
        AppLog.logInfo("RESUME");
        super.onResume();
        startState.owner.enqueue(startState);
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Visibility 0 means the system bars came back; in immersive mode, UiRunnable is posted to
        // run 2000 ms later.
        if (immersive && visibility == 0) decorView.postDelayed(
            new UiRunnable(this, 1),
            2000);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code, and permissionCallback stays set afterwards until
        // requestPermission replaces it.
        if (permissionCallback != null) {
            boolean requestExecuted = true;
            // True only if every grant result is PERMISSION_GRANTED; an empty grantResults array
            // leaves it true.
            for (int code : grantResults) if (code != PackageManager.PERMISSION_GRANTED) {
                requestExecuted = false;
                break;
            }
            permissionCallback.call(requestExecuted);
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Levels not listed here fall through the switch and do nothing beyond the super call.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                AppLog.logInfo("Memory running moderate");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                AppLog.logWarning("Memory running low");
                Boolean storedSafeMode = (Boolean) memorySafeModePref.value;
                boolean safeMode = storedSafeMode != null ? storedSafeMode : false;
                // Low, critical and every background level empty the shared cache through
                // evictAll.
                CacheViewModel.cacheLimit.evictAll();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                AppLog.logWarning("Memory running critical, pre-emptively setting safe config");
                // At critical level, the stored config is also cleared at once, so the next start
                // does not restore it.
                lastConfigPref.setImmediately("");
                CacheViewModel.cacheLimit.evictAll();
                break;
            // UI_HIDDEN, BACKGROUND, COMPLETE and MODERATE only evict the cache.
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                CacheViewModel.cacheLimit.evictAll();
                break;
        }
    }
}
