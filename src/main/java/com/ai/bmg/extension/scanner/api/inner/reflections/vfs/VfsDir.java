/*
 * Lists the files of one opened jar; close releases the jar behind it.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.vfs;

/**
 * 被扫描的目录（jar 包）
 */
public interface VfsDir {
    Iterable<VfsFile> getFiles();
    void close();
}
