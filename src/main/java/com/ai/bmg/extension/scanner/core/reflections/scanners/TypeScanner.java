/*
 * Scans at class level only: each class goes to every processor in list order, with a null method
 * and a null field.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.ArrayList;

/**
 * 类扫描器：把每个被扫描的类依次交给添加的处理器
 */
public class TypeScanner extends AbstractScanner {

    public TypeScanner() {
        this.processors = new ArrayList<Processor>();
    }

    @Override
    public void scan(final Object cls, final String dirName) {
        for (Processor classProcessor : processors) {
            // The return values are ignored; each processor keeps its results in the collection it
            // holds.
            classProcessor.process(cls, null, null, getMetadataAdapter(), dirName);
        }
    }
}
