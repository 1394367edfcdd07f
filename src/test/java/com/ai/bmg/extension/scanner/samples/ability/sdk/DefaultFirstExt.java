/*
 * Default implementation of FirstExt, with empty bodies for extension points EXT_1 and EXT_2.
 */
package com.ai.bmg.extension.scanner.samples.ability.sdk;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;

@AIDefaultExtImpl
public class DefaultFirstExt implements FirstExt {
    public void first() {
    }

    public void second() {
    }
}
