/*
 * Aggregates several lists and one nested JCMainSktqBean into a single object, each exposed
 * through a plain getter and setter with no copying or checks. Its shape matches ZYMainBean field
 * for field, except that its first list holds JcdxMain entries instead of QxdxMain.
 */
package com.bridanix.nbqx.Bean;

import com.example.greendao.JcdxMain;

import java.util.List;

public class ZHMainBean {


    /**
     * A primitive int, so it defaults to 0 when no value is set, while every list and the nested
     * bean default to null.
     */
    private int dljs;
    /**
     * The element type comes from the greendao package.
     */
    private List<JcdxMain> jcdx;
    private List<JCMainSktxBean> sktx;
    private List<WarnSignsBean> yjxh;
    private List<FhxxBean> fhxx;
    private List<TfMainBean> tf;
    private List<JCMainTqybBean> tqyb;

    private JCMainSktqBean sktq;

    public List<JcdxMain> getJcdx() {
        return jcdx;
    }

    public void setJcdx(List<JcdxMain> jcdx) {
        this.jcdx = jcdx;
    }

    public List<JCMainSktxBean> getSktx() {
        return sktx;
    }

    public void setSktx(List<JCMainSktxBean> sktx) {
        this.sktx = sktx;
    }



    public List<WarnSignsBean> getYjxh() {
        return yjxh;
    }

    public void setYjxh(List<WarnSignsBean> yjxh) {
        this.yjxh = yjxh;
    }



    public List<FhxxBean> getFhxx() {
        return fhxx;
    }

    public void setFhxx(List<FhxxBean> fhxx) {
        this.fhxx = fhxx;
    }

    public List<JCMainTqybBean> getTqyb() {
        return tqyb;
    }

    public void setTqyb(List<JCMainTqybBean> tqyb) {
        this.tqyb = tqyb;
    }

    public List<TfMainBean> getTf() {
        return tf;
    }

    public void setTf(List<TfMainBean> tf) {
        this.tf = tf;
    }

    public int getDljs() {
        return dljs;
    }

    public void setDljs(int dljs) {
        this.dljs = dljs;
    }



    public JCMainSktqBean getSktq() {
        return sktq;
    }

    public void setSktq(JCMainSktqBean sktq) {
        this.sktq = sktq;
    }
}
