package telmebex.projectred.fabrication;

/** A circuit gate whose interval can be edited. */
public interface ITimerGuiLogic extends telmebex.projectred.integration.ITimerGuiLogic {}
