/*
 * Builds the task service's query and trigger URLs once, when the class loads. A static block
 * reads the current environment, maps it through the nested table to a small index and picks a
 * host. The two URL constants then append their paths to that host, which only works because Java
 * runs static initializers in textual order. The getters return these precomputed strings, so a
 * later change of environment is not reflected.
 */
package com.alrivik.feature.operations.coral;

import com.alrivik.feature.clouddrive.CloudDriveHelper;

import org.jetbrains.annotations.NotNull;

public final class CoralTaskModelKt {
    @NotNull
    private static final String TAG = "CoralTaskModel";

    @NotNull
    private static final String CORAL_HOST_PRE = "https://task-pre.example";

    @NotNull
    private static final String CORAL_HOST_PROD = "https://task.example";

    @NotNull
    private static final String CORAL_HOST_NEW = "https://task-test.example";

    @NotNull
    private static final String KEY_COUNT = "count";

    @NotNull
    private static final String KEY_COMPLETE = "complete";

    @NotNull
    private static final String KEY_AWARD = "award";

    @NotNull
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @NotNull
    private static final String BASE_URL;

    // Test environments use the test host, pre-release ones the pre host, everything else production
    static {
        CloudDriveHelper.Env env = CloudDriveHelper.getEnv();
        // A null environment yields -1, and any enum constant missing from the table keeps the
        // array's default of 0; both fall through to production. For example, Pre2 maps to 4 and
        // selects the pre host.
        int envIndex = env == null ? -1 : WhenMappings.$EnumSwitchMapping$0[env.ordinal()];
        BASE_URL = envIndex == 1 || envIndex == 2
                ? CORAL_HOST_NEW
                : envIndex == 3 || envIndex == 4
                        ? CORAL_HOST_PRE
                        : CORAL_HOST_PROD;
    }

    @NotNull
    private static final String QUERY_TASK_URL =
            BASE_URL + "/task/query?uc_param_str=dnfrpfbivesscpgimibtbmnisieijblauputogpintnwmtsvprsnch";

    @NotNull
    private static final String TRIGGER_TASK_URL =
            BASE_URL + "/task/trigger?uc_param_str=dnfrpfbivesscpgimibtbmnisieijblauputogpintnwmtsvprsnch";

    public static final String getTaskQueryUrl() {
        return QUERY_TASK_URL;
    }

    public static final String getTaskTriggerUrl() {
        return TRIGGER_TASK_URL;
    }

    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // The array is sized by the enum's constant count and indexed by ordinal, so each
            // lookup is one array read. Test through Pre2 get 1 to 4, and every other constant
            // stays 0.
            int[] mapping = new int[CloudDriveHelper.Env.values().length];
            $EnumSwitchMapping$0 = mapping;
            mapping[CloudDriveHelper.Env.Test.ordinal()] = 1;
            mapping[CloudDriveHelper.Env.Test2.ordinal()] = 2;
            mapping[CloudDriveHelper.Env.Pre.ordinal()] = 3;
            mapping[CloudDriveHelper.Env.Pre2.ordinal()] = 4;
        }
    }
}
