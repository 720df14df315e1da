/*
 * Serializable model of the common configuration that ConfigApi returns and ConfigHelper reads. It
 * holds contact and tip strings, feature switches, lesson goals and nested study-report phrase
 * lists. Each StudyReportDetailEntity groups phrases into three score bands, and ConfigHelper
 * picks one phrase at random from a band.
 */
package com.calvobex.base.config;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class CommonConfigEntity implements Serializable {

    public String csjAppId;
    public StudyReportEntity studyReport;
    public String email;
    public String tipOff;
    public String aboutPageTip;
    public String cancelAccountTip;
    public boolean showTSCY;
    public boolean showAiToolsTab;
    public boolean showSSFY;
    public List<String> lessonPageGoal;
    public TSCYPageTipEntity TSCYPageTip;

    @NotProguard
    public static class StudyReportEntity implements Serializable {

        public StudyReportDetailEntity fluent;
        public StudyReportDetailEntity infectious;
        public StudyReportDetailEntity integrity;
        public StudyReportDetailEntity pronounce;
        public StudyReportDetailEntity selfBelief;
    }

    @NotProguard
    public static class StudyReportDetailEntity implements Serializable {
        /**
         * ConfigHelper uses this list for scores below 60; ordinary covers 60 up to under 80, and
         * good covers 80 and above.
         */
        public List<String> pool;
        public List<String> ordinary;
        public List<String> good;
    }

    @NotProguard
    public static class TSCYPageTipEntity implements Serializable {
        public String zh;
        public String en;
    }
}
