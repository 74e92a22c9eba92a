/*
 * Reports analytics events for two invitation pop layers: the invitation success layer and the
 * invite-code input layer. Each event is built once, when the class loads, from the shared page
 * name, page spm and event category, plus an spm tail naming the area and the layer. Click
 * reporters send through StatAgent.onClickEventWithArgs and show reporters through
 * onExposureEventWithArgs. Each call builds a fresh argument map, and only the confirm click puts
 * anything in it.
 */
package com.alrivik.feature.personal.invite.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class InviteStatHelper {
    public static final String UT_PAGE_NAME = "page_quark_invitation_poplayer";
    public static final String UT_PAGE_SPM = "30199098";
    public static final String UT_EV_CT = "obsatro_invitation";

    /**
     * The go click and the success-layer show event share the "success" spm tail and differ only
     * in event name.
     */
    public static UtControlEvent INVITATION_SUCCESS_POP_LAYER_GO_CLK = UtControlEvent.create(
            UT_PAGE_NAME,
            "invitation_success_poplayer_go_clk",
            Spm.of(UT_PAGE_SPM, "invitation", "success"),
            UT_EV_CT);
    /**
     * The apply and confirm clicks share the code_input spm tail with the input-layer show event,
     * so the event name is what tells them apart.
     */
    public static UtControlEvent CODE_INPUT_APPLY_CLK = UtControlEvent.create(
            UT_PAGE_NAME,
            "code_input_apply_clk",
            Spm.of(UT_PAGE_SPM, "invitation", "code_input"),
            UT_EV_CT);
    public static UtControlEvent CODE_INPUT_CONFIRM_CLK = UtControlEvent.create(
            UT_PAGE_NAME,
            "code_input_confirm_clk",
            Spm.of(UT_PAGE_SPM, "invitation", "code_input"),
            UT_EV_CT);

    public static UtControlEvent INVITATION_SUCCESS_POP_LAYER_SHOW = UtControlEvent.create(
            UT_PAGE_NAME,
            "invitation_success_poplayer_show",
            Spm.of(UT_PAGE_SPM, "invitation", "success"),
            UT_EV_CT);
    public static UtControlEvent CODE_INPUT_POP_LAYER_SHOW = UtControlEvent.create(
            UT_PAGE_NAME,
            "code_input_poplayer_show",
            Spm.of(UT_PAGE_SPM, "invitation", "code_input"),
            UT_EV_CT);

    /**
     * 邀请成功浮层点击前往
     */
    public static void reportInvitationSuccessGoClick() {
        // The map stays empty because this event carries no extra arguments.
        Map<String, String> args = new HashMap<>();
        StatAgent.onClickEventWithArgs(INVITATION_SUCCESS_POP_LAYER_GO_CLK, args);
    }

    /**
     * 点击申请邀请码按钮
     */
    public static void reportCodeInputApplyClick() {
        Map<String, String> args = new HashMap<>();
        StatAgent.onClickEventWithArgs(CODE_INPUT_APPLY_CLK, args);
    }

    /**
     * 点击兑换邀请码
     */
    public static void reportCodeInputConfirmClick(boolean isSuccess) {
        Map<String, String> args = new HashMap<>();
        // The argument map holds strings, so the redemption result is sent as "1" for success and
        // "0" otherwise.
        args.put("is_success", isSuccess ? "1" : "0");
        StatAgent.onClickEventWithArgs(CODE_INPUT_CONFIRM_CLK, args);
    }

    /**
     * 邀请成功浮层展示
     */
    public static void reportInvitationSuccessPopLayerShow() {
        Map<String, String> args = new HashMap<>();
        StatAgent.onExposureEventWithArgs(INVITATION_SUCCESS_POP_LAYER_SHOW, args);
    }

    /**
     * 邀请码输入漂浮层展示
     */
    public static void reportCodeInputPopLayerShow() {
        Map<String, String> args = new HashMap<>();
        StatAgent.onExposureEventWithArgs(CODE_INPUT_POP_LAYER_SHOW, args);
    }

}
