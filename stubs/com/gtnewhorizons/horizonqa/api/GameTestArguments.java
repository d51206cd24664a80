package com.gtnewhorizons.horizonqa.api;

/** Stand-in for the HorizonQA game-test host: one named case, its values passed after the helper. */
public class GameTestArguments {

    public final String name;
    public final Object[] args;

    private GameTestArguments(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    public static GameTestArguments named(String name, Object first, Object... rest) {
        Object[] args = new Object[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return new GameTestArguments(name, args);
    }
}
