/*
 * Sample service SVC1 with two extension points: a type 1 method whose parameters are named x and
 * y, and a type 2 method with enum values A-Alpha and B-Beta.
 */
package com.ai.bmg.extension.scanner.samples.domain;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.extension.annotation.AIForCSV;

@AIForCSV(serviceCode = "SVC1")
public interface OrderService {
    @AIExtension(code = "EXT_1", paramNames = "x,y", type = 1)
    int calc(int a, String b);

    @AIExtension(code = "EXT_2", type = 2, enumValue = {"A-Alpha", "B-Beta"})
    String level();
}
