/*
 * Imports the images of a folder chosen with the system folder picker. The folder name comes from
 * the returned tree uri's path. The content resolver then lists the folder's children, which are
 * sorted with a PairStringComparator built from a NaturalOrderComparator and their display names.
 * Children whose MIME type begins with "image" and that the resource cache can load are kept. They
 * are added to the given category, or, when no category was given, to a new category named after
 * the folder. A failure at any step is logged and ends the import with nothing added.
 */
package com.lanlario.lanlario.editor.toolbar.imagebook;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Pair;

import app.util.callback.ActivityResultListener;
import app.resource.DrawableSource;
import app.resource.ImageResource;
import app.resource.ResourceCache;
import app.core.AppLog;
import app.core.NaturalOrderComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FolderImportResultListener implements ActivityResultListener {
    public final ImageBookCategory category;
    public final ImageBookView bookView;

    public FolderImportResultListener(ImageBookView bookView, ImageBookCategory category) {
        this.bookView = bookView;
        this.category = category;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data) {
        int defaultIndex = ImageBookView.DEFAULT_INDEX;
        ImageBookView bookView = this.bookView;

        // A cancelled picker can deliver no intent or an intent without data; either case ends the
        // import.
        Uri uri = (data == null) ? null : data.getData();

        if (uri == null) {
            AppLog.logInfo("Aborting import process: failed to obtain valid uri");
            return;
        }

        String path = uri.getPath();
        if (path == null) {
            AppLog.logError("Failed to obtain valid uri.");
            return;
        }

        // File.getName keeps the text after the last '/', so a path ending in "/Holidays" gives
        // "Holidays".
        String importedName;
        try {
            File file = new File(path);
            importedName = file.getName();
        } catch (Exception e) {
            AppLog.logErrorWithCause("Exception occurred when resolving uri file path.", e);
            return;
        }

        // An empty name, as for the path "/", ends the import.
        if (importedName.length() < 1) {
            AppLog.logError("Failed to resolve valid uri name.");
            return;
        }

        Context context = bookView.activity;

        List<android.util.Pair<String, Uri>> childrenList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // The listing uri is built from the tree's root document id, so only the folder's direct
        // children are read.
        String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, treeDocumentId);

        try {
            // Only the display name and the document id are fetched; getString(0) and getString(1)
            // below depend on this column order.
            Cursor cursor = resolver.query(childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);

            if (cursor == null) {
                AppLog.logError("Failed to resolve query cursor when getting child uris.");
                if (cursor != null) cursor.close();
                childrenList = null;
            } else {
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        // Each child's document uri is built under the same tree uri that the
                        // picker returned.
                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(1));
                        childrenList.add(new android.util.Pair<>(name, documentUri));
                    }
                    cursor.close();
                } catch (Throwable t) {
                    // If reading fails, the cursor is still closed, any failure from close is
                    // attached as suppressed, and the original exception is rethrown to the outer
                    // catch.
                    try {
                        cursor.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
            }
        } catch (Exception e) {
            AppLog.logErrorWithCause("Failed to get child uris.", e);
            childrenList = null;
        }

        ContentResolver contentResolver = bookView.activity.getContentResolver();
        ResourceCache resourceCache = bookView.activity.viewModel.dataModel.resourceManager;

        // A null list marks any failure in the listing above.
        if (childrenList == null) {
            AppLog.logError("Failed to acquire child uris for selected uri.");
            return;
        }

        // The map lets the comparator look up each uri's display name while sorting.
        Map<Uri, String> uriToNameMap = new HashMap<>();
        for (android.util.Pair<String, Uri> childInfo : childrenList) {
            uriToNameMap.put((Uri) childInfo.second, (String) childInfo.first);
        }

        NaturalOrderComparator naturalComparator = new NaturalOrderComparator();
        childrenList.sort(new PairStringComparator(naturalComparator, uriToNameMap));

        ArrayList<DrawableSource> validImages = new ArrayList<>();
        for (android.util.Pair<String, Uri> childInfo : childrenList) {
            String mimeType = contentResolver.getType((Uri) childInfo.second);

            // Needs at least six characters and an "image" prefix, so "image/png" passes while a
            // null type or the bare string "image" is skipped.
            if (mimeType != null && mimeType.length() >= 6 && mimeType.startsWith("image")) {
                ImageResource imageRes = resourceCache.getImage(
                        new UriInputStreamSource(contentResolver, childInfo));

                // Children the cache cannot load are left out without a log entry.
                if (imageRes != null) {
                    validImages.add(imageRes);
                }
            }
        }

        // An empty result, such as a folder holding only text files, imports nothing.
        if (validImages.size() < 1) {
            AppLog.logInfo("No valid images found in directory.");
            return;
        }

        // Tries the folder name, then name(1) through name(100), 101 candidates in all; with
        // "Holidays" and "Holidays(1)" taken, the second retry picks "Holidays(2)".
        int retryCount = 0;
        String candidateName = importedName;

        do {
            if (bookView.isNameAvailable(candidateName)) {
                // With a target category, the images merge into it and the candidate name goes
                // unused; otherwise addCategory creates, selects and saves a new tab named
                // candidateName.
                if (this.category != null) {
                    this.category.addImages(validImages);
                    bookView.saver.saveData();
                } else {
                    bookView.addCategory(candidateName, validImages);
                }
                bookView.refreshAdapter();
                return;
            }

            retryCount++;
            candidateName = importedName + "(" + retryCount + ")";
        } while (retryCount <= 100);

        // Reached once retryCount passes 100 without a free name.
        AppLog.logError("Failed to resolve valid serialised object name. Over 100 collisions.");
    }
}
