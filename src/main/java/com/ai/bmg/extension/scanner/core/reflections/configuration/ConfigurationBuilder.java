/*
 * Holds the settings a Reflections scan reads: one scanner, the URL collection, class loaders and
 * an optional thread pool, set through chained methods that return the builder. Adding a scanner
 * also gives it this builder as its configuration, which is how the scanner later reaches the
 * metadata adapter. The adapter is not kept here; each request looks it up through
 * ExtensionComponent, so the metadataAdapter field is not read by this class.
 */
package com.ai.bmg.extension.scanner.core.reflections.configuration;

import com.ai.bmg.common.ExtensionComponent;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 配置信息
 *
 */
public class ConfigurationBuilder implements Configuration {

    private Scanner scanner;
    private Collection<URL> urls;
    protected MetadataAdapter metadataAdapter;
    private ExecutorService executorService;
    protected List<ClassLoader> classLoaders;

    /**
     * 设置扫描类型
     *
     * @param scanner scanner
     * @return this
     */
    public ConfigurationBuilder addScanner(Scanner scanner) {
        // Only one scanner is held, so a second call replaces the first; the argument must be
        // non-null because setConfiguration is called on it.
        this.scanner = scanner;
        this.scanner.setConfiguration(this);
        return this;
    }

    /**
     * 设置 VFS url
     *
     * @param urls urls
     * @return this
     */
    public ConfigurationBuilder setUrls(Collection<URL> urls) {
        this.urls = urls;
        return this;
    }

    public ConfigurationBuilder setClassLoaders(List<ClassLoader> classLoaders) {
        this.classLoaders = classLoaders;
        return this;
    }

    /**
     * 返回元数据适配器
     *
     * @return metadataAdapter
     */
    @Override
    public MetadataAdapter getMetadataAdapter() {
        return ExtensionComponent.getComponent(MetadataAdapter.class);
    }

    /**
     * Private, so a pool can only be installed through useParallelExecutor.
     */
    private ConfigurationBuilder setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public ConfigurationBuilder useParallelExecutor() {
        return useParallelExecutor(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Executors.newFixedThreadPool rejects a count below 1 with IllegalArgumentException. The
     * threads are daemon threads, so they do not keep the JVM alive, and they are numbered from 1:
     * "org.reflections-scanner-1", "org.reflections-scanner-2", and so on.
     */
    public ConfigurationBuilder useParallelExecutor(int availableProcessors) {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicLong threadIndex = new AtomicLong(0);
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "org.reflections-scanner-" + threadIndex.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        setExecutorService(Executors.newFixedThreadPool(availableProcessors, threadFactory));
        return this;
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public ClassLoader[] getClassLoaders() {
        // Builds a new array on each call, and returns null rather than an empty array when no
        // list was set.
        return classLoaders == null ? null : classLoaders.toArray(new ClassLoader[0]);
    }

    @Override
    public Scanner getScanner() {
        return scanner;
    }

    @Override
    public Collection<URL> getUrls() {
        return urls;
    }
}
