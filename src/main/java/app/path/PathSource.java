/*
 * Lets an object send its path drawing commands to a given PathWriter.
 */
package app.path;

public interface PathSource {

    void writeTo(PathWriter writer);

}
