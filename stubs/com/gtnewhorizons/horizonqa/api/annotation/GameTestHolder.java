package com.gtnewhorizons.horizonqa.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the HorizonQA game-test host: a class of game tests, run when its mods are loaded. */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder {

    String value();

    String[] requiredMods();
}
