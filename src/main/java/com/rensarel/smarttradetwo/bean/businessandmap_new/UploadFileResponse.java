/*
 * Read-only response holding stored file paths. getFilesPath returns the list itself, which is
 * null if none arrived.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paths of the files the server stored.
 */
public class UploadFileResponse implements Serializable {
    private ArrayList<String> filesPath;

    public ArrayList<String> getFilesPath() {
        return filesPath;
    }
}
