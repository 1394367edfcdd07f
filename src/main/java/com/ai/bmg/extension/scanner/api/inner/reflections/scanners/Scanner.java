/*
 * Contract for a scanner that receives its configuration, decides from a string whether it accepts
 * a file, and scans a VfsFile, optionally with extra class loaders.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

public interface Scanner {
    void setConfiguration(Configuration configuration);
    boolean acceptsInput(String file);
	public Object scan(VfsFile file, Object classObject, String jarSign);
    Object scan(VfsFile file, Object classObject, String jarSign,ClassLoader... loaders);
}
