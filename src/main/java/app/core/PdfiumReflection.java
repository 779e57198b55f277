package app.core;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Initializes and exposes non-public PDFium internals:
 *
 * <ul>
 *     <li>{@link #pdfiumCore} &mdash; Shared instance of {@link PdfiumCore}</li>
 *     <li>{@link #pdfiumLock}  &mdash; PDFium global lock</li>
 *     <li>{@link #nativePagesPtrField} &mdash; {@code mNativePagesPtr} field</li>
 *     <li>{@link #nativeClosePageMethod} &mdash; {@code nativeClosePage()} method</li>
 * </ul>
 */
public final class PdfiumReflection {
	/**
	 * Shared instance of {@link PdfiumCore}
	 */
	public static volatile PdfiumCore pdfiumCore;

	/**
	 * Static {@code lock} field of {@link PdfiumCore}
	 */
	public static final Object pdfiumLock;

	/**
	 * {@code mNativePagesPtr} field of {@link PdfDocument}
	 */
	public static final Field nativePagesPtrField;

	/**
	 * {@code nativeClosePage(long)} method of {@link PdfiumCore}
	 */
	public static final Method nativeClosePageMethod;

	static {
		// Each lookup is tried on its own; a failed one is logged and its field stays null, so
		// users must check for null.
		Object obj = null;
		try {
			Field lockField = PdfiumCore.class.getDeclaredField("lock");
			// setAccessible is needed because these members are not public.
			lockField.setAccessible(true);
			// The lock field is static, so it is read with a null receiver.
			obj = lockField.get(null);
		} catch (Exception e) {
			AppLog.logException(e);
		}
		pdfiumLock = obj;

		Field field = null;
		try {
			field = PdfDocument.class.getDeclaredField("mNativePagesPtr");
			field.setAccessible(true);
		} catch (Exception e) {
			AppLog.logException(e);
			field = null;
		}
		nativePagesPtrField = field;

		Method method = null;
		try {
			method = PdfiumCore.class.getDeclaredMethod("nativeClosePage", long.class);
			method.setAccessible(true);
		} catch (Exception e) {
			AppLog.logException(e);
			method = null;
		}
		nativeClosePageMethod = method;
	}
}
