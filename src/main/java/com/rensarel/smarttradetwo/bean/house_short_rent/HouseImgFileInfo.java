/*
 * Describes one house image: its file path, a sort number, and an int file-type code that
 * corresponds to HouseImgFileType.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

/**
 * 图片详细信息
 */
public class HouseImgFileInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String filePath;//文件路径
    /**
     * The sort number is only stored. Ordering by it is left to callers, and duplicate numbers are
     * not rejected.
     */
    private int sortNumber;//排列顺序
    private int fileType;//图片类型，对应HouseImgFileType

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
