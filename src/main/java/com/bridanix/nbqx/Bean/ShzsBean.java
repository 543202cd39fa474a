/*
 * Holds a set of index values as plain String fields plus a publish-time string, each with a
 * getter and setter that store and return the value unchanged. Some fields are declared below
 * their accessors. Java allows this because a field is visible to the whole class regardless of
 * where it is declared. No value is parsed or checked, so numbers and text are both accepted.
 */
package com.bridanix.nbqx.Bean;

//生活指数
public class ShzsBean {
    //发布时间
    private String publishTime;

    //穿衣指数
    private String cyzs;
    /**
     * A String rather than a number, like every field here, so an index such as "3" must be parsed
     * by the caller before it can be compared.
     */
    private String zwxzs;
    private String gjyzs;
    //中暑指数
    private String zszs;
    private String qgyzs;
    private String xcaq;
    private String xszs;
    //感冒指数
    private String gmzs;

    /**
     * These five fields are declared together, but their accessors are spread through the class
     * rather than kept in declaration order.
     */
    private String mbzs;
    private String ssdpj;
    private String ssdzg;
    private String ssdzd;
    /**
     * Its getter and setter sit further down, after zwxzs's.
     */
    private String clzs;

    /**
     * Declared here, while its getter and setter sit near the end of the class.
     */
    private String slhx;

    public String getMbzs() {
        return mbzs;
    }

    public void setMbzs(String mbzs) {
        this.mbzs = mbzs;
    }

    public String getSsdpj() {
        return ssdpj;
    }

    public void setSsdpj(String ssdpj) {
        this.ssdpj = ssdpj;
    }

    public String getSsdzg() {
        return ssdzg;
    }

    public void setSsdzg(String ssdzg) {
        this.ssdzg = ssdzg;
    }

    public String getSsdzd() {
        return ssdzd;
    }

    public void setSsdzd(String ssdzd) {
        this.ssdzd = ssdzd;
    }

    public String getCyzs() {
        return cyzs;
    }

    public void setCyzs(String cyzs) {
        this.cyzs = cyzs;
    }

    public String getZwxzs() {
        return zwxzs;
    }

    public void setZwxzs(String zwxzs) {
        this.zwxzs = zwxzs;
    }

    public String getClzs() {
        return clzs;
    }

    public void setClzs(String clzs) {
        this.clzs = clzs;
    }

    public String getXszs() {
        return xszs;
    }

    public void setXszs(String xszs) {
        this.xszs = xszs;
    }

    public String getZszs() {
        return zszs;
    }

    public void setZszs(String zszs) {
        this.zszs = zszs;
    }

    /**
     * Reads kqzl, which is declared below these accessors; Java resolves fields regardless of
     * declaration order.
     */
    public String getKqzl() {
        return kqzl;
    }

    public void setKqzl(String kqzl) {
        this.kqzl = kqzl;
    }

    public String getWrwzs() {
        return wrwzs;
    }

    public void setWrwzs(String wrwzs) {
        this.wrwzs = wrwzs;
    }

    //空气质量指数
    private String kqzl;
    //污染物指数
    private String wrwzs;

    //降水概率
    private String jsgl;

    /**
     * xdsdzd and xdsdzg are separate fields, and nothing links or validates one against the other.
     */
    private String xdsdzd;
    private String xdsdzg;

    public String getXdsdzd() {
        return xdsdzd;
    }

    public void setXdsdzd(String xdsdzd) {
        this.xdsdzd = xdsdzd;
    }

    public String getXdsdzg() {
        return xdsdzg;
    }

    public void setXdsdzg(String xdsdzg) {
        this.xdsdzg = xdsdzg;
    }

    public String getJsgl() {
        return jsgl;
    }

    public void setJsgl(String jsgl) {
        this.jsgl = jsgl;
    }

    public String getGmzs() {
        return gmzs;
    }

    public void setGmzs(String gmzs) {
        this.gmzs = gmzs;
    }

    public String getGjyzs() {
        return gjyzs;
    }

    public void setGjyzs(String gjyzs) {
        this.gjyzs = gjyzs;
    }

    public String getQgyzs() {
        return qgyzs;
    }

    public void setQgyzs(String qgyzs) {
        this.qgyzs = qgyzs;
    }

    public String getHxdzs() {
        return hxdzs;
    }

    public void setHxdzs(String hxdzs) {
        this.hxdzs = hxdzs;
    }

    /**
     * Declared after its accessors, the same way kqzl, wrwzs and gxyzs are.
     */
    private String hxdzs;

    private String gxbzs;
    public String getGxbzs() {
        return gxbzs;
    }

    public void setGxbzs(String gxbzs) {
        this.gxbzs = gxbzs;
    }

    public String getGxyzs() {
        return gxyzs;
    }

    public void setGxyzs(String gxyzs) {
        this.gxyzs = gxyzs;
    }

    /**
     * Like hxdzs, declared after its accessors; cshx just below follows the usual order.
     */
    private String gxyzs;
    private String cshx;

    public String getCshx() {
        return cshx;
    }

    public void setCshx(String cshx) {
        this.cshx = cshx;
    }

    public String getSlhx() {
        return slhx;
    }

    public void setSlhx(String slhx) {
        this.slhx = slhx;
    }

    public String getXcaq() {
        return xcaq;
    }

    public void setXcaq(String xcaq) {
        this.xcaq = xcaq;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * publishTime is free-form text with no format enforced.
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

}
