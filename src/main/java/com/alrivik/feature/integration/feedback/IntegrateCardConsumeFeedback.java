package com.alrivik.feature.integration.feedback;

import com.alrivik.business.stat.StatAgent;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback that an operation resource was consumed (shown, clicked, closed): each goes to the
 * statistics after the given delay, under the batch number that ties a click to the request it
 * started.
 */
public class IntegrateCardConsumeFeedback {
    public static void reportConsume(String consumeType, String scene, String resId, long batchNo, long delayMillis) {
        Map<String, String> args = new HashMap<>();
        args.put("consume_type", consumeType);
        args.put("scene", scene);
        args.put("res_id", resId);
        args.put("batch_no", String.valueOf(batchNo));
        ThreadManager.postDelayed(ThreadManager.THREAD_BACKGROUND,
                () -> StatAgent.customEvent("page_integrate_card", StatAgent.EVENT_ID_CUSTOM, "res_consume",
                        null, null, null, args), delayMillis);
    }
}
