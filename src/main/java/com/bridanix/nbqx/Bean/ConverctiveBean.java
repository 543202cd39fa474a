package com.bridanix.nbqx.Bean;

public class ConverctiveBean {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
