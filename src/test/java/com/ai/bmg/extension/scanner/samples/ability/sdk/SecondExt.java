/*
 * Extension interface declaring a single extension point, EXT_3, on third.
 */
package com.ai.bmg.extension.scanner.samples.ability.sdk;

import com.ai.bmg.common.extension.annotation.AIExtension;

public interface SecondExt {
    @AIExtension(code = "EXT_3")
    void third();
}
