package com.ai.bmg.extension.scanner.api.inner.reflections.vfs;

/**
 * 目录中的文件
 */
public interface VfsFile {
    /** 文件名，如 C.class */
    String getName();
    /** 相对目录的路径，如 a/b/C.class */
    String getRelativePath();
}
