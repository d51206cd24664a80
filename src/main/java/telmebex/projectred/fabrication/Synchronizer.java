package telmebex.projectred.fabrication;

/** The synchronizer logic as a circuit gate holds it. */
public class Synchronizer extends telmebex.projectred.integration.Synchronizer {}
