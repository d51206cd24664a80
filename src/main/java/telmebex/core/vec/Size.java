/*
 * Immutable board dimensions that compare, hash and print by width and height.
 */
package telmebex.core.vec;

/** The width and height of a circuit board. */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        // A width of 2 and a height of 3 hash to 2 * 31 + 3 = 65.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        // A 16 by 8 board prints as 16x8.
        return width + "x" + height;
    }
}
