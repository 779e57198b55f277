/*
 * Holds two count maps, one with Object keys for latency samples and one keyed by CanonicalCode,
 * and rejects null for either. The maps are stored as passed in, and equality and hashing are
 * defined from both.
 */
package app.trace;

import io.opencensus.trace.Status;

import java.util.Map;

public final class PerSpanNameSummary extends SpanSummary.SampledSpanCounts {
    public final Map<Object, Integer> latencySampledCounts;
    public final Map<Status.CanonicalCode, Integer> errorSampledCounts;

    public PerSpanNameSummary(
            Map</*@realtLatency*/Object, Integer> latencySampledCounts,
            Map<Status.CanonicalCode, Integer> errorSampledCounts) {
        if (latencySampledCounts == null) {
            throw new NullPointerException("Null numbersOfLatencySampledSpans");
        }
        this.latencySampledCounts = latencySampledCounts;
        if (errorSampledCounts == null) {
            throw new NullPointerException("Null numbersOfErrorSampledSpans");
        }
        this.errorSampledCounts = errorSampledCounts;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any SampledSpanCounts, not only this class, and compares both maps through the
        // getters.
        if (o instanceof SpanSummary.SampledSpanCounts) {
            SpanSummary.SampledSpanCounts that = (SpanSummary.SampledSpanCounts) o;
            return latencySampledCounts.equals(that.getLatencySampledCounts())
                    && errorSampledCounts.equals(that.getErrorSampledCounts());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Precedence makes this ((latency ^ 1000003) * 1000003) ^ error, so objects whose two maps
        // are equal get equal hashes, as equals needs.
        return (latencySampledCounts.hashCode() ^ 1000003) * 1000003 ^ errorSampledCounts.hashCode();
    }

    @Override
    public final Map<Status.CanonicalCode, Integer> getErrorSampledCounts() {
        return errorSampledCounts;
    }

    @Override
    public final Map<Object, Integer> getLatencySampledCounts() {
        return latencySampledCounts;
    }

    @Override
    public final String toString() {
        return "PerSpanNameSummary{numbersOfLatencySampledSpans=" + latencySampledCounts
                + ", numbersOfErrorSampledSpans=" + errorSampledCounts + "}";
    }
}
