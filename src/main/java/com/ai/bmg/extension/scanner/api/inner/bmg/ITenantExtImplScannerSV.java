package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

/**
 * Collects the customization points of tenant implementation classes, one map per result.
 */
public interface ITenantExtImplScannerSV {
    /**
     * 租户定制实现层定制点采集
     * @param path
     * @param classList
     * @return List<Map>
     * @throws Exception
     */
    List<Map> tenantScanner(String path,List<String> classList)
            throws Exception;
}
