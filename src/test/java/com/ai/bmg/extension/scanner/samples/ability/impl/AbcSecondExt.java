/*
 * Ability-specific implementation of SecondExt for ability code abc, next to the default
 * DefaultSecondExt.
 */
package com.ai.bmg.extension.scanner.samples.ability.impl;

import com.ai.bmg.common.extension.annotation.AIAbilityExtImpl;
import com.ai.bmg.extension.scanner.samples.ability.sdk.SecondExt;

@AIAbilityExtImpl(abiCode = "abc")
public class AbcSecondExt implements SecondExt {
    public void third() {
    }
}
