package telmebex.projectred.integration;

/** A one-shot timer: the falling edge on side 2 starts the count, and side 0 pulses when it ends. */
public class StateCell extends Timer {

    public StateCell() {
        super(0b0100, false);
    }
}
