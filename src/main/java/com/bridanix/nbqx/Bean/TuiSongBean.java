/*
 * Holds one user's row: a user id, five int flags and an update time, each behind a plain getter
 * and setter. The id and flags start at 0 explicitly, and updateTime starts at 0 by default, so a
 * new instance reads as all zeros until it is set. The flags are ints, not booleans, so any int
 * value is stored as given.
 */
package com.bridanix.nbqx.Bean;

/**
 * 推送信息表
 */
public class TuiSongBean {
    //用户Id
    private int userId = 0;
    private int sktxFlag = 0;
    private int jcxxFlag = 0;
    //预警信息标志
    private int yjxxFlag = 0;
    private int qxdxFlag = 0;
    private int gzxxFlag = 0;
    //更新时间
    private long updateTime;


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSktxFlag() {
        return sktxFlag;
    }

    public void setSktxFlag(int sktxFlag) {
        this.sktxFlag = sktxFlag;
    }

    public int getJcxxFlag() {
        return jcxxFlag;
    }

    public void setJcxxFlag(int jcxxFlag) {
        this.jcxxFlag = jcxxFlag;
    }

    public int getYjxxFlag() {
        return yjxxFlag;
    }

    public void setYjxxFlag(int yjxxFlag) {
        this.yjxxFlag = yjxxFlag;
    }

    public int getQxdxFlag() {
        return qxdxFlag;
    }

    public void setQxdxFlag(int qxdxFlag) {
        this.qxdxFlag = qxdxFlag;
    }

    public int getGzxxFlag() {
        return gzxxFlag;
    }

    public void setGzxxFlag(int gzxxFlag) {
        this.gzxxFlag = gzxxFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the long unchanged; the bean fixes no unit or epoch for it.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
