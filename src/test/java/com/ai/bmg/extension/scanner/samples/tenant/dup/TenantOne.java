/*
 * One of two TenantExtension implementations in this package that share busiIdeCode T1, so a scan
 * of the package meets a duplicate tenant code.
 */
package com.ai.bmg.extension.scanner.samples.tenant.dup;

import com.ai.bmg.common.extension.annotation.AITenantExtImpl;
import com.ai.bmg.extension.scanner.samples.tenant.sdk.TenantExtension;

@AITenantExtImpl(busiIdeCode = "T1")
public class TenantOne implements TenantExtension {
    public void first() {
    }

    public void second() {
    }
}
