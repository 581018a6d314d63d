/*
 * Holds one comment as a plain object rather than a BaseResp subclass, with string score,
 * loginName, info and headpicture and a long createTime that reads 0 when absent.
 */
package com.midanor.dtdataengine.bean;

public class ServiceCommentInfo {

    private String score;
    private String loginName;
    private long createTime;
    private String info;
    private String headpicture;

    public String getScore() {
        return score;
    }

    public String getLoginName() {
        return loginName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getInfo() {
        return info;
    }

    public String getHeadpicture() {
        return headpicture;
    }
}
