/*
 * Runtime-visible type annotation that ServiceFactory reads to choose a service's base URL; url
 * takes precedence over key.
 */
package app.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Endpoint {
    String key() default "";

    String url() default "";
}
