/*
 * Records an image-viewing action: chat type and uri, image count, file, size, dimensions and a
 * big-picture flag, all strings with no defaults, so unset fields print as null.
 */
package com.talletia.softda.sdk.monitor.bean;

public class ViewImgInfo extends BaseInfo
{
    public String chatType;
    public String uri;
    public String imgCnt;
    public String imgFile;
    public String imgSize;
    public String imgDM;
    public String getBigPic;

    @Override
    public String toString() {
        return "ViewImgInfo{" +
                "chatType='" + chatType + '\'' +
                ", uri='" + uri + '\'' +
                ", imgCnt='" + imgCnt + '\'' +
                ", imgFile='" + imgFile + '\'' +
                ", imgSize='" + imgSize + '\'' +
                ", imgDM='" + imgDM + '\'' +
                ", getBigPic='" + getBigPic + '\'' +
                '}';
    }
}
