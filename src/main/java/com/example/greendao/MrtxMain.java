package com.example.greendao;

/**
 * Entity mapped to table "MRTX_MAIN".
 * Also filled by Gson from the server's reply, so field names are the reply's keys. isRead is a
 * local flag that the reply does not carry: it is null until the app marks the row read.
 */
public class MrtxMain {

    private Long id;
    private String content;
    private String publishTime;
    private Boolean isRead;

    public MrtxMain() {
    }

    public MrtxMain(Long id, String content, String publishTime, Boolean isRead) {
        this.id = id;
        this.content = content;
        this.publishTime = publishTime;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

}
