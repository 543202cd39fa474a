/*
 * Groups many sections into one object: an int dljs, a single TqjbMain and JCMainSktqBean, and
 * lists of WdncMain, JCMainSktxBean, MrtxMain, JCMainTqybBean, WarnSignsBean, JcdxMain and
 * TfMainBean, four of these types coming from com.example.greendao. Setters store the given list
 * reference itself, so later changes to that list show through the getter.
 */
package com.bridanix.nbqx.Bean;

import com.example.greendao.JcdxMain;
import com.example.greendao.MrtxMain;
import com.example.greendao.TqjbMain;
import com.example.greendao.WdncMain;

import java.util.List;

public class JCMainBean {
    /**
     * A primitive int, so it reads 0 when never set, while every list field and the two single
     * objects read null.
     */
    private int dljs;
    private TqjbMain tqjb;
    private List<WdncMain>wdnc;
    private JCMainSktqBean sktq;
    private List<JCMainSktxBean>sktx;
    private List<MrtxMain>mrtx;
    private List<JCMainTqybBean>tqyb;
    private List<WarnSignsBean>yjxh;
    private List<JcdxMain>jcdx;
    private List<TfMainBean>tf;

    /**
     * Returns the stored list as is; callers that iterate it need a null check, since no field is
     * initialised to an empty list.
     */
    public List<JCMainSktxBean> getSktx() {
        return sktx;
    }

    public void setSktx(List<JCMainSktxBean> sktx) {
        this.sktx = sktx;
    }

    public int getDljs() {
        return dljs;
    }

    public void setDljs(int dljs) {
        this.dljs = dljs;
    }

    public List<WarnSignsBean> getYjxh() {
        return yjxh;
    }

    public void setYjxh(List<WarnSignsBean> yjxh) {
        this.yjxh = yjxh;
    }

    public List<WdncMain> getWdnc() {
        return wdnc;
    }

    public void setWdnc(List<WdncMain> wdnc) {
        this.wdnc = wdnc;
    }

    public List<JcdxMain> getJcdx() {
        return jcdx;
    }

    public void setJcdx(List<JcdxMain> jcdx) {
        this.jcdx = jcdx;
    }

    public List<MrtxMain> getMrtx() {
        return mrtx;
    }

    public void setMrtx(List<MrtxMain> mrtx) {
        this.mrtx = mrtx;
    }

    public List<TfMainBean> getTf() {
        return tf;
    }

    public void setTf(List<TfMainBean> tf) {
        this.tf = tf;
    }

    public List<JCMainTqybBean> getTqyb() {
        return tqyb;
    }

    public void setTqyb(List<JCMainTqybBean> tqyb) {
        this.tqyb = tqyb;
    }

    public JCMainSktqBean getSktq() {
        return sktq;
    }

    public void setSktq(JCMainSktqBean sktq) {
        this.sktq = sktq;
    }

    public TqjbMain getTqjb() {
        return tqjb;
    }

    public void setTqjb(TqjbMain tqjb) {
        this.tqjb = tqjb;
    }
}
