package com.gtnewhorizons.horizonqa.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Stand-in for the HorizonQA game-test host: events run in order, as far as they can each tick. */
public class GameTestSequence {

    private final GameTestHelper helper;
    private final List<BooleanSupplier> events = new ArrayList<>();
    private long reached = -1;

    GameTestSequence(GameTestHelper helper) { this.helper = helper; }

    public GameTestSequence thenExecute(String name, Runnable action) {
        return then(() -> {
            check(name, action);
            return true;
        });
    }

    public GameTestSequence thenWaitUntil(String name, int ticks, Runnable check) {
        return then(() -> {
            try {
                check.run();
                return true;
            } catch (AssertionError e) {
                if (now() - reached < ticks) return false;
                throw new AssertionError(name + ": " + e.getMessage());
            }
        });
    }

    public GameTestSequence thenIdle(int ticks) { return then(() -> now() - reached >= ticks); }

    public GameTestSequence thenSucceed() {
        return then(() -> {
            helper.succeed();
            return true;
        });
    }

    private GameTestSequence then(BooleanSupplier event) {
        events.add(event);
        return this;
    }

    private long now() { return helper.getWorld().func_82737_E(); }

    void run() {
        while (!events.isEmpty() && !helper.passed) {
            if (reached < 0) reached = now();
            if (!events.get(0).getAsBoolean()) return;
            events.remove(0);
            reached = -1;
        }
    }

    static void check(String name, Runnable check) {
        try {
            check.run();
        } catch (AssertionError e) {
            throw new AssertionError(name + ": " + e.getMessage());
        }
    }
}
