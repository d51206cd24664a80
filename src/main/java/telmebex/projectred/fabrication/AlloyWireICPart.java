package telmebex.projectred.fabrication;

import telmebex.core.vec.Point;

/** A red alloy wire on the board: the strongest signal beside it, another wire's less one. */
public class AlloyWireICPart extends CircuitPart {

    private int signal;

    public int getSignal() {
        return signal;
    }

    @Override
    public int signalTo(int dir) {
        return signal;
    }

    @Override
    int id() {
        return 2;
    }

    @Override
    public void onAdded() {
        onNeighborChanged();
    }

    @Override
    public void onNeighborChanged() {
        int s = calculateSignal();
        if (s < signal) {
            // Dropping: go dark first, so that no neighbour wire can hand the old signal back.
            signal = 0;
            world.notifyNeighbors(new Point(x, y));
            s = calculateSignal();
        }
        if (s != signal) {
            signal = s;
            world.notifyNeighbors(new Point(x, y));
        }
    }

    private int calculateSignal() {
        int s = 0;
        for (int d = 0; d < 4; d++) s = Math.max(s, signalFrom(d, 1));
        return s;
    }
}
