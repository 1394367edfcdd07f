/*
 * Default implementation of TenantExtension, whose first and second methods, EXT_1 and EXT_2, do
 * nothing.
 */
package com.ai.bmg.extension.scanner.samples.tenant.sdk;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;

@AIDefaultExtImpl
public class DefaultTenantExtension implements TenantExtension {
    public void first() {
    }

    public void second() {
    }
}
