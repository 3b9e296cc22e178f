/*
 * Immutable value pairing an integer kind with X and Y float offsets, all set once by the
 * constructor.
 */
package zd;

public class LayoutSpec {

    public final int kind;
    public final float offsetX;
    public final float offsetY;


    public LayoutSpec(int kind, float offsetX, float offsetY) {
        this.kind = kind;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
