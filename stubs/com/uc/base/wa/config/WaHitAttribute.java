// Stand-in for the stats SDK's hit attributes (com.uc.base.wa.config): a session's name and level,
// and what one of its steps adds to the stats event it watches.
package com.uc.base.wa.config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class WaHitAttribute {
    public static class WaSession {
        public static class WaSessionInfo {
            private final String mName;
            private final int mLevel;

            public WaSessionInfo(String name, int level) {
                mName = name;
                mLevel = level;
            }

            public String getName() {
                return mName;
            }
        }

        public static class WaSessionItemInfo {
            private final WaSessionInfo mSessionInfo;
            private final String mToken;
            private final int mStepType;
            private final int mOvertimeInSec;
            private final String mLabelKey;
            private final List<String> mParamKeys;
            private final Callable<HashMap<String, String>> mAdditionValues;

            public WaSessionItemInfo(WaSessionInfo sessionInfo, String token, int stepType, int overtimeInSec,
                                     String labelKey, List<String> paramKeys,
                                     Callable<HashMap<String, String>> additionValues) {
                mSessionInfo = sessionInfo;
                mToken = token;
                mStepType = stepType;
                mOvertimeInSec = overtimeInSec;
                mLabelKey = labelKey;
                mParamKeys = paramKeys;
                mAdditionValues = additionValues;
            }
        }
    }
}
