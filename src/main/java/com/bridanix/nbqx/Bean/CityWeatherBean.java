/*
 * Pairs a QxStationFcstBean with a QxStationData object in one holder; each getter returns the
 * reference last passed to its setter, or null before any call.
 */
package com.bridanix.nbqx.Bean;

public class CityWeatherBean {
    private QxStationFcstBean QxStationFcst;
    private QxStationData QxStationData;

    public QxStationFcstBean getQxStationFcst() {
        return QxStationFcst;
    }

    public void setQxStationFcst(QxStationFcstBean qxStationFcst) {
        // The field's name starts with a capital, so it matches its type's name; the lower-case
        // parameter is what keeps this assignment aimed at the field.
        QxStationFcst = qxStationFcst;
    }

    public QxStationData getQxStationData() {
        return QxStationData;
    }

    public void setQxStationData(QxStationData qxStationData) {
        QxStationData = qxStationData;
    }
}
