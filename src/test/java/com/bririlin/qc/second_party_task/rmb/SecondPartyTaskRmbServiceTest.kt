/*
 * Builds SecondPartyTaskRmbService on an in-test Channel that keeps callbacks per key and calls
 * each of them on push. Three payloads are pushed on qwen_zoo_user_id_reliable: a quickEntry
 * message, a banner message and text that is not JSON. Only the first reaches the callback, paired
 * with an ended span named spt_rmb_handle whose status is ok and whose dim_0 attribute is
 * dispatched. After release, a further quickEntry push reaches nothing and the key's callback list
 * is empty.
 */
package com.bririlin.qc.second_party_task.rmb

import com.bririlin.qc.api.QcSyncChannelDelegate
import com.bririlin.qc.api.QcSyncService
import com.bririlin.qc.api.QcUserInfo
import com.bririlin.qc.second_party_task.model.SecondPartyTaskRmbMessage
import com.efs.tracing.SpanStatus
import com.efs.tracing.kmp.Span
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The second-party task push service: a message pushed on its sync key reaches the business callback
 * (quick entries only, with the span of its handling); release takes its callback off the channel.
 */
@RunWith(RobolectricTestRunner::class)
class SecondPartyTaskRmbServiceTest {
    /** A sync channel as the host's: callbacks kept by key, a push hands the message to each. */
    private class Channel : QcSyncChannelDelegate {
        /**
         * Exposed so the test can check that release left no callback under the key.
         */
        val callbacks = mutableMapOf<String, MutableList<QcSyncChannelDelegate.SyncCallback>>()

        override fun registerDeviceSync(key: String, callback: QcSyncChannelDelegate.SyncCallback) {
            // Device and user registrations go into the same per-key list; for user sync the
            // userId is ignored.
            callbacks.getOrPut(key) { mutableListOf() }.add(callback)
        }

        override fun registerUserSync(key: String, userId: String, callback: QcSyncChannelDelegate.SyncCallback) {
            callbacks.getOrPut(key) { mutableListOf() }.add(callback)
        }

        override fun unregisterSync(key: String, callback: QcSyncChannelDelegate.SyncCallback) {
            // Removing an unknown callback, or one under an unknown key, does nothing.
            callbacks[key]?.remove(callback)
        }

        fun push(key: String, payload: String) {
            // Iterates a copy, so a callback that unregisters during onSync does not modify the
            // list being walked.
            callbacks[key].orEmpty().toList().forEach { it.onSync(QcUserInfo(), QcSyncService.SyncData(payload)) }
        }
    }

    @Test
    fun pushedQuickEntryReachesTheCallbackAndOthersAreDropped() {
        val channel = Channel()
        val received = mutableListOf<Pair<SecondPartyTaskRmbMessage, Span>>()
        // The lambda is the business callback; each delivered message is recorded together with
        // its span.
        val service = SecondPartyTaskRmbService(channel) { msg, span -> received.add(msg to span) }

        channel.push("qwen_zoo_user_id_reliable", """{"msgId":"m1","msgCategory":"quickEntry","bizCode":"sign_in","data":{"step":2}}""")
        channel.push("qwen_zoo_user_id_reliable", """{"msgId":"m2","msgCategory":"banner"}""")
        channel.push("qwen_zoo_user_id_reliable", "not json")

        assertEquals(listOf("m1"), received.map { it.first.msgId })
        assertEquals("sign_in", received[0].first.bizCode)
        val span = received[0].second
        assertEquals("spt_rmb_handle", span.spanName)
        assertEquals(SpanStatus.SpanStatusCode.ok, span.status.code)
        assertEquals("dispatched", span.getAttribute("dim_0"))
        assertTrue(span.isEnded)

        service.release()
        channel.push("qwen_zoo_user_id_reliable", """{"msgId":"m3","msgCategory":"quickEntry"}""")
        // The count is still one, because the m3 push after release was not delivered.
        assertEquals(1, received.size)
        assertTrue(channel.callbacks["qwen_zoo_user_id_reliable"].orEmpty().isEmpty())
    }
}
