package com.gtnewhorizons.horizonqa.api;

/** Stand-in for the HorizonQA game-test host: an absolute block position. */
public class TestPos {

    private final int x, y, z;

    TestPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int x() { return x; }

    public int y() { return y; }

    public int z() { return z; }
}
