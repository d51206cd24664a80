package com.gtnewhorizons.horizonqa.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the HorizonQA game-test host: marks a static game test method. */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {

    String template();

    int timeoutTicks();
}
