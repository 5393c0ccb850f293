/*
 * Mutable integer rectangle whose width and height are plain differences; left 10 and right 40
 * give width 30.
 */
package unnamed;

public final class BoundsRect {
    public int left, right, top, bottom;
    
    public final int getWidth() {
        return this.right - this.left;
    }
    
    public final int getHeight() {
        return this.bottom - this.top;
    }
}
