/*
 * Holds one download group's row as a DBFlow model. XDownloadGroupInfo_Table reads and writes the
 * public fields directly and reaches the private id only through Lombok's getter and setter.
 */
package com.galvivo.download.db;

import com.galvivo.download.xdown.XDownloadStatus;
import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

public class XDownloadGroupInfo extends BaseModel {

    /** DB_INFO **/

    @Getter
    @Setter private int id;

    public String  name;
    /**
     * 分组ID
     */
    public String groupId;
    /**
     * 内容
     */
    public String des;
    /**
     * 类型
     */
    public int type;

    @XDownloadStatus.Status
    @Setter
    public int status;

    @Getter
    public int taskSize;
    @Setter
    @Getter
    public int taskComplete;
    public String cover;

    public String savePath;

    public String parentId;

    public long updTime;
}
