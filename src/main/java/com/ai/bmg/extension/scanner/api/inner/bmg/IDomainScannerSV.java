package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

/**
 * Collects the extension points of domain services, one map per CSV service class.
 */
public interface IDomainScannerSV {
    /**
     * 领域定制点采集
     * @param path
     * @param classList
     * @return List<Map>
     * @throws Exception
     */
    List<Map> domainScanner(String path,List<String> classList)
            throws Exception;
}
