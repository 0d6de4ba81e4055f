/*
 * Groups the image paths found in one folder with that folder's path and display name. Paths keep
 * insertion order, the first one added serves as the cover, and the getter returns the live list,
 * so changes made by callers alter the bean.
 */
package com.talletia.truemeet.app.img;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ImageFolderInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 图片的文件夹路径
     */
    private  String FolderPath;

    /**
     * Stays "." until setFolderName is called.
     */
    private  String FolderName = ".";

    private  List<String> imagePathList  = new LinkedList<String>();


    public  void addImagePath(String path) {

        imagePathList.add(path);
    }

    public  String getCoverImagePath() {
        // An empty list returns null instead of throwing, so callers must handle folders with no
        // images.
        if(imagePathList != null && imagePathList.size() > 0) {
            return imagePathList.get(0);
        } else {
            return null;
        }
    }

    public  String getFolderName() {
        return FolderName ;
    }

    public  String getFolderPath() {
        return FolderPath ;
    }

    public  List<String>getImagePathList() {
        return imagePathList ;
    }

    public  int getImageToatlCount() {

        if(imagePathList == null){
            return 0 ;
        }
        return imagePathList.size();
    }
    /**
     * <br>功能简述: 设置改文件夹的名称
     * @param folderName
     */
    public  void setFolderName(String folderName) {

        FolderName = folderName ;

    }

    public  void setFolderPath(String folderPath) {
        FolderPath = folderPath ;

    }
}
