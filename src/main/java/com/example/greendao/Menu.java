/*
 * Plain data holder for a menu entry with seven fields, three constructors and a getter and setter
 * per field. Every field is a wrapper type, so each can be null when unset, and the accessors do
 * no checks or conversions.
 */
package com.example.greendao;

public class Menu {

    private Long id;
    private String moduleName;
    private String picName;
    private Boolean isAdd;
    private Integer location;
    private Integer deleteFlag;
    private Boolean isdeleting;

    public Menu() {
    }

    public Menu(Long id) {
        this.id = id;
    }

    /**
     * Assigns every argument exactly as given, nulls included, with no validation.
     */
    public Menu(Long id, String moduleName, String picName, Boolean isAdd, Integer location, Integer deleteFlag, Boolean isdeleting) {
        this.id = id;
        this.moduleName = moduleName;
        this.picName = picName;
        this.isAdd = isAdd;
        this.location = location;
        this.deleteFlag = deleteFlag;
        this.isdeleting = isdeleting;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    /**
     * Returns the Boolean wrapper, so a caller unboxing it into a boolean gets a
     * NullPointerException when the field was never set; getIsdeleting, getLocation and
     * getDeleteFlag behave the same way.
     */
    public Boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Boolean getIsdeleting() {
        return isdeleting;
    }

    public void setIsdeleting(Boolean isdeleting) {
        this.isdeleting = isdeleting;
    }

}
