/*
 * Abstract CompletionNode base extended by ChildHandleNode and InvokeOnceHandler.
 */
package app.async;

public abstract class HandlerNode extends CompletionNode {
}
