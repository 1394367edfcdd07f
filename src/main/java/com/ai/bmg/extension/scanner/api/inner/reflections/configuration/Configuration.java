/*
 * Supplies a Reflections scan with its inputs: the URLs to scan, the metadata adapter, the
 * executor service, the scanner to apply and the class loaders used to resolve classes.
 * Implementations only expose these settings through getters.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.configuration;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;

import java.net.URL;
import java.util.Collection;
import java.util.concurrent.ExecutorService;

/**
 * <p>a configuration interface for {@link Reflections}</p>
 * <p>it is used in {@link Reflections#Reflections(com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration)}
 */
public interface Configuration {
    Collection<URL> getUrls();
    MetadataAdapter getMetadataAdapter();
    ExecutorService getExecutorService();
    Scanner getScanner();
    ClassLoader[] getClassLoaders();
}
