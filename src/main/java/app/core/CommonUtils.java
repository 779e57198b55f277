/*
 * Static helpers shared across the app: element search and comparison over arrays and iterables,
 * array access with bounds handling, assertions that either log or throw, rotation and distance on
 * 2D points, and string formatting for colors and debug labels. The methods do not call one
 * another; the only shared state is the public static fields, which any caller can read or mutate.
 */
package app.core;

import android.graphics.PointF;
import android.graphics.RectF;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class CommonUtils {

    /**
     * Appends every element of from in iteration order; existing contents of to are kept and
     * duplicates are not filtered.
     */
    public static void addAll(Iterable from, ArrayList to) {
        for (Object obj : from) {
            to.add(obj);
        }
    }

    /**
     * An empty array passes; the first null element throws.
     */
    public static<T> void assertNoNulls(T[] array) {
        for (T obj : array) {
            if (obj == null) {
                throw new IllegalStateException("Assertion error: null element found in array.");
            }
        }
    }

    public final static SecureRandom random = new SecureRandom();
    /**
     * One mutable instance shared by every caller, with no synchronization, so its contents are
     * whatever the last writer left.
     */
    public final static PointF tmpPoint = new PointF();

    static {
        new RectF();
    }

    public final static char[] alphanumericChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Rotates (x, y) around the pivot (px, py) and writes the result into point. Example: (1, 0)
     * around (0, 0) by π/2 gives cos 0 and sin 1, so point becomes about (0, 1). A zero angle
     * copies the input exactly instead of going through the trigonometric round trip.
     */
    public static void rotatePoint(PointF point, double radians, float x, float y, float px, float py) {
        if (radians == 0) {
            point.x = x;
            point.y = y;
        }
        else {
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            double xCentered = x - px;
            double yCentered = y - py;
            point.x = (float) (xCentered * cos - yCentered * sin + px);
            point.y = (float) (xCentered * sin + yCentered * cos + py);
        }
    }

	/**
	 * softAssert only logs and lets execution continue; hardAssert below throws instead.
	 */
	public static void softAssert(boolean cond) {
		if (!cond) {
			AppLog.logError("Assert fail");
		}
	}

	public static void hardAssert(boolean cond) {
		if (!cond) {
			throw new RuntimeException("Assert fail");
		}
	}

    /**
     * @param cond Predicate.
     * @return The first element satisfying the predicate, or null if none does.
     */
    public static<T> T find(Iterable<T> s, Function<T, Boolean> cond) {
        for (T v : s) {
            // cond returns a boxed Boolean, so a null result throws when unboxed.
            if (cond.apply(v)) {
                return v;
            }
        }
        return null;
    }

    public static float clamp(float v, float min, float max) {
        // min is applied before max, so when min > max the result is max: clamp(5, 10, 3) first
        // sets v to 10, then returns 3.
        if (v < min) {
            v = min;
        }
        return v > max ? max : v;
    }

    @SafeVarargs
    public static<T> boolean containsEqual(T v, T... arr) {
        for (T vv : arr) {
            // Calls equals on v, so v must not be null; null elements in arr just compare unequal.
            if (v.equals(vv)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The element at idx, or null when idx is outside the array; unlike clampedGet nothing is
     * clamped.
     */
    public static<T> T elementAt(T[] arr, int idx) {
        return idx >= 0 && idx < arr.length ? arr[idx] : null;
    }

    /**
     * Index of the first element equal to value, or -1 when there is none.
     */
    public static int firstIndexOf(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            // Calls equals on each element, so a null element before a match throws.
            if (arr[i].equals(value)) return i;
        }
        return -1;
    }

    public static<T> T clampedGet(T[] arr, int idx) {
        // An empty array throws; otherwise an out-of-range index is logged and clamped, so on a
        // length-3 array idx -2 reads element 0 and idx 7 reads element 2.
        if (arr.length < 1) {
            throw new IllegalArgumentException("Array index out of bounds. No elements.");
        }
        if (idx < 0) {
            AppLog.logError("Array index above bounds. Clamping.");
            idx = 0;
        }
        if (idx >= arr.length) {
            AppLog.logError("Array index below bounds. Clamping.");
            idx = arr.length - 1;
        }
        return arr[idx];
    }

    /** Comparing using {@link Object#equals(Object)} */
    public static boolean sameElements(Iterable a, List b) {
        boolean abEq = true;
        Iterator aIt = a.iterator();
        Iterator bIt = b.iterator();

        // Walks both sequences in step and stops at the first unequal pair or when b runs out
        // first.
        while (aIt.hasNext()) {
            if (bIt.hasNext() && aIt.next().equals(bIt.next())) {
                continue;
            }
            abEq = false;
            break;
        }
        // Catches b being longer: [1, 2] against [1, 2, 3] passes the loop, but b still has an
        // element, so the result is false.
        abEq = abEq && !bIt.hasNext();
        return abEq;
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // Example: (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static String joinWithSpaces(String... values) {
        StringBuilder builder = new StringBuilder();
        for (var value : values) {
            // The separator depends on what has been written so far, so a leading empty string
            // adds no space: ("", "b") yields "b", while ("a", "b") yields "a b".
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static String toHexColorString(int color, boolean includeAlpha) {
        if (includeAlpha) {
            // %X prints the int as unsigned 32-bit hex, so 0xFF112233 becomes "#FF112233"; masking
            // below drops alpha and gives "#112233".
            return String.format("#%08X", color);
        }
        else {
            return String.format("#%06X", color & 0x00FFFFFF);
        }
    }

    /** Gets human-readable string for debug purposes. */
    public static String describeObject(Object obj) {
        // identityHashCode ignores any overridden hashCode, so two equal objects still get
        // different labels; a null obj throws.
        return obj.getClass().getSimpleName() + "@" + System.identityHashCode(obj);
    }
}
