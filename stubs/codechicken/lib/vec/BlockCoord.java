package codechicken.lib.vec;

/** Stand-in for the multipart library's block position: x, y, z and a step toward a side. */
public class BlockCoord {

    public int x;
    public int y;
    public int z;

    public BlockCoord(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves one block toward the game's side: 0 y-1, 1 y+1, 2 z-1, 3 z+1, 4 x-1, 5 x+1. */
    public BlockCoord offset(int side) {
        int step = (side & 1) * 2 - 1;
        if (side < 2) y += step;
        else if (side < 4) z += step;
        else x += step;
        return this;
    }
}
