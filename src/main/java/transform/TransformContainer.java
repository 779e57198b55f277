package transform;

public interface TransformContainer {
    /** Removes specified child without performing parent layout. */
    void removeChild(TransformChild c);

    /**
     * Index i must lie in 0..getChildNum(), and later children shift up by one.
     */
    void addChild(TransformChild c, int i);

    void removeChildAt(int index);

    TransformChild getChild(int i);

    int getChildNum();
}
