/*
 * Builds an AIExtensionException from a two-element code and message array and throws it, filling
 * named placeholders in the message first.
 */
package com.ai.bmg.common.exception;

import java.util.Collections;
import java.util.Map;

/**
 * 异常抛出工具：exception[0] 为异常编码，exception[1] 为带 {NAME} 占位符的异常信息。
 */
public class AIExtensionExceptionUtils {

    /**
     * With no parameters, any {NAME} placeholders stay in the message unchanged.
     */
    public static void throwException(String[] exception) {
        throwException(exception, Collections.<String, String>emptyMap());
    }

    /**
     * 抛出 AIExtensionException，信息为 编码:信息，其中每个 {NAME} 替换为 params.get(NAME)
     */
    public static void throwException(String[] exception, Map<String, String> params) {
        String message = exception[1];
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Message "x {N}" with N mapped to 3 becomes "x 3"; a null value becomes the text
            // null.
            message = message.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
        }
        throw new AIExtensionException(exception[0] + ":" + message);
    }
}
