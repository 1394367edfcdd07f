package com.ai.bmg.extension.scanner.api.inner.bmg;

import java.util.List;

/**
 * Lists the distinct packages of the classes in the given files.
 */
public interface IPackageScannerSV {
    /**
     * 应用软件包扫描
     * @param path
     * @param classList
     * @return List<String>
     * @throws Exception
     */
    List<String> packageScanner(String path,List<String> classList)
            throws Exception;
}
