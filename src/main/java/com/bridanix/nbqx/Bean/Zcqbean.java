/*
 * Holds a title, publish time and content text from a reply, through getters only.
 */
package com.bridanix.nbqx.Bean;

public class Zcqbean {
    private String title;
    private String publishTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }
}
