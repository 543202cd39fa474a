/*
 * Holds one parsed record as plain mutable state with no logic. It has nine string fields, a
 * publish time string, one ThreeDayWeatherBean and a list of FiveDayWeatherBean. Each is read and
 * written only through its own getter and setter, and nothing is validated or defaulted, so every
 * field stays null until its setter is called.
 */
package com.bridanix.nbqx.Bean;

import java.util.List;

public class WFPeopleBean {

	private String alertType;
	private String tqAlert;
	private String qsTq;
	private String qsFxfl;
	private String qsZgqw;
	private String qsZdqw;
	private String sqTq;
	private String sqZgqw;
	private String sqZdqw;
	/**
	 * Kept as a string; no time format is parsed or checked here.
	 */
	private String publishTime;
	/**
	 * A single nested object, unlike the list below. Both references are stored and returned as
	 * given, so callers share the same instances.
	 */
	private ThreeDayWeatherBean threeDayWeather;
	/**
	 * May be null or empty; no accessor guards against either.
	 */
	private List<FiveDayWeatherBean> fiveDayWeatherList;

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getTqAlert() {
		return tqAlert;
	}

	public void setTqAlert(String tqAlert) {
		this.tqAlert = tqAlert;
	}

	public String getQsTq() {
		return qsTq;
	}

	public void setQsTq(String qsTq) {
		this.qsTq = qsTq;
	}

	public String getQsFxfl() {
		return qsFxfl;
	}

	public void setQsFxfl(String qsFxfl) {
		this.qsFxfl = qsFxfl;
	}

	public String getQsZgqw() {
		return qsZgqw;
	}

	public void setQsZgqw(String qsZgqw) {
		this.qsZgqw = qsZgqw;
	}

	public String getQsZdqw() {
		return qsZdqw;
	}

	public void setQsZdqw(String qsZdqw) {
		this.qsZdqw = qsZdqw;
	}

	public String getSqTq() {
		return sqTq;
	}

	public void setSqTq(String sqTq) {
		this.sqTq = sqTq;
	}

	public String getSqZgqw() {
		return sqZgqw;
	}

	public void setSqZgqw(String sqZgqw) {
		this.sqZgqw = sqZgqw;
	}

	public String getSqZdqw() {
		return sqZdqw;
	}

	public void setSqZdqw(String sqZdqw) {
		this.sqZdqw = sqZdqw;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public List<FiveDayWeatherBean> getFiveDayWeatherList() {
		return fiveDayWeatherList;
	}

	public void setFiveDayWeatherList(List<FiveDayWeatherBean> fiveDayWeatherList) {
		this.fiveDayWeatherList = fiveDayWeatherList;
	}

	public ThreeDayWeatherBean getThreeDayWeather() {
		return threeDayWeather;
	}

	public void setThreeDayWeather(ThreeDayWeatherBean threeDayWeather) {
		this.threeDayWeather = threeDayWeather;
	}

}
