/*
 * Static file helpers: copying through file channels, creating temp and collision-free files,
 * recursive deletion, MD5 hex digests, file-name checks and writing zip entries. The name helpers
 * split at the last dot, except stripExtension, which cuts at the first. md5Digest is one shared
 * instance, so hashing serializes on it. tempDirectory must be assigned before the fallback
 * temp-file path uses it.
 */
package app.core;

import android.os.Build;

import app.sync.files.FolderNode;
import app.sync.files.SyncFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.attribute.FileAttribute;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
	public static final char[]        INVALID_FILENAME_CHARS = {'/', '\n', '\r', '\t', '\0', '\f',
	                                                            '`', '?', '*', '\\', '<', '>', '|',
	                                                            '\"', ':'};
	/**
	 * Stays null if MD5 is unavailable; the failure is only logged.
	 */
	public static final MessageDigest md5Digest;
	public static        File          tempDirectory;

	static {
		MessageDigest temp = null;
		try {
			temp = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			AppLog.logException(e);
		}

		md5Digest = temp;
	}

	public static void copyChannel(FileInputStream in,
	                               FileOutputStream out) throws IOException {
		FileChannel cIn = null;
		FileChannel cOut;
		{
			try {
				cIn = in.getChannel();

				cOut = null;
				{
					try {
						cOut = out.getChannel();
						// Copies cIn.size() bytes into the output starting at position 0. The
						// output channel is closed before the input, each in its own finally.
						cOut.transferFrom(cIn, 0, cIn.size());
					} finally {
						if (cOut != null)
							cOut.close();
					}
				}

			} finally {
				if (cIn != null)
					cIn.close();
			}
		}
	}

	/**
	 * Copies the contents of one file into another, opening and closing both streams.
	 */
	public static void copyFile(SyncFile in,
	                            SyncFile out) throws IOException {
		// Opened before the try, so the finally closes it even when opening the output throws.
		FileInputStream in2 = in.openInputStream();

		try (FileOutputStream out2 = out.openOutputStream()) {
			copyChannel(in2, out2);
		} finally {
			in2.close();
		}
	}

	public static <T extends SyncFile> T createTempFile(FolderNode.ChildFactory<T> factory) throws IOException {
		File out;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// If the returned path does not exist, creation falls back to the manual tmp_ name
			// below.
			out = TempFiles.createTempFile(new FileAttribute<?>[] {}).toFile();
			if (out.exists())
				return factory.create(null, out);
			else {//re-try with safe method
				// Fallback name: the tempDirectory path plus "/tmp_" and five random characters
				// from CommonUtils.alphanumericChars; createUniqueFile adds (1), (2) and so on
				// when a name is taken.
				StringBuilder nameBuilder = new StringBuilder(FileUtils.tempDirectory.getPath()).append(
						"/tmp_");
				for (int i = 0;
				     i < 5;
				     i++)
					nameBuilder.append(CommonUtils.alphanumericChars[CommonUtils.random.nextInt(
							CommonUtils.alphanumericChars.length)]);

				if ((out = FileUtils.createUniqueFile(nameBuilder.toString()))
						== null)
					throw new IOException("Failed to create new file.");
			}

		} else {
			StringBuilder nameBuilder = new StringBuilder(FileUtils.tempDirectory.getPath()).append(
					"/tmp_");
			for (int i = 0;
			     i < 5;
			     i++)
				nameBuilder.append(CommonUtils.alphanumericChars[CommonUtils.random.nextInt(
						CommonUtils.alphanumericChars.length)]);

			if ((out = FileUtils.createUniqueFile(nameBuilder.toString()))
					== null)
				throw new IOException("Failed to create new file.");
		}

		out.deleteOnExit();
		// The factory receives null as its first argument, along with the created file.
		return factory.create(null, out);
	}

	public static void deleteRecursively(File directory) {
		if (!directory.exists())
			return;

		if (directory.isDirectory()) {
			// Children are removed first because a directory must be empty to delete. listFiles
			// can return null, for example on an I/O error, and that case is skipped.
			File[] children = directory.listFiles();
			if (children != null) {
				for (File f : children)
					deleteRecursively(f);
			}
		}

		// A failure is logged rather than thrown.
		if (!directory.delete()) {
			AppLog.logError("Failed to delete file: " + PathFormatter.format(directory.getAbsolutePath()));
		}
	}

	public static String computeFileMd5(File file) throws IOException {

		try (FileInputStream inputStream = new FileInputStream(file)) {
			return computeStreamMd5(inputStream);
		}
	}

	public static String computeStreamMd5(InputStream stream) throws IOException {
		// Read the stream in chunks and update the MD5 hash
		byte[] buffer = new byte[1024];
		byte[] hash;
		// The digest is shared, so reset, update and digest must run under its lock to keep
		// concurrent callers from mixing data.
		synchronized (md5Digest) {
			md5Digest.reset();
			for (int bytesRead;
			     (bytesRead = stream.read(buffer)) != -1; ) {
				md5Digest.update(buffer, 0, bytesRead);
			}
			hash = md5Digest.digest();
		}

		// Convert the digest to a hexadecimal string
		StringBuilder md5String = new StringBuilder();
		for (byte b : hash) {
			// %02x pads to two digits and treats negative bytes as unsigned: 10 gives "0a" and -1
			// gives "ff", for 32 hex characters in all.
			md5String.append(String.format("%02x", b));
		}

		return md5String.toString();
	}

	public static String uniqueName(FolderNode parent,
	                                String s) {
		String name = withoutExtension(s);
		String extension = getExtension(s);
		int n = 1;
		// Example: if "a.txt" exists, it tries "a(1).txt", "a(2).txt" and so on up to "a(99).txt",
		// then throws if the last is still taken.
		while (parent.hasChild(s) && n < 100)
			s = name + '(' + n++ + ')' + (extension.isEmpty() ? "" : ("." + extension));
		if (parent.hasChild(s))
			throw new RuntimeException("Failed to get valid file name.");
		return s;
	}

	/**
	 * Cuts at the first dot: "archive.tar.gz" gives "archive", while withoutExtension gives
	 * "archive.tar".
	 */
	public static String stripExtension(String str) {
		// Find the first index of the extension delimiter "."
		int index = str.indexOf(".");
		// Return the substring if extension delimiter found, otherwise return the original string
		return (index != -1) ? str.substring(0, index) : str;
	}

	/**
	 * Get the extension of a file name.
	 *
	 * @param s The file's name.
	 * @return The extension without the dot.
	 */
	public static String getExtension(String s) {
		// Uses the last dot: "archive.tar.gz" gives "gz", and a name with no dot gives "".
		int i = s.lastIndexOf('.');

		return i > -1 ? s.substring(i + 1) : "";
	}

	/** The name before the extension that getExtension returns, without the dot. */
	private static String withoutExtension(String s) {
		int i = s.lastIndexOf('.');

		return i > -1 ? s.substring(0, i) : s;
	}

	public static boolean isValidFileName(String name) {
		// null is rejected; the empty string passes.
		if (name == null)
			return false;

		for (char ic : INVALID_FILENAME_CHARS) {
			if (name.indexOf(ic) != -1) {
				return false;
			}
		}
		return true;
	}

	public static File createUniqueFile(String name) {
		int index = 0;

		String namePart = withoutExtension(name);
		String extension = getExtension(name);

		File target = new File(name);
		while (true) {
			if (!target.exists()) {
				boolean newFile = false;
				try {
					newFile = target.createNewFile();
				} catch (IOException ignore) {}
				if (newFile)
					return target;
			}
			// The original name is tried first, then name(1) through name(100) with the extension
			// re-appended; after that it returns null.
			if (index > 99) {
				AppLog.logError("Failed to safely create a new file.");
				return null;
			}
			target = new File(namePart + "(" + (++index) + ")." + extension);
		}
	}

	public static void addZipEntry(ZipOutputStream zos,
	                               InputStream inputStream,
	                               String path,
	                               byte[] data) throws IOException {
		// data is the caller's buffer and must hold at least 2048 bytes. Closing the buffered
		// stream also closes inputStream.
		try (BufferedInputStream bis = new BufferedInputStream(inputStream, 2048)) {
			//create new zip entry
			ZipEntry entry = new ZipEntry(path);
			// putNextEntry closes any previous open entry; this one is left open for the caller.
			zos.putNextEntry(entry);
			int n;
			while ((n = bis.read(data, 0, 2048)) != -1)
				zos.write(data, 0, n);
		}
	}
}
