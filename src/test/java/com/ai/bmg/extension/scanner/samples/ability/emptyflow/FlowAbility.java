/*
 * Sample ability flow whose one activity, ACT_1, is a FLOW activity that names no flow classes.
 */
package com.ai.bmg.extension.scanner.samples.ability.emptyflow;

import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.common.extension.annotation.AIActivity;
import com.ai.bmg.common.extension.annotation.AIActivity.AIActivityType;

@AIAbility(code = "flow")
public class FlowAbility {
    @AIActivity(code = "ACT_1", activityType = AIActivityType.FLOW)
    private String flow;
}
