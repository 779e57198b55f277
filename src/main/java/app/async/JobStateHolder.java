/*
 * Wrapper that holds one JobState in a final field.
 */
package app.async;

public final class JobStateHolder {
    public final JobState state;

    public JobStateHolder(JobState state) {
        this.state = state;
    }
}
