package com.gtnewhorizons.horizonqa.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the HorizonQA game-test host: names the static method that lists a test's cases. */
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodSource {

    String value();
}
