package telmebex.projectred.fabrication;

/** The sequencer logic as a circuit gate holds it. */
public class Sequencer extends telmebex.projectred.integration.Sequencer implements ITimerGuiLogic {}
