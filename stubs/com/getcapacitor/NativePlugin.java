/* Stand-in for Capacitor: the older plugin annotation, with the request codes whose Activity results the plugin takes. */
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
    String name() default "";

    int[] requestCodes() default {};
}
