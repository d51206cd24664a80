package telmebex.projectred.integration;

/**
 * What a gate logic sees of the gate that holds it, a world gate or a circuit gate alike. Relative
 * sides 0..3 turn with the gate's rotation.
 */
public interface IGatePart {

    long time();

    /** The signal coming in on a relative side, 0..255. */
    int getRedstoneInput(int r);

    /** Requests a save and notifies the neighbours that the outputs changed. */
    void onOutputChange();

    void markSave();
}
