/*
 * Runtime-visible class marker whose required serviceCode names a domain service, such as SVC1 in
 * the domain scanner test.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 领域服务
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AIForCSV {
    String serviceCode();
}
