/*
 * Holds one report as plain String fields: identity and issue-timing strings, position and
 * movement values, uncommented values, fields ending in Pic, and publishing details. Every field
 * has a getter and setter that store and return the value unchanged, with no parsing or checks. As
 * a result, numeric values such as positions arrive and leave as text.
 */
package com.bridanix.nbqx.Bean;

public class TyphoonReportBean {
    //台风名称
    private String tfName;
    //台风编号
    private String tfNo;
    //台风期号
    private String tfQihao;
    /**
     * Month, day and time are three separate strings, not one date value, so building a timestamp
     * means parsing and combining them; "8", "12" and "14" stay as three pieces here.
     */
    private String tfMonth;
    private String tfDay;
    private String tfTime;
    //台风强度
    private String tfQd;
    //台风风力等级
    private String tfFlDj;
    /**
     * Stored as its own text next to tfFlDj; it is not derived from tfFlDj or checked against it.
     */
    private String tfFlSs;
    //十级风圈
    private String tf10Bj;
    //七级风圈
    private String tf7Bj;
    //台风中心气压
    private String tfZxqy;
    //台风北纬
    private String tfWzN;
    //台风东经
    private String tfWzE;
    //台风移速
    private String tfYs;
    //台风移向
    private String tfYx;
    /**
     * Five uncommented String fields, each set and read on its own, none derived from the others.
     */
    private String yxsk;
    private String ljyb;
    private String fyyb;
    private String zdfyqy;
    private String fycsjy;

    /**
     * Fields ending in Pic are plain Strings, and the bean does not interpret their content.
     */
    private String flskPic;
    private String ljybPic;
    private String gcflybPic;
    private String gcylybPic;
    private String ylskPic;
    /**
     * Sits among the Pic fields without the suffix; its accessors come just before fbdate's.
     */
    private String bgdjb;

    /**
     * Free text like the rest, with no fixed set of values enforced.
     */
    private String bgdState;
    //发布日期
    private String fbdate;
    /**
     * Held apart from fbdate, and setting one leaves the other unchanged, so a caller that needs
     * both must set both.
     */
    private String nFbdate;
    //发布时间
    private String fbtime;
    /**
     * Same relation to fbtime as nFbdate has to fbdate: independent and never filled from it.
     */
    private String nFbtime;
    //发布单位
    private String fbdw;
    //制作
    private String zhizuo;
    //签发
    private String qianfa;

    public String getTfName() {
        return tfName;
    }

    public void setTfName(String tfName) {
        this.tfName = tfName;
    }

    public String getTfNo() {
        return tfNo;
    }

    public void setTfNo(String tfNo) {
        this.tfNo = tfNo;
    }

    public String getTfQihao() {
        return tfQihao;
    }

    public void setTfQihao(String tfQihao) {
        this.tfQihao = tfQihao;
    }

    public String getTfMonth() {
        return tfMonth;
    }

    public void setTfMonth(String tfMonth) {
        this.tfMonth = tfMonth;
    }

    public String getTfDay() {
        return tfDay;
    }

    public void setTfDay(String tfDay) {
        this.tfDay = tfDay;
    }

    public String getTfTime() {
        return tfTime;
    }

    public void setTfTime(String tfTime) {
        this.tfTime = tfTime;
    }

    public String getTfQd() {
        return tfQd;
    }

    public void setTfQd(String tfQd) {
        this.tfQd = tfQd;
    }

    public String getTfFlDj() {
        return tfFlDj;
    }

    public void setTfFlDj(String tfFlDj) {
        this.tfFlDj = tfFlDj;
    }

    public String getTfFlSs() {
        return tfFlSs;
    }

    public void setTfFlSs(String tfFlSs) {
        this.tfFlSs = tfFlSs;
    }

    public String getTf10Bj() {
        return tf10Bj;
    }

    public void setTf10Bj(String tf10Bj) {
        this.tf10Bj = tf10Bj;
    }

    public String getTf7Bj() {
        return tf7Bj;
    }

    public void setTf7Bj(String tf7Bj) {
        this.tf7Bj = tf7Bj;
    }

    public String getTfZxqy() {
        return tfZxqy;
    }

    public void setTfZxqy(String tfZxqy) {
        this.tfZxqy = tfZxqy;
    }

    /**
     * Returns the position exactly as set, so map or distance code must parse it, e.g. "25.3" to
     * 25.3.
     */
    public String getTfWzN() {
        return tfWzN;
    }

    public void setTfWzN(String tfWzN) {
        this.tfWzN = tfWzN;
    }

    public String getTfWzE() {
        return tfWzE;
    }

    public void setTfWzE(String tfWzE) {
        this.tfWzE = tfWzE;
    }

    public String getTfYs() {
        return tfYs;
    }

    public void setTfYs(String tfYs) {
        this.tfYs = tfYs;
    }

    public String getTfYx() {
        return tfYx;
    }

    public void setTfYx(String tfYx) {
        this.tfYx = tfYx;
    }

    public String getYxsk() {
        return yxsk;
    }

    public void setYxsk(String yxsk) {
        this.yxsk = yxsk;
    }

    public String getLjyb() {
        return ljyb;
    }

    public void setLjyb(String ljyb) {
        this.ljyb = ljyb;
    }

    public String getFyyb() {
        return fyyb;
    }

    public void setFyyb(String fyyb) {
        this.fyyb = fyyb;
    }

    public String getZdfyqy() {
        return zdfyqy;
    }

    public void setZdfyqy(String zdfyqy) {
        this.zdfyqy = zdfyqy;
    }

    public String getFycsjy() {
        return fycsjy;
    }

    public void setFycsjy(String fycsjy) {
        this.fycsjy = fycsjy;
    }

    public String getFlskPic() {
        return flskPic;
    }

    public void setFlskPic(String flskPic) {
        this.flskPic = flskPic;
    }

    public String getLjybPic() {
        return ljybPic;
    }

    public void setLjybPic(String ljybPic) {
        this.ljybPic = ljybPic;
    }

    public String getGcflybPic() {
        return gcflybPic;
    }

    public void setGcflybPic(String gcflybPic) {
        this.gcflybPic = gcflybPic;
    }

    public String getGcylybPic() {
        return gcylybPic;
    }

    public void setGcylybPic(String gcylybPic) {
        this.gcylybPic = gcylybPic;
    }

    public String getYlskPic() {
        return ylskPic;
    }

    public void setYlskPic(String ylskPic) {
        this.ylskPic = ylskPic;
    }

    public String getBgdjb() {
        return bgdjb;
    }

    public void setBgdjb(String bgdjb) {
        this.bgdjb = bgdjb;
    }

    /**
     * fbdate's accessors are kept apart from nFbdate's, which come further down.
     */
    public String getFbdate() {
        return fbdate;
    }

    public void setFbdate(String fbdate) {
        this.fbdate = fbdate;
    }

    public String getBgdState() {
        return bgdState;
    }

    public void setBgdState(String bgdState) {
        this.bgdState = bgdState;
    }

    public String getFbtime() {
        return fbtime;
    }

    public void setFbtime(String fbtime) {
        this.fbtime = fbtime;
    }

    public String getFbdw() {
        return fbdw;
    }

    public void setFbdw(String fbdw) {
        this.fbdw = fbdw;
    }

    /**
     * Named getnFbdate, with a lower-case n after get, so the part after get matches the field
     * name character for character.
     */
    public String getnFbdate() {
        return nFbdate;
    }

    public void setnFbdate(String nFbdate) {
        this.nFbdate = nFbdate;
    }

    public String getnFbtime() {
        return nFbtime;
    }

    /**
     * Same naming as setnFbdate: the lower-case n is kept rather than capitalised.
     */
    public void setnFbtime(String nFbtime) {
        this.nFbtime = nFbtime;
    }

    public String getZhizuo() {
        return zhizuo;
    }

    public void setZhizuo(String zhizuo) {
        this.zhizuo = zhizuo;
    }

    public String getQianfa() {
        return qianfa;
    }

    public void setQianfa(String qianfa) {
        this.qianfa = qianfa;
    }
}
