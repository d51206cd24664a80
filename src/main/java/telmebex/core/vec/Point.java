package telmebex.core.vec;

/** A cell on a circuit board. */
public class Point {

    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The neighbouring cell in a direction: 0 up (y-1), 1 right (x+1), 2 down (y+1), 3 left (x-1). */
    public Point offset(int dir) {
        return new Point(x + (dir == 1 ? 1 : dir == 3 ? -1 : 0), y + (dir == 2 ? 1 : dir == 0 ? -1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }
}
