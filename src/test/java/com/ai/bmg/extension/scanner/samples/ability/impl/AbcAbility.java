/*
 * Sample ability abc with three activities: ACT_1 bound to FirstExt, ACT_FLOW delegating through
 * AbcFlow, and ACT_BOTH bound to both FirstExt and SecondExt. Scanning it covers a single
 * extension class, a flow, and several extension classes on one activity.
 */
package com.ai.bmg.extension.scanner.samples.ability.impl;

import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.common.extension.annotation.AIActivity.AIActivityType;
import com.ai.bmg.extension.scanner.samples.ability.sdk.FirstExt;
import com.ai.bmg.extension.scanner.samples.ability.sdk.SecondExt;

@AIAbility(code = "abc", name = "ABC")
public class AbcAbility {
    @AIActivity(code = "ACT_1", extensionClasses = FirstExt.class)
    private String order;

    @AIActivity(code = "ACT_FLOW", activityType = AIActivityType.FLOW, flowClasses = AbcFlow.class)
    private String flow;

    @AIActivity(code = "ACT_BOTH", extensionClasses = {FirstExt.class, SecondExt.class})
    private String both;
}
