package telmebex.projectred.fabrication;

/** The timer logic as a circuit gate holds it. */
public class Timer extends telmebex.projectred.integration.Timer implements ITimerGuiLogic {}
