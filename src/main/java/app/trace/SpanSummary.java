package app.trace;

import io.opencensus.internal.Utils;

import io.opencensus.trace.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class SpanSummary {

    public static final class EmptySpanSummary extends SpanSummary {

        public final HashSet<String> spanNames = new HashSet<>();

        static {
            Map<Object, Integer> latencySampledCounts = Collections.emptyMap();
            Map<Status.CanonicalCode, Integer> errorSampledCounts = Collections.emptyMap();
            Utils.checkNotNull(latencySampledCounts, "numbersOfLatencySampledSpans");
            Map<Object, Integer> latencyCopy =
                    Collections.unmodifiableMap(new HashMap<>(latencySampledCounts));
            Utils.checkNotNull(errorSampledCounts, "numbersOfErrorSampledSpans");
            Map<Status.CanonicalCode, Integer> errorCopy =
                    Collections.unmodifiableMap(new HashMap<>(errorSampledCounts));
            new PerSpanNameSummary(latencyCopy, errorCopy);
        }
    }

    /**
     * Read-only view of per-span sample counts. Implementations compare by these two maps.
     */
    public abstract static class SampledSpanCounts {

        /**
         * Returns a {@code Map} with the spans that were sampled based on their CanonicalCode, grouped
         * by the CanonicalCode.
         *
         * @return a {@code Map} with the spans that were sampled based on their CanonicalCode, grouped
         *     by the CanonicalCode.
         */
        public abstract Map<Status.CanonicalCode, Integer> getErrorSampledCounts();

        /**
         * Returns a {@code Map} with the spans that were sampled based on their latency.
         *
         * @return a {@code Map} with the spans that were sampled based on their latency.
         */
        public abstract Map<Object, Integer> getLatencySampledCounts();

    }
}
