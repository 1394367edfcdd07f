/*
 * Runtime-visible class marker; its required busiIdeCode ties the implementation class to a
 * business identity such as T1.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 租户定制实现
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AITenantExtImpl {
    String busiIdeCode();
}
