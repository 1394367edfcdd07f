/*
 * Tenant T2 implementation that declares no methods of its own and inherits both empty methods
 * from DefaultTenantExtension.
 */
package com.ai.bmg.extension.scanner.samples.tenant.impl;

import com.ai.bmg.common.extension.annotation.AITenantExtImpl;
import com.ai.bmg.extension.scanner.samples.tenant.sdk.DefaultTenantExtension;

@AITenantExtImpl(busiIdeCode = "T2")
public class SecondTenant extends DefaultTenantExtension {
}
