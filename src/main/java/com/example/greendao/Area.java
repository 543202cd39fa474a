/*
 * Holds one AREA row for AreaDao; each field is boxed, so a missing value stays null and is stored
 * as SQL NULL.
 */
package com.example.greendao;

/**
 * Entity mapped to table "AREA".
 * Rows are built from the server's zone list (Act_Welcome), not filled by Gson.
 */
public class Area {

    /**
     * Null until the row is inserted; AreaDao.updateKeyAfterInsert then sets it from the new
     * rowid.
     */
    private Long id;
    private Integer zoneId;
    private String zoneName;
    private Integer xzFlag;

    public Area() {
    }

    public Area(Long id, Integer zoneId, String zoneName, Integer xzFlag) {
        this.id = id;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.xzFlag = xzFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Integer getXzFlag() {
        return xzFlag;
    }

    public void setXzFlag(Integer xzFlag) {
        this.xzFlag = xzFlag;
    }

}
