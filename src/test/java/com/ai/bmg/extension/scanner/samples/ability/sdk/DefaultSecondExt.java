/*
 * Default implementation of SecondExt; its one method, third, does nothing.
 */
package com.ai.bmg.extension.scanner.samples.ability.sdk;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;

@AIDefaultExtImpl
public class DefaultSecondExt implements SecondExt {
    public void third() {
    }
}
