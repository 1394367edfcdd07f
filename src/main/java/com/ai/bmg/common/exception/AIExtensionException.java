/*
 * Unchecked exception thrown by the extension framework, with an optional cause that it wraps.
 */
package com.ai.bmg.common.exception;

/**
 * 扩展框架异常
 */
public class AIExtensionException extends RuntimeException {

    public AIExtensionException(String message) {
        super(message);
    }

    public AIExtensionException(String message, Throwable cause) {
        super(message, cause);
    }
}
