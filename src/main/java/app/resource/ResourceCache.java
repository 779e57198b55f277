/*
 * Maps resource names to Resource objects and is preloaded with five built-in font families, each
 * of which registers itself in the map during construction. getResource looks up a name and checks
 * its type. When a sync engine is running it falls back to downloading the resource through the
 * loader folder. getOrCreate names content by its MD5 hash plus an extension, so identical content
 * maps to a single entry, and adds the content to the folder when that name is absent. The loader
 * folder may be null.
 */
package app.resource;

import androidx.annotation.Nullable;

import app.core.AppLog;
import app.core.CommonUtils;
import app.core.FileUtils;
import app.imf.file.ResourceFile;
import app.imf.file.ResourceFolder;
import app.util.callback.StreamSupplier;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.utils.BenignException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class ResourceCache {
    public ResourceFolder loader;
    public final HashMap<String, Resource> cache;
    public final ArrayList<FontFamily> fonts;

    /**
     * These are style indices into FontFamily's four-slot arrays, where bold and italic add, so
     * bold italic is 1 + 2 = 3.
     */
    public static final int FONT_REGULAR = 0, FONT_BOLD = 1, FONT_ITALIC = 2, FONT_BOLD_ITALIC = 3;

    public ResourceCache() {
        cache = new HashMap<>();
        fonts = new ArrayList<>();

        fonts.add(new FontFamily(this, "Arial", R.font.arial, R.font.ariali, R.font.arialbd, R.font.arialbi));
        fonts.add(new FontFamily(this, "Calibri", R.font.calibri, R.font.calibrii, R.font.calibrib, R.font.calibriz));
        fonts.add(new FontFamily(this, "Comic Sans", R.font.comic, R.font.comici, R.font.comicbd, R.font.comicz));
        fonts.add(new FontFamily(this, "Consolas", R.font.consola, R.font.consolai, R.font.consolab, R.font.consolaz));
        fonts.add(new FontFamily(this, "Times", R.font.times, R.font.timesi, R.font.timesbd, R.font.timesbi));

    }

    /**
     * @param cs    an optional signal to cancel the request if not loaded already
     * @param cls   class specifying the resource type
     * @param rname the resource identifier
     * @param <T>   type of resource object returned
     * @return a ready instance of the resource or null if not found (and cannot be downloaded)
     */
    @SuppressWarnings("unchecked")
    public <T extends Resource> T getResource(CancelSignal cs, Class<T> cls, String rname) {
        if (loader != null) loader.checkOpen();

        //check whether this resource already exists:
        Resource result = cache.get(rname);
        // A name that resolves to the wrong type is treated as missing and can still trigger a
        // download.
        if (result != null && !cls.isAssignableFrom(result.getClass())) result = null;

        if (result == null) {
            //attempt a download here.
            SyncEngine syncEngine = SyncEngine.currentSync;
            // A download is attempted only when both a running sync engine and a folder are
            // present.
            if (syncEngine != null && loader != null) {
                Resource tmp = null;
                try {
                    // A BenignException is dropped silently while an IOException is logged; either
                    // way tmp stays null and the lookup fails.
                    tmp = loader.downloadResource(syncEngine, rname);
                } catch (BenignException e) {
                    //nothing to do
                } catch (IOException e) {
                    AppLog.logError("Exception during on-demand resource download.");
                }
                if (tmp != null) {
                    if (cls.isAssignableFrom(tmp.getClass())) result = tmp;
                    else AppLog.logError("Resource downloaded on-demand did not match expected type.");
                }

                // A cancelled sync returns null even when the download succeeded.
                if (SyncEngine.cancelled) return null;
                syncEngine.reportProgress();
            }
        }

        if (result == null) {
            AppLog.logWarning(this + ": could not return " + rname);
            return null;
        }

        // The cancel signal is attached only to the resource that is actually returned.
        if (cs != null) result.setCancelSignal(cs);

        return (T) result;
    }

    public ImageResource getImage(StreamSupplier inner) {
        return getOrCreate(ImageResource.class, inner, "img");
    }

    @Nullable
    public <T extends ResourceFile> T getOrCreate(Class<T> cls, StreamSupplier inner,
                                                  String extension) {
        if (loader != null) loader.checkOpen();

        String name;
        try {
            // The supplier is opened twice, once to hash and once to copy into the folder, so each
            // call must give a fresh stream with the same content.
            try (InputStream stream = inner.openStream()) {
                if (stream == null) {
                    AppLog.logError("Null InputStream.");
                    return null;
                }

                String md5 = FileUtils.computeStreamMd5(stream);
                // For getImage this gives names of the form md5 + ".img", so the same picture from
                // different sources shares one entry.
                name = md5 + "." + extension;
            }
        } catch (IOException e) {
            AppLog.logErrorWithCause("Error getting hash.", e);
            return null;
        }

        // If the hashed name already holds a resource of another class, cls.cast throws
        // ClassCastException.
        T res = cls.cast(cache.get(name));
        if (res == null) {
            try (InputStream stream = inner.openStream()) {
                res = loader.addResource(cls, name, stream);
            } catch (Exception e) {
                AppLog.logErrorWithCause("Exception occurred when adding new resource to folder.", e);
            }
            if (res == null) {
                AppLog.logWarning("Failed to add new resource.");
                return null;
            }
        }

        // This runs on a cache hit as well, which simply stores the same object again.
        cache.put(name, res);
        return res;
    }

    @Override
    public String toString() {
        return CommonUtils.describeObject(this);
    }
}
