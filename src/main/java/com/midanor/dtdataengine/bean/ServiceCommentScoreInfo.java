/*
 * Holds one service's evaluation record in plain fields filled through setters. The score goes in
 * as a double but comes back only as a one-decimal string, so callers read rounded text rather
 * than the number they stored.
 */
package com.midanor.dtdataengine.bean;

import java.text.DecimalFormat;

public class ServiceCommentScoreInfo {
    private String appId;
    private String departmentName;
    private String evaDistribution;
    private int evaluateStatus;
    private int id;
    private int levelId;
    private String name;
    private int onOff;
    private String orgCode;
    /**
     * Starts at 0, so a record whose score is never set reads back as "0.0".
     */
    private double score = 0;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setEvaDistribution(String evaDistribution) {
        this.evaDistribution = evaDistribution;
    }

    public String getEvaDistribution() {
        return evaDistribution;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Builds a new DecimalFormat with pattern "0.0" on each call, giving at least one integer
     * digit and exactly one fractional digit. Rounding is half-even, so 3.96 becomes "4.0" and
     * 4.25 becomes "4.2". The pattern constructor uses the default locale's symbols, so the
     * separator can be a comma.
     */
    public String getScore() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(score);
    }
}
