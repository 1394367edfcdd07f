package com.ai.bmg.extension.scanner.api.inner.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;

/**
 * 处理器：每个被扫描的类依次交给各处理器，处理器把结果收集到自己持有的集合中
 */
public interface Processor<C,M,F,A extends MetadataAdapter,R> {
    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    R process(C cls, M mth, F field, A metadataAdapter, String dirName);
}
