/*
 * Holds only values: each field is a hex String set through its own setter, with no parsing or
 * checks. A null, empty or odd-length value is stored just as given.
 */
package com.belririo.smartbedsleep.entity;

/**
 * The heating state the bed's controller reports, each field as the hex of its bytes.
 */
public class HeatingBean {
    private String cmd;
    private String heatStatus;
    /**
     * Grade, temperature and heating time each come as a waist and a foot pair. The setters store
     * the two sides apart, so a caller has to set both.
     */
    private String gradeWaist;
    private String gradeFoot;
    private String tempWaist;
    private String tempFoot;
    private String heatTimeWaist;
    private String heatTimeFoot;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setHeatStatus(String heatStatus) {
        this.heatStatus = heatStatus;
    }

    public void setGradeWaist(String gradeWaist) {
        this.gradeWaist = gradeWaist;
    }

    public void setGradeFoot(String gradeFoot) {
        this.gradeFoot = gradeFoot;
    }

    public void setTempWaist(String tempWaist) {
        this.tempWaist = tempWaist;
    }

    public void setTempFoot(String tempFoot) {
        this.tempFoot = tempFoot;
    }

    public void setHeatTimeWaist(String heatTimeWaist) {
        this.heatTimeWaist = heatTimeWaist;
    }

    public void setHeatTimeFoot(String heatTimeFoot) {
        this.heatTimeFoot = heatTimeFoot;
    }
}
