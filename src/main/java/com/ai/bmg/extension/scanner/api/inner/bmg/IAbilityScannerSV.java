package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;
import java.util.Map;

/**
 * Collects business abilities with their activities and extension points, one map per ability.
 */
public interface IAbilityScannerSV {
    /**
     * 商业能力定制点采集
     * @param path
     * @param classList
     * @return List<Map>
     * @throws Exception
     */
    List<Map> abilityScanner(String path,List<String> classList)
            throws Exception;
}
