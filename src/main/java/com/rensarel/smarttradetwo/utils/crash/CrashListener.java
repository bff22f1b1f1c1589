package com.rensarel.smarttradetwo.utils.crash;

import java.io.File;

/**
 *
 * 程序崩溃生成 日志文件后的回调方法 ， 例如在 此方法中上传日志文件
 */
public interface CrashListener {

    /**
     * Receives the log file once it is written, for example to upload it.
     */
    void afterSaveCrash(File file);
}
