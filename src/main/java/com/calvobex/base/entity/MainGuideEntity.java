package com.calvobex.base.entity;

import java.util.List;

/**
 * The onboarding steps read from asset user_guide.json by MainGuideUtils.
 */
public class MainGuideEntity {
    public List<GuideDetailEntity> userGuide;

    public static class GuideDetailEntity {
        public String question;
        public String translate;
        /**
         * The answers offered, 1 to 3; the last step has none.
         */
        public List<String> userGuide;
        public String speakingVideoName;
        public String silentVideoName;
    }
}
