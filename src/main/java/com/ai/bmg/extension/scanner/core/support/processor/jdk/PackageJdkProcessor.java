/*
 * Adds the package name of each scanned class to a list that the caller supplies, one entry per
 * class, so duplicate names stay in the list.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.List;

/**
 * @Version Description：类所在包信息处理
 */
public class PackageJdkProcessor<C,M,F,A extends MetadataAdapter,R>
    implements Processor<C,M,F,A,R> {

    /**
     * 每个被扫描类的包名（可重复）
     */
    private final List packageList;

    public PackageJdkProcessor(List packageList){
        this.packageList = packageList;
    }

    //当前被扫描的类对象、该对象的方法、该类的字段、classFile适配器、当前被扫描的类路径
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        String classPath = metadataAdapter.getClassName(cls);
        // 默认包下的类没有包名
        int index = classPath.lastIndexOf('.');
        // a.b.C and a.b.C$D both yield a.b; a name with no dot gives -1 and adds nothing.
        if(index > 0){
            packageList.add(classPath.substring(0, index));
        }
        return null;
    }

    public List getPackageList() {
        return packageList;
    }
}
