/*
 * Tenant extension interface with two extension points: EXT_1 on first and EXT_2 on second.
 */
package com.ai.bmg.extension.scanner.samples.tenant.sdk;

import com.ai.bmg.common.extension.annotation.AIExtension;

public interface TenantExtension {
    @AIExtension(code = "EXT_1")
    void first();

    @AIExtension(code = "EXT_2")
    void second();
}
