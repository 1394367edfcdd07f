/*
 * Extension interface whose two methods declare extension codes EXT_1 and EXT_2.
 */
package com.ai.bmg.extension.scanner.samples.ability.sdk;

import com.ai.bmg.common.extension.annotation.AIExtension;

public interface FirstExt {
    @AIExtension(code = "EXT_1")
    void first();

    @AIExtension(code = "EXT_2")
    void second();
}
