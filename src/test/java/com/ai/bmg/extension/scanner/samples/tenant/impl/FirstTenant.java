package com.ai.bmg.extension.scanner.samples.tenant.impl;

import com.ai.bmg.common.extension.annotation.AITenantExtImpl;
import com.ai.bmg.extension.scanner.samples.tenant.sdk.TenantExtension;

import java.util.RandomAccess;

/** RandomAccess comes first in a HashSet of the two interface names. */
@AITenantExtImpl(busiIdeCode = "T1")
public class FirstTenant implements TenantExtension, RandomAccess {
    /**
     * Both TenantExtension methods are implemented here; RandomAccess adds no methods.
     */
    public void first() {
    }

    public void second() {
    }
}
