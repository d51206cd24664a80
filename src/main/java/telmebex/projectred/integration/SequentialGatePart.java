package telmebex.projectred.integration;

/** A world gate that keeps state of its own: timers, counters, the synchronizer. */
public class SequentialGatePart extends GatePart {

    public GateLogic getLogicSequential() {
        return getLogic();
    }
}
