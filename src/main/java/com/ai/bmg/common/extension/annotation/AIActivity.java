/*
 * Runtime-visible field marker that describes a business activity. activityType tells a plain
 * activity from a flow, and a flow lists its flow classes.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务活动：标注在商业能力或流程类的字段上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AIActivity {
    String code();
    String name() default "";
    String serviceCode() default "";
    AIActivityType activityType() default AIActivityType.ACTIVITY;
    /** 流程活动包含的流程类 */
    Class[] flowClasses() default {};
    /** 活动使用的定制点接口 */
    Class[] extensionClasses() default {};

    /**
     * ACTIVITY is the default when activityType is omitted.
     */
    enum AIActivityType { ACTIVITY, FLOW }
}
