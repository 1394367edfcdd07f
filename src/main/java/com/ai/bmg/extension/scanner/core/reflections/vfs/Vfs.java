/*
 * Opens a jar file right away and exposes its non-directory entries as VfsFile objects whose paths
 * are the entry names. The returned directory keeps the JarFile open until close is called, so the
 * caller has to close it after iterating.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 将 jar 文件 URL 转成可遍历的目录
 */
public abstract class Vfs {

    /**
     * 打开 jar 文件，列出其中的文件条目（不含目录条目）
     * @param url jar 文件的 URL
     * @return 目录
     */
    public static VfsDir fromURL(final URL url) {
        final JarFile jarFile;
        try {
            // File(URI) accepts only file: URLs; any failure, including a missing file, comes out
            // as AIExtensionException with the cause.
            jarFile = new JarFile(new File(url.toURI()));
        } catch (Exception e) {
            throw new AIExtensionException("could not open jar " + url, e);
        }
        return new VfsDir() {
            @Override
            public Iterable<VfsFile> getFiles() {
                // Each call reads the jar's entry table again into a new list, so the files can be
                // listed more than once while the jar is open.
                List<VfsFile> files = new ArrayList<VfsFile>();
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    final JarEntry entry = entries.nextElement();
                    // Directory entries such as a/b/ are dropped, so only files reach the scanner.
                    if (!entry.isDirectory()) {
                        files.add(new VfsFile() {
                            @Override
                            public String getName() {
                                String path = entry.getName();
                                // a/b/C.class gives C.class; an entry with no slash stays whole
                                // because lastIndexOf returns -1.
                                return path.substring(path.lastIndexOf('/') + 1);
                            }

                            @Override
                            public String getRelativePath() {
                                return entry.getName();
                            }
                        });
                    }
                }
                return files;
            }

            @Override
            public void close() {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    throw new AIExtensionException("could not close jar " + url, e);
                }
            }
        };
    }
}
