package telmebex.projectred.fabrication;

/** The counter logic as a circuit gate holds it. */
public class Counter extends telmebex.projectred.integration.Counter {}
