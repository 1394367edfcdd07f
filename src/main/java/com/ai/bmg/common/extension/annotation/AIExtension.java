/*
 * Runtime-visible method marker that holds an extension point's code and its descriptive
 * attributes for the scanner to collect.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定制点：标注在定制点接口的方法上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AIExtension {
    /**
     * code is the only attribute without a default, so every use must set it.
     */
    String code();
    String name() default "";
    /** 参数名称，逗号分隔 */
    String paramNames() default "";
    String group() default "";
    String groupName() default "";
    String implDesc() default "";
    /**
     * need and open are both false unless they are set.
     */
    boolean need() default false;
    boolean open() default false;
    /** 1:普通 2:枚举 3:多值 */
    int type() default 1;
    /** 枚举值，格式 key-value */
    String[] enumValue() default {};
}
