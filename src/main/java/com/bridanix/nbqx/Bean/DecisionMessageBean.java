/*
 * Carries a message's text and its publish time, both kept as unparsed strings.
 */
package com.bridanix.nbqx.Bean;

public class DecisionMessageBean {
    private String content;
    private String publishTime;

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
