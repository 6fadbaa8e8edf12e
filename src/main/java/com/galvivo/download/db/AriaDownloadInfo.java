/*
 * Holds one download task's record as a DBFlow model: a status code, total and downloaded byte
 * counts, names, URLs, paths, display text, a JSON string and two long timestamps. Lombok supplies
 * every getter and setter, and AriaDownloadInfo_Table uses them to bind and load rows.
 */
package com.galvivo.download.db;

import com.galvivo.download.xdown.XDownloadStatus;
import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

public class AriaDownloadInfo extends BaseModel {

    /** DB_INFO **/

    @Getter @Setter private int id;

    /**
     * 任务状态
     */
    @XDownloadStatus.Status
    @Getter
    @Setter
    private int status;
    /**
     * 总大小
     */
    @Getter @Setter private long totalSize;
    /**
     * 下载大小
     */
    @Getter @Setter private long downSize;
    /**
     * 文件名称
     */
    @Getter @Setter private String name;
    /**
     * 下载地址
     */
    @Getter @Setter private String downUrl;
    /**
     * 保存路径
     */
    @Getter @Setter private String savePath;

    @Getter @Setter  private String saveName;
    /**
     * 跳转的源Url
     */
    @Getter @Setter private String source;
    /**
     * 封面图
     */
    @Getter @Setter private String cover;
    /**
     * 简介
     */
    @Getter @Setter private String brief;

    /**
     * 详细信息
     */
    @Getter @Setter private String info;
    /**
     * 参数json
     */
    @Getter @Setter private String json;
    /**
     * 更新时间
     */
    @Getter @Setter private long updateTime;
    /**
     * 创建时间
     */
    @Getter @Setter private long addTime;

}
