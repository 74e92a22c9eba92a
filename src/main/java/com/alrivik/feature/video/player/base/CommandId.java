/*
 * Holds the integer ids of player commands as public compile-time constants, with no state or
 * methods. Because static final int constants are inlined into the classes that use them, changing
 * a value here takes effect only where those classes are recompiled. Being constant expressions,
 * they can serve as switch case labels, where two equal values would fail to compile. Values are
 * neither in ascending order nor gap-free, so a new id must be checked against every constant
 * here; 157 is the highest value in use.
 */
package com.alrivik.feature.video.player.base;

/**
 * 此处存放全局的命令 id，当前需要访问全局唯一原则
 */
public class CommandId {

    /**
     * Ids 1 to 18 run without gaps; the next value, ShowDebugInfo, jumps to 20.
     */
    public static final int Play = 1;
    public static final int Stop = 2;
    public static final int SeekTo = 3;
    /**
     * EnterFullScreen and ExitFullScreen take adjacent ids 4 and 5, as do several Show and Hide
     * pairs below, for example 70 and 71.
     */
    public static final int EnterFullScreen = 4;
    public static final int ExitFullScreen = 5;
    public static final int RequestMiniScreen = 6;
    public static final int RequestMicroScreen = 7;
    public static final int PlaySelectDrama = 8;
    public static final int PlayNextDrama = 9;
    public static final int RefreshMicroView = 10;
    public static final int MicroViewSwitchToMiniView = 11;
    public static final int MiniHideSwitch = 12;
    public static final int EnterMicroScreen = 13;
    public static final int EnterMiniScreen = 14;
    public static final int RequestResolution = 15;
    public static final int SwitchResolution = 16;
    public static final int HoverOn = 17;
    public static final int HoverOff = 18;
    public static final int ShowDebugInfo = 20;
    /**
     * 21 is not assigned; from 22 the values run without gaps up to 46.
     */
    public static final int OnPrepared = 22;
    public static final int CloseVideoView = 23;
    public static final int SaveCloudLoadingTipShow = 24;
    public static final int CloudVipButTipShow = 25;
    public static final int UpdatePlaySpeed = 26;
    public static final int ShowLockTips = 27;
    public static final int OnSeekStart = 28;
    public static final int ShowErrorTips = 29;
    public static final int HideBlockTipsWhenStartIfNeeded = 30;
    /**
     * 风险视频展示全局浮层提示
     */
    public static final int ShowVideoFloatingMask = 31;
    public static final int OnStart = 32;
    public static final int OnShow = 33;
    public static final int PreOnPrepare = 34;
    public static final int UpdateVideoInfo = 35;
    /**
     * 顶部 bar
     */
    public static final int UpdateSuperToolBarVisibility = 36;
    public static final int NotifyVideoTransform = 37;
    public static final int UpdateSideBar = 38;
    /**
     * VideoTips 样式Toast
     */
    public static final int HideToastHintView = 39;
    public static final int ShowProgressRecoveryTips = 40;
    public static final int ShowAudioEffectMaskView = 41;
    public static final int ShowAudioEffectBubbleView = 42;
    /**
     * 玩家右侧 Toast
     */
    public static final int ShowToastHintView = 43;
    public static final int ShowFeatureMorePanel = 44;

    /* loading start */
    public static final int HideLoadingView = 45;
    public static final int ResumeLoadingView = 46;
    /* loading end */

    /* 播放速度 start */
    public static final int ShowPlaySpeedSliderView = 49;
    public static final int ShowPlaySpeedSelectorView = 50;
    public static final int HidePlaySpeedSelectorView = 51;
    /* 播放速度 end */

    /* floating mini view */
    public static final int ShowFloatingPlayMaskView = 52;
    public static final int HideFloatingPlayMaskView = 53;
    public static final int ShowFloatingPlayEducationTipsView = 54;
    public static final int ShowFloatingPermissionGuideTipsView = 55;
    public static final int UpdateCoreFloatingWindowCloseBtn = 56;

    public static final int ShowAIFullscreenDetectTips = 57;
    public static final int ShowAIFullscreenProcessTips = 58;
    public static final int HideAIFullscreenTips = 59;
    public static final int GetVideoPanelShow = 60;
    public static final int ShowWebMuteToast = 61;
    public static final int UpdateFullCloudTipsData = 62;
    public static final int UpdateVideoRewardOperationView = 63;

    /* episodes */
    public static final int ShowEpisodesLoadingView = 65;
    public static final int HideEpisodesLoadingView = 66;
    public static final int UpdateEpisodesLoadingStatusView = 67;
    public static final int UpdateEpisodesEntryView = 68;

    /* bottom bar */
    public static final int UpdateBottomBar = 69;

    /* projection panel */
    public static final int ShowVideoProjectionPanel = 70;
    public static final int HideVideoProjectionPanel = 71;

    /* speed play */
    public static final int ShowVideoPlaySpeedPanel = 72;
    public static final int HideVideoPlaySpeedPanel = 73;
    public static final int ShowVideoMorePanel = 74;
    public static final int HideVideoMorePanel = 75;

    public static final int ShowVideoEffectInfo = 76;

    /**
     * 视频加载（含缓冲、拉流首帧）过长时，展示给用户免登录云播提示入口
     */
    public static final int ShowCloudPlayGuide = 77;
    /**
     * 视频加载（含缓冲、拉流首帧）过长时，展示给 svip 免登录云播教育提示
     */
    public static final int ShowCloudPlayLoading = 78;
    /**
     * 79 is not assigned; this constant follows 78 with 80.
     */
    public static final int PreUrlSet = 80;
    /**
     * 加速 canvas view
     */
    public static final int ShowSpeedUpGuide = 81;
    public static final int ShowSpeedUpExpFinishTip = 82;
    public static final int UpdateSpeedUpView = 83;
    public static final int UpdateDownloadSpeed = 84;
    public static final int ShowSvipSpeedUpCacheCompleteToast = 85;
    public static final int ShowAIResolutionIntroduceTips = 86;
    public static final int ShowAIResolutionSellTips = 87;
    public static final int ShowAIResolutionLottie = 88;
    public static final int ShowAIResolutionInfo = 89;
    public static final int ShowAIResolutionExpFinish = 90;
    /**
     * This one sits with the 86 to 90 group but takes 154, well outside that run, so nearby
     * numbers alone do not show which ids are taken.
     */
    public static final int ShowAIResolutionExpSuccess = 154;

    public static final int SetPreViewPosterImage = 91;
    public static final int T3Happened = 92;
    public static final int ShowCloudGuide = 93;

    /* 点击暂停视频播放 */
    public static final int OnClickPaused = 94;
    public static final int OnClickPlay = 95;

    public static final int HideVideoCloudDiscountGuide = 96;

    public static final int ShowSvipDefaultResolutionPlayHint = 97;

    /**
     * After 97 the next assigned value is 101; 98 to 100 are free.
     */
    public static final int HideSVipPayPatch = 101;

    public static final int ShowAnthologyLoadingView = 102;
    public static final int HideAnthologyLoadingView = 103;
    public static final int UpdateAnthologyLoadingStatusView = 104;
    public static final int UpdateAnthologyEntryView = 105;
    public static final int ShowAnthologyAutoPodCastTips = 106;
    public static final int HideAnthologyAutoPodCastTips = 107;

    public static final int ShowSubtitleLoadStatusTips = 108;
    public static final int UpdateSubtitleEntryView = 109;
    public static final int ShowSubtitleBubbleView = 110;
    /**
     * 去字幕
     */
    public static final int SubtitleRemove = 111;

    public static final int SubtitleTextUpdate = 112;
    public static final int SubtitleVisibleChange = 113;
    public static final int SubtitleTextSizeUpdate = 114;

    public static final int UpdateTipLayerFromBottomBarChange = 115;

    public static final int UpdateAudioTrackEntryView = 116;
    public static final int UpdateAIEntryView = 117;

    /**
     * Placed between 117 and 120 yet valued 145.
     */
    public static final int HideVideoPreviewTips = 145;

    /**
     * 118 and 119 are unassigned; this block resumes at 120.
     */
    public static final int ShowResolutionTrialStartTipsView = 120;
    public static final int ShowResolutionTrialFinishTipsView = 121;
    public static final int ShowResolutionTrialFinishGuideView = 122;

    /**
     * 123 is skipped, and 125 is held by ShowFileRiskBlockView further down rather than by a
     * constant between here and 126.
     */
    public static final int UpdateExtendFloatView = 124;

    public static final int UpdateSideBarProgress = 126;

    /**
     * 127 to 129 are unassigned.
     */
    public static final int ShowCloudEntryTips = 130;
    public static final int ShowProgressRestartTips = 131;
    /**
     * Valued 125 although listed among 130 to 132.
     */
    public static final int ShowFileRiskBlockView = 125;
    public static final int ShowDolbyLottie = 132;

    /**
     * Listed in the order 135, 136, 134, 133, then 138; 137 is not assigned.
     */
    public static final int SubtitleTextPositionUpdate = 135;
    public static final int SubtitleTextBgAlphaUpdate = 136;
    public static final int UpdateSubtitleAILoadProgress = 134;
    /* 显示AI字幕构建提示 */
    public static final int ShowSubtitleAILoadStatusTips = 133;
    public static final int SubtitleShowBilingualUpdate = 138;


    public static final int EnterSubtitleSettingMode = 139;
    public static final int ExitSubtitleSettingMode = 140;
    public static final int LoadMoreSubtitleListFinish = 141;

    public static final int UpdateBottomSvipPlusBtn = 142;

    public static final int ShowDolbyVisionPlayTips = 143;
    /**
     * 144 and 146 surround 145, which is HideVideoPreviewTips above.
     */
    public static final int OnMaxPosition = 144;
    public static final int OnPreviewVideoSaveSuccess = 146;
    public static final int ShowVideoPreviewSaveDialog = 147;
    public static final int ShowSetAnchorBubble = 148;

    public static final int OnAnthologyListChanged = 149;

    /**
     * 150 is not assigned; the last block runs from 151 to 157, with 154 declared earlier as
     * ShowAIResolutionExpSuccess.
     */
    public static final int StartSpeedUpAnimation = 151;
    public static final int CheckShowMultiThreadGuide = 152;
    public static final int CheckShowFullPreparedLeftTip = 153;
    public static final int UpdateRealtimeSubtitleStatus = 155;
    public static final int ShowRealtimeSubtitleExpingTip = 156;
    public static final int ShowRealtimeSubtitleExpEndTip = 157;

}
