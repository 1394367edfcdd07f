/*
 * Runtime-visible class marker that declares a business ability, so that reflection can read its
 * code during a scan.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 商业能力：code 须与所在 jar 包名（不含 .jar）一致
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AIAbility {
    String code();
    String name() default "";
}
