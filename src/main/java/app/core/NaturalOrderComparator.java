package app.core;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Comparator to sort strings treating common strings of numbers as numbers (e.g., "2" comes before "10").
 */
public final class NaturalOrderComparator implements Comparator<String> {

	// Splits at every boundary between digit and non-digit runs
	public static final Pattern DIGIT_BOUNDARY = Pattern.compile("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

	/**
	 * Nulls sort first; two nulls are equal.
	 */
	public static int compareNatural(String s1,
	                                 String s2) {
		if (s1 == null || s2 == null) {
			return s1 == null ? (s2 == null ? 0 : -1) : 1;
		}


		// The lookarounds split without dropping characters, e.g. "file10b" gives ["file", "10",
		// "b"].
		String[] segments1 = DIGIT_BOUNDARY.split(s1);
		String[] segments2 = DIGIT_BOUNDARY.split(s2);

		int length = Math.min(segments1.length, segments2.length);

		for (int i = 0;
		     i < length;
		     i++) {
			String seg1 = segments1[i];
			String seg2 = segments2[i];

			int result;

			// Handle numeric segments
			if (!seg1.isEmpty() && !seg2.isEmpty() && seg1.charAt(0) >= '0' && seg1.charAt(0) <= '9'
					&& seg2.charAt(0) >= '0' && seg2.charAt(0) <= '9') {
				try {
					// BigInteger avoids overflow on long digit runs.
					BigInteger num1 = new BigInteger(seg1);
					BigInteger num2 = new BigInteger(seg2);
					result = num1.compareTo(num2);
				} catch (NumberFormatException e) {
					result = 0; // Unable to parse as numbers, fallback to string comparison
				}
			} else {
				result = 0;
			}

			// Equal numbers like "01" and "1" still differ by string order, so "01" comes first.
			if (result == 0) {
				// Fall back to lexicographic comparison
				result = seg1.compareTo(seg2);
			}

			if (result != 0) {
				return result;
			}
		}

		// If equal up to the length of the shorter segment, the longer one should be considered larger
		return segments1.length - segments2.length;
	}

	@Override
	public int compare(String o1,
	                   String o2) {
		return compareNatural(o1, o2);
	}
}
