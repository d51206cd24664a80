package telmebex.projectred.fabrication;

/** A torch on the board: it powers its neighbours. */
public class TorchICPart extends CircuitPart {

    @Override
    public int signalTo(int dir) {
        return 255;
    }

    @Override
    int id() {
        return 1;
    }
}
