/*
 * Base for scanners. It decides whether an input string is scanned by asking the configuration's
 * metadata adapter. It turns a VfsFile into a class object through the same adapter, then passes
 * that object and the directory name to the subclass's scan(Object, String). setConfiguration must
 * run before any other method, since each of them reaches the adapter through the configuration;
 * ConfigurationBuilder.addScanner does this.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.util.List;

/**
 * 此类主要负责处理核心的扫描流程
 *
 */
public abstract class AbstractScanner implements Scanner {

    /**
     * Package-private so subclasses in this package can assign and iterate it; addProcessor
     * appends to whatever list has been assigned, so one must be set first.
     */
    List<Processor> processors;
    private Configuration configuration;

    /**
     * 添加处理器
     *
     * @return this
     * @param processor
     */
    public AbstractScanner addProcessor(Processor processor) {
        this.processors.add(processor);
        return this;
    }

    /**
     * 添加配置信息
     *
     * @param configuration configuration
     */
    @Override
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * 针对给定的输入是否接收（即是否进行扫描）
     *
     * @param input 输入
     * @return 是否接收扫描
     */
    @Override
    public boolean acceptsInput(String input){

        // 由元数据适配器判断
        return getMetadataAdapter().acceptsInput(input);

    }

    /**
     * 返回适配器
     *
     * @return 适配器
     */
    protected MetadataAdapter getMetadataAdapter(){
        // The adapter is fetched from the configuration on each call, so it is never cached here.
        return configuration.getMetadataAdapter();
    }

    /**
     * 处理文件
     *
     * @param file 待扫描文件
     * @param classObject class 对象
     * @param dirName 目录名
     * @return 处理过后返回对象，此时其实放的是一个 class
     */
    @Override
    public Object scan(final VfsFile file, Object classObject, final String dirName) {

        // A non-null class object is reused as given; adapter failures are wrapped with the file's
        // relative path so the failing file can be identified.
        if (classObject == null) {
            try {
                classObject = configuration.getMetadataAdapter().getOrCreateClassObject(file);
            } catch (Exception e) {
                throw new AIExtensionException("could not create class object from file " + file.getRelativePath(), e);
            }
        }

        //调用 扫描
        scan(classObject, dirName);

        return classObject;
    }

    @Override
    public Object scan(final VfsFile file, Object classObject, final String dirName, ClassLoader ... classLoader) {

        // Same flow as the overload above, but the class loaders are passed to the adapter; this
        // is the overload Reflections calls, always with a null class object.
        if (classObject == null) {
            try {
                classObject = configuration.getMetadataAdapter().getOrCreateClassObject(file, classLoader);
            } catch (Exception e) {
                throw new AIExtensionException("could not create class object from file " + file.getRelativePath(), e);
            }
        }

        scan(classObject, dirName);

        return classObject;
    }


    /**
     * Subclasses receive the adapter-built class object and the directory name the file came from.
     */
    public abstract void scan(final Object cls, final String dirName);
}
