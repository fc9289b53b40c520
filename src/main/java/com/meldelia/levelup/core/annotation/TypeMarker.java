package com.meldelia.levelup.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for types. An optional value can be specified.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
  // Runtime retention lets reflection read both the marker and its value.
  ElementType.TYPE,
})
public @interface TypeMarker {
    /**
     * @return the value, empty by default
     */
    String value() default "";
}
