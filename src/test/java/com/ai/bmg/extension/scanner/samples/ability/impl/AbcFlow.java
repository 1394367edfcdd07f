/*
 * Flow class named by ACT_FLOW in AbcAbility; its one step, ACT_2, binds SecondExt.
 */
package com.ai.bmg.extension.scanner.samples.ability.impl;

import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.extension.scanner.samples.ability.sdk.SecondExt;

public class AbcFlow {
    @AIActivity(code = "ACT_2", extensionClasses = SecondExt.class)
    private String step;
}
