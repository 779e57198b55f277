/*
 * Owns the user-file data model and a two-state machine for one activity lifetime, plus a
 * process-wide memory cache sized from a stored preference. START moves from the initial state to
 * ACTIVE and STOP moves back; STOP is queued when the last pending key is released. Focus is
 * stored as a file path in a string preference and resolved by searching the documents root.
 * Clearing the view model evicts the cache and closes the data model.
 */
package app.action;

import android.os.Handler;

import androidx.lifecycle.ViewModel;

import app.auth3.ResolvingCallback;
import app.cache.MemoryCache;
import app.core.AppLog;
import app.core.CommonUtils;
import app.core.ProcessLock;
import app.imf.file.DataModel;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.misc.DeferredAction;
import app.prefs.DropDownPref;
import app.prefs.StringPref;
import app.query.NameQuery;
import app.state.State;
import app.state.StateMachine;
import app.state.Transition;
import app.sync.files.FolderNode;

import com.lanlario.lanlario.CoreActivity;

import java.util.HashMap;
import java.util.HashSet;

/**
 * {@link ViewModel} which holds the data model for the application,
 * along with the state machine that starts and stops it.
 */
public final class CacheViewModel extends ViewModel
{
    // <editor-fold desc="Constants">
    // Cache size limit options.
    public static final DropDownPref<Integer> cacheSizeOption;
    // Memory cache sized by the selected option.
    public static final MemoryCache cacheLimit;

    /**
     * Finds the stored option's position in the names array and takes the element of values at
     * that position; no match, or a null element, falls back to the default of 256 × 1,048,576 =
     * 268,435,456 bytes.
     */
    static
    {
        final String cacheSizeRef = "cache_size";
        final String[] cacheSizeOptions = {"small", "medium", "large"};
        final String[] cacheSizeNames = {"128mb", "256mb", "512mb"};
        final Integer defaultSize = 256 * 1048576;
        final Integer[] cacheSizes = {128 * 1048576, defaultSize, 512 * 1048576};

        cacheSizeOption = new DropDownPref<>(
                cacheSizeRef, /*defaultIndex*/ 1, cacheSizeOptions, cacheSizeNames, cacheSizes);

        // Find the stored option among the option keys.
        String current = (String) cacheSizeOption.value;
        int index = 0;
        while (true)
        {
            String[] keys = cacheSizeOption.names;
            if (index >= keys.length)
            {
                index = -1;
                break;
            }
            if (keys[index].equals(current))
                break;
            index++;
        }

        Object size;
        if (index == -1)
            size = defaultSize;
        else
            size = CommonUtils.elementAt(cacheSizeOption.values, index);
        int cacheSize = (Integer) (size != null ? size : defaultSize);
        cacheLimit = new MemoryCache(cacheSize);
    }

    public static final StringPref focusSetting = new StringPref("focus");
    // </editor-fold>

    // <editor-fold desc="Fields">
    // Data model for user files.
    public DataModel dataModel;

    // Lock that coordinates file access across processes.
    public static ProcessLock processLock;

    // Keys that keep the model active; STOP is queued once the last one is released.
    public final HashSet<String> pendingKeys = new HashSet<>();

    /**
     * Set true by MarkReadyTask once resume finishes; ModelCleanupTask skips startup pruning while
     * it is true, and StopSyncTask only hands files to the sync service when it is true.
     */
    public boolean resumed = false;
    // </editor-fold>

    // <editor-fold desc="State machine">
    public final StateMachine stateMachine;
    public final State activeState;
    public final Transition startEvent;
    public final Transition stopEvent;

    {
        new HashMap<>();
        Handler mainHandler = CoreActivity.mainHandler;
        stateMachine = new StateMachine(mainHandler,
                CommonUtils.describeObject(this));

        activeState = new State(stateMachine, "ACTIVE", null);

        ResolvingCallback startListener = new ResolvingCallback(this);
        State initialState = stateMachine.initialState;
        // START and STOP are mirror transitions between the initial state and ACTIVE, so the model
        // can be started and stopped repeatedly.
        startEvent = new Transition("START",
                /*sourceState*/ initialState,
                /*targetState*/ activeState,
                startListener);

        DeferredAction stopListener = new DeferredAction(this, 4);
        stopEvent = new Transition("STOP",
                /*sourceState*/ activeState,
                /*targetState*/ initialState,
                stopListener);
    }
    // </editor-fold>

    // <editor-fold desc="Miscellaneous">
    public static void setFocus(ImfDataFile pdfFile)
    {
        String id;

        // A null file clears the focus by storing an empty id, which getFocusedItem reads as no
        // focus.
        if (pdfFile != null)
        {
            pdfFile.checkOpen();
            id = pdfFile.file.getPath();
        }
        else
        {
            id = "";
        }

        focusSetting.set(id);
    }

    @Override
    public final void onCleared()
    {
        AppLog.logInfo("Model: onCleared");
        // The cache is static, so clearing any one model empties it for the whole process.
        cacheLimit.evictAll();

        DataModel model = dataModel;
        if (model != null)
        {
            model.close();
            // Nulling the field lets ModelCleanupTask build a fresh data model on the next resume.
            dataModel = null;
        }
    }

    public final void releaseKey(String key)
    {
        final HashSet<String> pendingKeys = this.pendingKeys;

        // STOP is queued only when the key was present, was the last one, and the machine is not
        // in its initial state; e.g. with keys {a, b}, releasing a does nothing, releasing b
        // queues STOP, and releasing b again does nothing.
        if (pendingKeys.remove(key) && pendingKeys.isEmpty() && !stateMachine.initialState.isActive())
        {
            Transition stop = this.stopEvent;
            stop.owner.enqueue(stop);
            pendingKeys.size();
        }
    }

    public final ImfFolder getRootFolder()
    {
        // Requires a loaded data model; the documents entry is created on demand before being read
        // as the root folder.
        FolderNode.SingleChildSet documentsStore = dataModel.documentsStore;
        documentsStore.ensureEntry();
        return (ImfFolder) documentsStore.entry;
    }

    public final ImfDataFile getFocusedItem()
    {
        String focusName = (String) focusSetting.get();
        // An empty stored id means no focus, so the data model is not touched.
        if (focusName.length() < 1)
            return null;

        FolderNode.SingleChildSet documentsStore = dataModel.documentsStore;
        documentsStore.ensureEntry();
        ImfFolder docRoot = (ImfFolder) documentsStore.entry;

        return (ImfDataFile) docRoot.search(new NameQuery(focusName));
    }
    // </editor-fold>
}
