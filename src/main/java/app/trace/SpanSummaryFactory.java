/*
 * Factory base type; its default subclass creates one EmptySpanSummary per factory instance.
 */
package app.trace;

public abstract class SpanSummaryFactory {

    public static final class DefaultSpanSummaryFactory extends SpanSummaryFactory {
        public final SpanSummary.EmptySpanSummary emptySummary = new SpanSummary.EmptySpanSummary();
    }
}
