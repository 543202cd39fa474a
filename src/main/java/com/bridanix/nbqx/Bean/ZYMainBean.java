/*
 * Aggregates lists of QxdxMain, JCMainSktxBean, WarnSignsBean, FhxxBean, TfMainBean and
 * JCMainTqybBean, an int and one JCMainSktqBean into a single object with plain getters and
 * setters. Setters store the given references directly, so a list passed in is shared with the
 * caller rather than copied.
 */
package com.bridanix.nbqx.Bean;

import com.example.greendao.QxdxMain;

import java.util.List;

public class ZYMainBean {



    private List<QxdxMain> qxdx;
    private List<JCMainSktxBean> sktx;
    private List<WarnSignsBean> yjxh;
    private List<FhxxBean> fhxx;
    private List<TfMainBean> tf;
    private List<JCMainTqybBean> tqyb;
    /**
     * Defaults to 0 when absent, whereas every reference field defaults to null, so callers must
     * null-check the lists before iterating.
     */
    private int dljs;
    private JCMainSktqBean sktq;

    public List<QxdxMain> getQxdx() {
        return qxdx;
    }

    public void setQxdx(List<QxdxMain> qxdx) {
        this.qxdx = qxdx;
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
