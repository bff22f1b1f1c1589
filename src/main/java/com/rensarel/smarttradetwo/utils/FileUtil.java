/*
 * Deletes a file, or a directory depth-first so that its children are gone before the directory
 * itself, since File.delete fails on a non-empty directory.
 */
package com.rensarel.smarttradetwo.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件或目录（连同其中的文件）
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
