/*
 * Runtime-visible class marker; its required abiCode ties the implementation class to a business
 * ability code.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 商业能力定制实现
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AIAbilityExtImpl {
    String abiCode();
}
