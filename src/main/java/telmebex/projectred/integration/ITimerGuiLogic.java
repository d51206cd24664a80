package telmebex.projectred.integration;

/** A gate whose interval can be edited. */
public interface ITimerGuiLogic {

    /** The public interval in ticks. */
    int getTimerMax();

    /** Sets the public interval in ticks and requests a save. */
    void setTimerMax(IGatePart gate, int ticks);
}
