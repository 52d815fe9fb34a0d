package com.obrario.libbase.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe 定义有的api接口使用哪个base url config
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Singleton {
    /**
     * 使用的配置key
     * 配置map的值
     */
    public String configKey() default "";

    /**
     * 使用直接指定的url
     *
     * 优先级：先找url是否有定义
     *       然后找configKey
     */
    public String url() default "";
}
