/*
 * Carries one set of text values stamped with publishTime, each stored as a string with a plain
 * getter and setter. Most fields follow a prefix-plus-suffix pattern: the prefixes hs, jb, sq, jd
 * and xs each pair with the suffixes tq, fxfl, zdqw and zgqw, while yh has only fxfl. No method
 * reads or combines two fields, so filling the object in any order leaves the same state.
 */
package com.bridanix.nbqx.Bean;

public class DqybBean {
    /**
     * publishTime is a String, not a number, so any ordering or comparison by time is left to
     * whoever reads it.
     */
    private String publishTime;
    private String hstq;
    private String hsfxfl;
    private String hszdqw;
    private String hszgqw;
    private String jbtq;
    private String jbfxfl;
    private String jbzdqw;
    private String jbzgqw;
    /**
     * yhfxfl is the only field with the yh prefix; there are no yhtq, yhzdqw or yhzgqw fields to
     * go with it.
     */
    private String yhfxfl;
    /**
     * jbzl and jbxx share the jb prefix but not the tq, fxfl, zdqw, zgqw suffix pattern of the
     * four jb fields above.
     */
    private String jbzl;
    private String jbxx;
    private String sqzgqw;
    private String sqzdqw;
    private String sqfxfl;
    private String sqtq;
    private String jdtq;
    private String jdfxfl;
    private String jdzdqw;
    private String jdzgqw;
    private String xszdqw;
    private String xstq;
    /**
     * ybsd sits among the xs fields but follows neither the prefix nor the suffix pattern; nothing
     * in the code links it to them.
     */
    private String ybsd;
    private String xszgqw;
    private String xsfxfl;

    /**
     * Accessors appear in a different order from the fields (hszgqw here, the other hs accessors
     * further down), so find them by name, not position, when adding or removing a field.
     */
    public String getHszgqw() {
        return hszgqw;
    }

    public void setHszgqw(String hszgqw) {
        this.hszgqw = hszgqw;
    }

    public String getYbsd() {
        return ybsd;
    }

    public void setYbsd(String ybsd) {
        this.ybsd = ybsd;
    }
    public String getSqtq() {
        return sqtq;
    }

    public void setSqtq(String sqtq) {
        this.sqtq = sqtq;
    }

    public String getSqfxfl() {
        return sqfxfl;
    }

    public void setSqfxfl(String sqfxfl) {
        this.sqfxfl = sqfxfl;
    }

    public String getSqzdqw() {
        return sqzdqw;
    }

    public void setSqzdqw(String sqzdqw) {
        this.sqzdqw = sqzdqw;
    }

    public String getSqzgqw() {
        return sqzgqw;
    }

    public void setSqzgqw(String sqzgqw) {
        this.sqzgqw = sqzgqw;
    }
    public String getXstq() {
        return xstq;
    }

    public void setXstq(String xstq) {
        this.xstq = xstq;
    }

    public String getXsfxfl() {
        return xsfxfl;
    }

    public void setXsfxfl(String xsfxfl) {
        this.xsfxfl = xsfxfl;
    }

    public String getXszdqw() {
        return xszdqw;
    }

    public void setXszdqw(String xszdqw) {
        this.xszdqw = xszdqw;
    }

    public String getXszgqw() {
        return xszgqw;
    }

    public void setXszgqw(String xszgqw) {
        this.xszgqw = xszgqw;
    }
    public String getHstq() {
        return hstq;
    }

    public void setHstq(String hstq) {
        this.hstq = hstq;
    }

    public String getHsfxfl() {
        return hsfxfl;
    }

    public void setHsfxfl(String hsfxfl) {
        this.hsfxfl = hsfxfl;
    }

    public String getHszdqw() {
        return hszdqw;
    }

    public void setHszdqw(String hszdqw) {
        this.hszdqw = hszdqw;
    }
    public String getJdtq() {
        return jdtq;
    }

    public void setJdtq(String jdtq) {
        this.jdtq = jdtq;
    }

    public String getJdfxfl() {
        return jdfxfl;
    }

    public void setJdfxfl(String jdfxfl) {
        this.jdfxfl = jdfxfl;
    }

    public String getJdzdqw() {
        return jdzdqw;
    }

    public void setJdzdqw(String jdzdqw) {
        this.jdzdqw = jdzdqw;
    }

    public String getJdzgqw() {
        return jdzgqw;
    }

    public void setJdzgqw(String jdzgqw) {
        this.jdzgqw = jdzgqw;
    }

    public String getJbtq() {
        return jbtq;
    }

    public void setJbtq(String jbtq) {
        this.jbtq = jbtq;
    }

    public String getJbfxfl() {
        return jbfxfl;
    }

    public void setJbfxfl(String jbfxfl) {
        this.jbfxfl = jbfxfl;
    }

    public String getJbzdqw() {
        return jbzdqw;
    }

    public void setJbzdqw(String jbzdqw) {
        this.jbzdqw = jbzdqw;
    }

    public String getJbzgqw() {
        return jbzgqw;
    }

    public void setJbzgqw(String jbzgqw) {
        this.jbzgqw = jbzgqw;
    }

    public String getYhfxfl() {
        return yhfxfl;
    }

    public void setYhfxfl(String yhfxfl) {
        this.yhfxfl = yhfxfl;
    }

    public String getJbzl() {
        return jbzl;
    }

    public void setJbzl(String jbzl) {
        this.jbzl = jbzl;
    }

    public String getJbxx() {
        return jbxx;
    }

    public void setJbxx(String jbxx) {
        this.jbxx = jbxx;
    }

    /**
     * Like every other accessor here, this returns whatever string was last set, or null if the
     * setter was never called; no default is supplied.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
