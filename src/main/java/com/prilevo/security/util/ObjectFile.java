package com.prilevo.security.util;

import java.io.File;

/**
 * 文件与目录操作
 */
public class ObjectFile {

    /**
     * 删除文件，返回文件是否已不存在
     */
    public static boolean isDelete(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 判断目录是否存在，不存在则创建，返回目录是否已存在
     */
    public static boolean isFileExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        file.mkdirs();
        return false;
    }
}
