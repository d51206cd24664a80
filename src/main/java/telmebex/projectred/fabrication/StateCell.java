package telmebex.projectred.fabrication;

/** The state cell logic as a circuit gate holds it. */
public class StateCell extends telmebex.projectred.integration.StateCell implements ITimerGuiLogic {}
