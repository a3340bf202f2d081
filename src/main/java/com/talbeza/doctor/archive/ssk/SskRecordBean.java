/*
 * Holds a sleep-monitoring report that the network layer fills as one object. It has an overall
 * grade plus three nested sections. The first and second sections hold time strings, rates,
 * conclusions and proposals. The third section carries summary figures and a list of individual
 * breathing events that SskRecordAdapter turns into rows. Every class here only stores and returns
 * values: no setter checks or converts what it is given.
 */
package com.talbeza.doctor.archive.ssk;

import com.talbeza.net.ObjectRequest;

import java.util.List;

public class SskRecordBean extends ObjectRequest<SskRecordBean> {

    /**
     * A double, so it reads 0.0 when never set and cannot tell a missing grade from a zero one.
     */
    private double grade;
    /**
     * Each nested section stays null until its setter runs, so callers must check for null before
     * reading a section's fields.
     */
    private MedicineSleepQualityBean medicineSleepQuality;
    private HeartRateVariabilityBean heartRateVariability;
    private OsahsBean osahs;

    public double getGrade() {
        return grade;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public MedicineSleepQualityBean getMedicineSleepQuality() {
        return medicineSleepQuality;
    }

    public void setMedicineSleepQuality(MedicineSleepQualityBean medicineSleepQuality) {
        this.medicineSleepQuality = medicineSleepQuality;
    }

    public HeartRateVariabilityBean getHeartRateVariability() {
        return heartRateVariability;
    }

    public void setHeartRateVariability(HeartRateVariabilityBean heartRateVariability) {
        this.heartRateVariability = heartRateVariability;
    }

    /**
     * Returns the stored section itself, not a copy. The adapter's event list is reached through
     * this section's getsDBSections.
     */
    public OsahsBean getOsahs() {
        return osahs;
    }

    public void setOsahs(OsahsBean osahs) {
        this.osahs = osahs;
    }

    /**
     * Section whose four times are kept as unparsed strings and whose four rates are doubles. The
     * quality index, conclusion and proposal are strings.
     */
    public static class MedicineSleepQualityBean {
        private String goToBedTime;
        private String asleepTime;
        private String wakeTime;
        private String leaveBedTime;
        /**
         * Each rate reads 0.0 when never set.
         */
        private double awakeningRate;
        private double lightSleepRate;
        private double deepSleepRate;
        private double remRate;
        /**
         * Kept as a string, so any numeric use needs parsing by the caller.
         */
        private String sleepQualityIndex;
        private String conclusion;
        private String proposal;

        public String getGoToBedTime() {
            return goToBedTime;
        }

        public void setGoToBedTime(String goToBedTime) {
            this.goToBedTime = goToBedTime;
        }

        public String getAsleepTime() {
            return asleepTime;
        }

        public void setAsleepTime(String asleepTime) {
            this.asleepTime = asleepTime;
        }

        public String getWakeTime() {
            return wakeTime;
        }

        public void setWakeTime(String wakeTime) {
            this.wakeTime = wakeTime;
        }

        public String getLeaveBedTime() {
            return leaveBedTime;
        }

        public void setLeaveBedTime(String leaveBedTime) {
            this.leaveBedTime = leaveBedTime;
        }

        public double getAwakeningRate() {
            return awakeningRate;
        }

        public void setAwakeningRate(double awakeningRate) {
            this.awakeningRate = awakeningRate;
        }

        public double getLightSleepRate() {
            return lightSleepRate;
        }

        public void setLightSleepRate(double lightSleepRate) {
            this.lightSleepRate = lightSleepRate;
        }

        public double getDeepSleepRate() {
            return deepSleepRate;
        }

        public void setDeepSleepRate(double deepSleepRate) {
            this.deepSleepRate = deepSleepRate;
        }

        public double getRemRate() {
            return remRate;
        }

        public void setRemRate(double remRate) {
            this.remRate = remRate;
        }

        public String getSleepQualityIndex() {
            return sleepQualityIndex;
        }

        public void setSleepQualityIndex(String sleepQualityIndex) {
            this.sleepQualityIndex = sleepQualityIndex;
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public String getProposal() {
            return proposal;
        }

        public void setProposal(String proposal) {
            this.proposal = proposal;
        }
    }

    /**
     * Section where heartbeatRates is a string while heartbeatRate, maxheartbeatRate and
     * minheartbeatRate are doubles. The plural field is therefore not a numeric value.
     */
    public static class HeartRateVariabilityBean {
        private String heartbeatRates;
        private String heartHealthConclusion;
        private String pAFConclusion;
        private String arrhythmiaConclusion;
        private double heartbeatRate;
        private double maxheartbeatRate;
        private double minheartbeatRate;
        private String conclusion;
        private String proposal;

        public String getHeartbeatRates() {
            return heartbeatRates;
        }

        public void setHeartbeatRates(String heartbeatRates) {
            this.heartbeatRates = heartbeatRates;
        }

        public String getHeartHealthConclusion() {
            return heartHealthConclusion;
        }

        public void setHeartHealthConclusion(String heartHealthConclusion) {
            this.heartHealthConclusion = heartHealthConclusion;
        }

        /**
         * This pair and getpAFConclusion/setpAFConclusion both read and write the single
         * pAFConclusion field. A value set through either name is returned by both.
         */
        public String getPAFConclusion() {
            return pAFConclusion;
        }

        public void setPAFConclusion(String pAFConclusion) {
            this.pAFConclusion = pAFConclusion;
        }


        public String getArrhythmiaConclusion() {
            return arrhythmiaConclusion;
        }

        public void setArrhythmiaConclusion(String arrhythmiaConclusion) {
            this.arrhythmiaConclusion = arrhythmiaConclusion;
        }
        /**
         * Reads the same field as getPAFConclusion.
         */
        public String getpAFConclusion() {
            return pAFConclusion;
        }

        public void setpAFConclusion(String pAFConclusion) {
            this.pAFConclusion = pAFConclusion;
        }

        public double getHeartbeatRate() {
            return heartbeatRate;
        }

        public void setHeartbeatRate(double heartbeatRate) {
            this.heartbeatRate = heartbeatRate;
        }

        public double getMaxheartbeatRate() {
            return maxheartbeatRate;
        }

        public void setMaxheartbeatRate(double maxheartbeatRate) {
            this.maxheartbeatRate = maxheartbeatRate;
        }

        public double getMinheartbeatRate() {
            return minheartbeatRate;
        }

        public void setMinheartbeatRate(double minheartbeatRate) {
            this.minheartbeatRate = minheartbeatRate;
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public String getProposal() {
            return proposal;
        }

        public void setProposal(String proposal) {
            this.proposal = proposal;
        }
    }

    /**
     * Section holding index, conclusion and proposal strings, three numeric summaries, and the
     * longest event's time as a string. It also holds the list of individual events.
     */
    public static class OsahsBean {
        private String osahsIndex;
        private String conclusion;
        private String proposal;
        /**
         * Each of the three numeric summaries reads 0.0 when never set.
         */
        private double sbdNumbersPerHour;
        private double sdbpercent;
        private double longestSDBDuration;
        private String longestSDBEventTime;
        /**
         * Stays null unless set. SskRecordAdapter shows no rows for a null list and only its
         * header for an empty one.
         */
        private List<sDBSectionsBean> sDBSections;

        public String getOsahsIndex() {
            return osahsIndex;
        }

        public void setOsahsIndex(String osahsIndex) {
            this.osahsIndex = osahsIndex;
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public String getProposal() {
            return proposal;
        }

        public void setProposal(String proposal) {
            this.proposal = proposal;
        }

        public double getSbdNumbersPerHour() {
            return sbdNumbersPerHour;
        }

        public void setSbdNumbersPerHour(double sbdNumbersPerHour) {
            this.sbdNumbersPerHour = sbdNumbersPerHour;
        }

        public double getSdbpercent() {
            return sdbpercent;
        }

        public void setSdbpercent(double sdbpercent) {
            this.sdbpercent = sdbpercent;
        }

        public double getLongestSDBDuration() {
            return longestSDBDuration;
        }

        public void setLongestSDBDuration(double longestSDBDuration) {
            this.longestSDBDuration = longestSDBDuration;
        }

        /**
         * Returns the stored list itself, so changes made through it show in this bean and in any
         * adapter holding it.
         */
        public List<sDBSectionsBean> getsDBSections() {
            return sDBSections;
        }

        public void setsDBSections(List<sDBSectionsBean> sDBSections) {
            this.sDBSections = sDBSections;
        }


        public String getLongestSDBEventTime() {
            return longestSDBEventTime;
        }

        public void setLongestSDBEventTime(String longestSDBEventTime) {
            this.longestSDBEventTime = longestSDBEventTime;
        }

        /**
         * One breathing event. SskRecordAdapter prints startTime as given and timemiulls followed
         * by 秒.
         */
        public static class sDBSectionsBean {
            private String startTime;
            /**
             * Stored as a double, so a whole value such as 12 prints as 12.0.
             */
            private double timemiulls;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public double getTimemiulls() {
                return timemiulls;
            }

            public void setTimemiulls(double timemiulls) {
                this.timemiulls = timemiulls;
            }
        }
    }
}
