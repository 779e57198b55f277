/*
 * Keeps a file's contents as a JSONObject that is read on demand, dropped on release and written
 * back as UTF-8 text. readData fills json once, writeData persists it, and releaseData clears it
 * so the next readData reads the file again.
 */
package app.sync.files;

import app.core.AppLog;
import app.core.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

public class JsonFile extends SyncFile {
    public JSONObject json;

    public JsonFile(FolderNode.ChildSet<? extends JsonFile> parent, File f) {
        super(parent, f);
    }

    @Override // app.sync.files.SyncFile
    public final void readData() {
        // An already loaded object is kept, so unsaved edits survive repeated reads.
        JSONObject responseJSON = this.json;
        if (responseJSON != null) {
            return;
        }
        try {
            FileInputStream fileInputStream = openInputStream();
            try {
                // "\\A" makes the scanner return the whole stream as one token
                Scanner scanner = new Scanner(fileInputStream).useDelimiter("\\A");
                String readAll;
                if (scanner.hasNext()) {
                    readAll = scanner.next();
                } else {
                    readAll = "";
                }
                // An empty file leaves json unset, and the fallback below supplies an empty
                // object.
                if (readAll != null && !readAll.isEmpty()) {
                    this.json = new JSONObject(readAll);
                }
            } catch (Throwable th) {
                try {
                    fileInputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            fileInputStream.close();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (this.json == null) {
            this.json = new JSONObject();
        }
    }

    @Override // app.sync.files.SyncFile
    public final void releaseData() {
        this.json = null;
    }

    @Override // app.sync.files.SyncFile
    public final void writeData() throws IOException {
        // Nothing is written when the data was never read or has been released, so the file on
        // disk is left as it is.
        if (this.json == null) {
            return;
        }
        checkOpen();
        // FileOutputStream truncates the file before the new text is written.
        try (FileOutputStream outputStream = new FileOutputStream(this.file)) {
            outputStream.write(this.json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
