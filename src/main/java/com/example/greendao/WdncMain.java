package com.example.greendao;

/**
 * Entity mapped to table "WDNC_MAIN".
 * Also filled by Gson from the server's reply, so field names are the reply's keys. isRead is a
 * local flag that the reply does not carry: it is null until the app marks the row read.
 */
public class WdncMain {

    private Long id;
    private Boolean isRead;

    public WdncMain() {
    }

    public WdncMain(Long id, Boolean isRead) {
        this.id = id;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

}
