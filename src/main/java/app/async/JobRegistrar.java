/*
 * Job that also accepts JobSupport nodes through registerNode.
 */
package app.async;

public interface JobRegistrar extends Job {
    void registerNode(JobSupport node);
}
