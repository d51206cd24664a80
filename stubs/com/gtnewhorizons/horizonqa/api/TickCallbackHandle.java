package com.gtnewhorizons.horizonqa.api;

/** Stand-in for the HorizonQA game-test host: a per-tick check that can be switched on and off. */
public class TickCallbackHandle {

    private final String name;
    private final Runnable check;
    private boolean enabled;

    TickCallbackHandle(String name, Runnable check) {
        this.name = name;
        this.check = check;
    }

    public void enable() { enabled = true; }

    public void disable() { enabled = false; }

    void run() {
        if (enabled) GameTestSequence.check(name, check);
    }
}
