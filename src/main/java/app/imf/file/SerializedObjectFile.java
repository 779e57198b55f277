/*
 * Keeps one object in memory that is read from and written to its file with Java object
 * serialization. getValue() loads the object on first use and falls back to a fresh object from
 * the supplier. Every value that is loaded or created gets a ValueLoadListener pointing back to
 * this file. getChildren() exposes the value's resource entries.
 */
package app.imf.file;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlario.lanlario.utils.interfaces.Serializable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import app.core.AppLog;
import app.listeners.ValueLoadListener;
import app.resource.Resource;
import app.resource.ResourceCache;
import app.sync.files.FolderNode;
import app.sync.files.SyncFile;

/**
 * A file which stores a serialised instance of T.
 */
public final class SerializedObjectFile<T extends Serializable> extends SyncFile {

    public T value;
    /**
     * Hooks such as ActionConsumer kind 0 assign this field; nothing in this class reads it.
     */
    public ResourceCache resourceManager;
    public final Supplier<T> factory2;

    public SerializedObjectFile(FolderNode.ChildSet<? extends SyncFile> parent, final File file, Supplier<T> factory) {
        super(parent, file);
        this.factory2 = factory;
    }

    @Override
    public List<Resource> getChildren() {
        // This goes through getValue(), so asking for children can load the file or create a
        // default value.
        T value1 = getValue();
        if (value1 != null) {
            return value1.getEntries();
        } else {
            return Collections.emptyList();
        }
    }

    public T getValue() {
        // A null value first triggers loadData(). If the value is still null afterwards, for
        // example because the file is empty, the supplier's default object is created.
        if (value == null) {
            loadData();
        }
        if (value == null) {
            value = factory2.get();
            value.setCallback(new ValueLoadListener(this));
        }
        return value;
    }

    @Override
    public void releaseData() {
        // Dropping the value means the next getValue() loads it again.
        value = null;
    }

    @Override
    public void readData() {
        checkOpen();
        if (file.length() == 0) {
            // An empty file has nothing saved in it yet.
            return;
        }
        try {
            checkOpen();
            FileInputStream fileInputStream = new FileInputStream(file);
            try (ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // Read and cast errors are caught below, logged and reported to Crashlytics rather
                // than thrown.
                value = (T) objectInputStream.readObject();
                ValueLoadListener listener = new ValueLoadListener(this);
                value.setCallback(listener);
            }
        } catch (Exception e) {
            AppLog.logErrorWithCause("Exception occurred when loading serialised object file: " + this.getName(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void writeData() throws IOException {
        // A null value means nothing was loaded or created, so the file is left untouched rather
        // than emptied.
        if (value != null) {
            checkOpen();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(value);
            }
        }
    }

}
