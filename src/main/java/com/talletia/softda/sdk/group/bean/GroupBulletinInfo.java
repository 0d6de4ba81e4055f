/*
 * Plain holder for one group bulletin: the editor's URI and name, the edit time, a summary, and
 * the file URL and paths. Its toString builds a single log line.
 */
package com.talletia.softda.sdk.group.bean;

public class GroupBulletinInfo
{
    /**
     * 群公告编辑者的 URI
     */
    public String editorUri;
    /**
     * 群公告编辑者的名字
     */
    public String editorName;
    /**
     * 群公告编辑的时间
     */
    public String editTime;
    /**
     *  群公告摘要
     */
    public String summary;
    /**
     * 群公告文件 URL
     */
    public String fileUrl;
    /**
     * 群公告文件路径
     */
    public String filePath;
    /**
     * 群公告当前文件路径
     */
    public String curFilePath;


    /**
     * Every field is printed as is, and a null prints as the text null; curFilePath appears under
     * the label cunFilePath, so search logs for that label.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupBulletinInfo{");
        sb.append("editorUri='").append(this.editorUri).append('\'');
        sb.append(", editorName='").append(this.editorName).append('\'');
        sb.append(", editTime='").append(this.editTime).append('\'');
        sb.append(", summary='").append(this.summary).append('\'');
        sb.append(", fileUrl='").append(this.fileUrl).append('\'');
        sb.append(", filePath='").append(this.filePath).append('\'');
        sb.append(", cunFilePath='").append(this.curFilePath).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
