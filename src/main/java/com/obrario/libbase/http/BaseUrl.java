/*
 * Marks a type as an HTTP DAO: url sets its base URL, or key looks one up in HttpManager.
 */
package com.obrario.libbase.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
    String key() default "";

    String url() default "";
}
