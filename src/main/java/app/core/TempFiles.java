package app.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class TempFiles {
	/** Creates a temporary directory using default platform conventions, throws {@link
	 * IOException} if a file cannot be created.
	 *
	 * @param attributes An optional list of file attributes to set atomically when creating the directory
	 */
	public static Path createTempDirectory(FileAttribute<?>[] attributes)
			throws IOException {
		// A null prefix lets the platform choose the name inside the default temp directory.
		return Files.createTempDirectory(null, attributes);
	}

	/** Creates a temporary file in the default temp directory, throws {@link IOException} if it
	 * cannot be created.
	 *
	 * @param attributes An optional list of file attributes to set atomically when creating the file
	 */
	public static Path createTempFile(FileAttribute<?>[] attributes)
			throws IOException {
		return Files.createTempFile(null, null, attributes);
	}
}
