/*
 * Default implementation of OrderService: calc returns its first argument unchanged, and level
 * always returns A.
 */
package com.ai.bmg.extension.scanner.samples.domain;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;

@AIDefaultExtImpl
public class DefaultOrderService implements OrderService {
    public int calc(int a, String b) {
        return a;
    }

    public String level() {
        return "A";
    }
}
