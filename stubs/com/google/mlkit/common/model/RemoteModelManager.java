package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ML Kit's model manager (ML Kit is served by no registry here). The stand-in
 * recognizer needs no model file, so a download only records the model as present for the rest of
 * the process; until then isModelDownloaded answers false.
 */
public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<>());

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(downloaded.contains(model.getModelName()));
    }

    /**
     * This completes at once and never fails, whatever the conditions, while ML Kit fetches the
     * model and can fail.
     */
    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        downloaded.add(model.getModelName());
        return Tasks.forResult(null);
    }
}
