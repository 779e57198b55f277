/*
 * Keeps app-wide settings as one JSON object in memory, backed by the file app_properties in the
 * app's files directory. load must run before the page-index accessors, which read the properties
 * field directly, and save writes the whole object back. Page indices are stored per file under
 * "current_page_indices", keyed by the file's id value.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Scanner;

import imf.file.ImfFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppProperties {
	public static File propertiesFile;
	public static JSONObject properties;

	/**
	 * Initializes the application properties, saving any previously loaded ones first.
	 */
	public static void load(Context context) {
		// Flushes the old object to the old propertiesFile before the path is reassigned.
		if (properties != null) {
			save();
			properties = null;
		}
		propertiesFile = new File(context.getFilesDir()
				.getPath() + "/app_properties");

		//if the file is a directory
		if (propertiesFile.isDirectory())
			FileUtils.deleteRecursively(propertiesFile);
		//initialize an empty file
		if (!propertiesFile.exists()) {
			try {
				Objects.requireNonNull(propertiesFile)
				       .createNewFile();
			} catch (Exception ignored) {}
		}

		//read the json string
		try (FileInputStream inputStream = new FileInputStream(propertiesFile)) {
			// The \\A delimiter makes the whole file a single token; an empty file has no token,
			// which gives "".
			Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
			String json = scanner.hasNext() ? scanner.next() : "";
			if (json != null && !json.isEmpty()) {
				properties = new JSONObject(json);
			}
		} catch (Exception e) {
			// A malformed file is logged, and properties falls through to an empty object below.
			AppLog.logException(e);
		}
		if (properties == null)
			properties = new JSONObject();
	}

	public static void save() {
		if (properties != null) {
			try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
				out.write(properties.toString()
				                    .getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				AppLog.reportNonFatal("Exception occurred when serializing AppProperties.");
			}
		}
	}

	public static int getCurrentPageIndex(ImfFile imfFile) {
		JSONObject indices = properties.optJSONObject("current_page_indices");
		// A missing map or a missing key reads as 0.
		return indices == null ? 0 : indices.optInt(String.valueOf(imfFile.meta.id.value));
	}

	public static void setCurrentPageIndex(ImfFile file, int lastSelectedPageIndex) {
		if (file != null && lastSelectedPageIndex != -1) {
			try {
				JSONObject indices = properties.optJSONObject("current_page_indices");
				if (indices == null) {
					indices = new JSONObject();
					properties.put("current_page_indices", indices);
				}
				String fileKey = String.valueOf(file.meta.id.value);
				// 0 is removed rather than stored because it equals the default read back; -1 is
				// already skipped above.
				if (lastSelectedPageIndex != 0) {
					indices.put(fileKey, lastSelectedPageIndex);
				} else {
					indices.remove(fileKey);
				}
			} catch (JSONException e) {
				AppLog.logErrorWithCause("Exception occurred during setCurrentPageIndex()", e);
			}
		}
	}
}
