/*
 * Defines the integer keys under which player messages store and fetch values in UcParams. The
 * customize interceptor, for example, reads a view id, name, node and environment from the
 * original params and writes its yes-or-no answer into the new params under Boolean. The class
 * holds only static int constants and a static block, so it keeps no state. Each key is a
 * compile-time constant, so other classes compile the number itself into their code and must be
 * rebuilt if a value here changes.
 */
package com.alrivik.feature.video.player.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UcParamsKey {
    /*----------------------------------------- 无类型, args -------------------------------------------------------*/
    public static final int ARG = 100;
    /**
     * The interceptor reads this as an Integer for actions 100315 and 10316. When it is absent,
     * handleMessage returns false without acting.
     */
    public static final int ViewId = 1;
    public static final int RetCode = 2;
    public static final int Status = 3;
    public static final int Success = 4;
    public static final int InputText = 5;
    /**
     * Action 10317 takes its view name from this key, not from ViewName, which is the key action
     * 100315 uses.
     */
    public static final int Text = 6;
    public static final int IsForward = 7;
    public static final int ProgressRatio = 8;
    public static final int Duration = 9;
    public static final int Pos = 10;
    public static final int SeekPos = 11;
    public static final int ErrorCode = 12;
    public static final int ErrorTips = 13;
    public static final int PreState = 14;
    public static final int DesState = 15;
    /**
     * In the interceptor's messages this slot carries the IBaseEnv, fetched with IBaseEnv.class as
     * the expected type; a missing value makes actions 100315, 10316 and 10317 return false.
     */
    public static final int Object = 16;
    public static final int From = 17;
    public static final int VideoUrl = 18;
    public static final int VideoTitle = 19;
    public static final int PageUrl = 20;
    public static final int ResolutionList = 21;
    public static final int Resolution = 22;
    public static final int MediaPlayerID = 23;
    public static final int LastPos = 24;
    public static final int ControllType = 25;
    /**
     * Result slot: for actions 10316, 10317 and 10318 the interceptor puts the outcome of the
     * customize check into newParams under this key and then returns true.
     */
    public static final int Boolean = 26;
    public static final int CornerType = 27;
    public static final int Header = 28;
    public static final int VideoId = 29;
    public static final int FID = 30;
    public static final int SeekPreview = 31;
    public static final int CacheKeyGenerater = 32;
    public static final int ShellMode = 33;
    public static final int ScaleFactor = 34;
    public static final int OffsetX = 35;
    public static final int OffsetY = 36;
    public static final int Distance = 37;
    public static final int DirectionFactor = 38;
    public static final int Id = 39;
    public static final int RawX = 40;
    public static final int RawY = 41;
    public static final int VelocityX = 42;
    public static final int VelocityY = 43;
    public static final int ErrorType = 44;
    public static final int Type = 45;
    public static final int EntryName = 46;
    public static final int AutoPlay = 47;
    public static final int DolbyAudio = 48;
    public static final int AiVision = 49;
    public static final int PlaySpeed = 50;
    public static final int FullBackToFloatMin = 51;
    public static final int GetPanelShowResult = 52;
    public static final int DoAIFullscreen = 53;
    public static final int AudioUrl = 54;
    public static final int CloudEntry = 55;
    public static final int Width = 56;
    public static final int Height = 57;
    public static final int AudioEffect = 58;
    public static final int OriginalCloudEntry = 59;
    public static final int EpisodesInfoList = 60;
    /**
     * Read together with ViewId and ViewNode in action 100315, which passes all three to
     * PlayerCustomizeManager.onViewUpdate.
     */
    public static final int EpisodesInfo = 61;
    /**
     * Holds the IManipulatorUINode tree root. Actions 100315 and 10316 need it present; otherwise
     * the interceptor returns false.
     */
    public static final int EpisodesItemInfo = 62;
    public static final int WebViewTrigger = 63;
    public static final int FromKuYing = 64;
    public static final int CloudMemberType = 67;
    public static final int PreShowCloudView = 68;
    public static final int ViewName = 69;
    public static final int ViewNode = 70;
    public static final int GetIsManipulatorShow = 71;
    public static final int ParseMode = 72;
    public static final int SpeedUpByCloud = 73;
    public static final int SpeedUpOriginDownloadSpeed = 74;
    public static final int PreShowCloudLoadingView = 75;
    public static final int MasterPlayListUrl = 76;
    public static final int CloudResourceFrom = 77;
    public static final int AnthologyInfoList = 78;
    public static final int AnthologyInfo = 79;
    public static final int AnthologySwitch = 80;
    public static final int CloudSceneData = 81;
    public static final int ResolutionApplyFrom = 83;
    public static final int FromVideoCacheLoading = 84;
    public static final int SubtitleLoadStatus = 88;
    public static final int SubtitleOpenStatus = 89;
    public static final int SubtitleAddStatus = 90;
    public static final int SubtitleAddExtra = 91;
    public static final int SubtitleText = 92;
    public static final int SubtitleTextSize = 93;
    public static final int SubtitleDelayTime = 94;
    public static final int AudioTrackInfo = 95;
    public static final int ShowAIGuideFromZ = 96;
    public static final int PlayerBusinessType = 97;
    public static final int PlayFrom = 98;
    public static final int ExtendStats = 99;
    public static final int Extra = 101;
    public static final int NameSpace = 102;
    public static final int CloudGuest = 103;
    public static final int FileRiskCheckDelay = 105;
    public static final int SaveToTaskId = 106;
    public static final int IntelligentEffectRight = 107;
    public static final int IntelligentDolbySwitch = 108;
    public static final int SubtitleTextPosition = 109;
    public static final int SubtitleTextBgAlpha = 110;
    public static final int LastOriginResolution = 111;
    public static final int SubtitleList = 113;
    public static final int AudioTrackIndex = 114;
    public static final int VideoPreviewData = 115;
    public static final int HasMore = 116;
    public static final int OriginWinMode = 117;
    public static final int DisableRotate = 118;
    public static final int FlutterBizData = 119;
    public static final int Referer = 120;
    public static final int DisplayStatus = 121;
    public static final int VideoCacheKey = 121;
    public static final int WindowId = 122;
    public static final int WebViewId = 123;
    public static final int WebEntry = 124;
    public static final int WebSubEntry = 125;
    public static final int Scene = 126;
    public static final int AutoTrigger = 127;

    public static final int CurSubtitle = 128;
    public static final int TaskId = 129;
    public static final int Time = 130;
    public static final int OptionCacheKey = 131;

    static {
        // Runs once, when the class is first initialized. Reading one of the constants above does
        // not trigger it, because such fields are inlined at compile time.
        ReportUtil.addClassCallTime(1737436647);
    }
}
