/*
 * Declares an empty marker annotation that can be placed only on fields and stays readable through
 * reflection at run time.
 */
package com.meldelia.levelup.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for fields.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  ElementType.FIELD,
})
public @interface FieldMarker { }
