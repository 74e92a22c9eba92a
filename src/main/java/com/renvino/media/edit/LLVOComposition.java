/*
 * Builds an editable media composition of tracks, segments and settings, and runs every edit in
 * one of two modes chosen at construction. With isMediaService true it loads native resources and
 * drives an in-process native instance through mNativeHandle; otherwise it forwards each call to
 * the remote LLVOInternal.MediaService under the integer mID that the service returned. Each
 * public method first asks InstrumentAPI whether $surgeonFlag handles that method's own string
 * key, then checks isValid, then takes the native or the remote branch. Failures come back as -1,
 * false or an empty string, or are dropped silently for void methods. Segment and setting edits
 * take effect only after submitSegmentModify and submitInstructionModify, as applyImageAlbumEffect
 * shows.
 */
package com.renvino.media.edit;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.LLVOFilter;
import com.renvino.media.LLVOInstructionSettingConst;
import com.renvino.media.LLVOInternal;
import com.renvino.media.SoLoader;
import com.renvino.media.bean.PicAnimationBean;
import com.renvino.media.utils.AssetsEffectUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LLVOComposition {
    // ------ 常量 ------
    private static transient ISurgeon $surgeonFlag;
    /**
     * Same scene type values as CompositionConstant.
     */
    public static final int COMPOSITION_APPLY_PLAYBACK_SCENE_TYPE = 0;
    public static final int COMPOSITION_APPLY_TRANSCODE_SCENE_TYPE = 1;
    /**
     * Media type codes passed as the type argument of track and segment calls; the static block
     * sets them to 1 for audio and 2 for video.
     */
    public static int LVMediaAudio;
    public static int LVMediaVideo;

    // ------ 属性 ------
    private HashMap<Integer, LLVOFilter> mFilterMap = new HashMap<>();
    /**
     * Native instance pointer used only in in-process mode; 0 means none was created or it has
     * been released.
     */
    private long mNativeHandle;
    /**
     * Picks the branch for every operation: true means native calls on mNativeHandle, false means
     * remote calls on mID.
     */
    private boolean mIsMediaService;
    /**
     * Set only by the in-process release, after which isValid returns false, so each later call
     * does nothing or returns its failure value.
     */
    private boolean mReleased;
    /**
     * Composition id given by the remote service; it stays -1 if the service is null or creation
     * throws, which makes isValid false in remote mode.
     */
    private int mID = -1;
    /**
     * Ids kept by applyImageAlbumEffect so that a later call can reuse tracks and remove the
     * segments and setting it added before; -1 means nothing is held.
     */
    private int mAlbumVideoTrackId1 = -1;
    private int mAlbumVideoTrackId2 = -1;
    private int mAlbumAudioTrackId1 = -1;
    private int mAlbumVideoSegmentId1 = -1;
    private int mAlbumVideoSegmentId2 = -1;
    private int mAlbumVideoSettingId = -1;

    static {
        ReportUtil.addClassCallTime(14308312);
        LVMediaAudio = 1;
        LVMediaVideo = 2;
    }

    // ------ 构造方法 ------
    public LLVOComposition() {
        // Defaults to remote mode.
        this(false);
    }

    public LLVOComposition(boolean isMediaService) {
        this.mIsMediaService = isMediaService;

        if (isMediaService) {
            // The native instance is created only if resource loading left SoLoader valid;
            // otherwise mNativeHandle stays 0 and isValid is false.
            SoLoader.tryLoadResources();
            if (SoLoader.isValid()) {
                this.mNativeHandle = this._nativeCreateInstance();
            }
        } else if (LLVOInternal.MediaService != null) {
            try {
                // A RemoteException is swallowed and mID keeps -1, so the object stays unusable
                // rather than failing here.
                this.mID = LLVOInternal.MediaService.createComposition();
            } catch (RemoteException e) {
            }
        }

    }

    // ------ 内部方法 ------
    private native long _nativeCreateInstance();

    private native int _nativeModifyMergeSetting(long handle, int mediaType, int type, int id, String configProtocol, String videoPicProtocol, String videoAudioProtocol, String dataArray, long inberl, long outberl);

    private native int _nativeAddSegment(long handle, int type, int trackId, String videoPicProtocol, long in, long out, long duration);

    private native int _nativeRemoveMergeSetting(long handle, int mediaType, int type, int id);

    private native void _nativeSetLowMemory(long handle, boolean lowMemory);

    private native int _nativeRemoveSegment(long handle, int type, int trackId, int segmentId);

    private native int _nativeAddTrack(long handle, int type);

    private native int _nativeModifyTrackSetting(long handle, int mediaType, int trackType, int type, int id, String parameter, long startTime, long duration);

    private native int _nativeRemoveTrackSetting(long handle, int mediaType, int trackType, int type, int id);

    private native boolean _nativeSubmitSegmentModify(long handle, long timestamp);

    private native int _nativeAddTrackSetting(long handle, int mediaType, int trackType, int type, String parameter, long startTime, long duration);

    private native int _nativeModifySegment(long handle, int type, int trackId, int segmentId, long in, long out, long duration);

    private native int _nativeAddMergeSetting(long handle, int mediaType, int type, String configProtocol, String videoPicProtocol, String videoAudioProtocol, String dataArray, long inberl, long outberl);

    private native int _nativeRemoveTrack(long handle, int type, int trackId);

    private native void _nativeSetOutputSetting(long handle, int type, String parameter);

    private native String _nativeApplyProtocol(long handle, String protocol, int type);

    private native void _nativeRelease(long handle);

    private native void _nativeSubmitInstructionModify(long handle);

    /**
     * Returns the native handle of the filter cached under id, creating it through the filter
     * generator on first use. Every call, new or cached, pushes the given protocols into the
     * filter before returning its handle. The filters belong to this object and are released in
     * release.
     */
    private long onGetExternalFilter(int id, String videoPicProtocol, String videoAudioProtocol, String dataArray, String attacheDataArray, String configProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        // Each method has its own dispatch key; when the surgeon supports it, its result replaces
        // the whole method body.
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Long) surgeon.surgeon$dispatch("23", new Object[]{this, id, videoPicProtocol, videoAudioProtocol, dataArray, attacheDataArray, configProtocol});
        }
        LLVOFilter filter = this.mFilterMap.get(id);
        if (filter == null) {
            filter = LLVOInternal.getFilterGenerator().create(id);
            this.mFilterMap.put(id, filter);
        }

        filter.onProtocolUpdate(configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, attacheDataArray);
        return filter.nativeHandle();
    }

    /**
     * Pushes new protocols only into a filter that onGetExternalFilter already created; an unknown
     * id is ignored, not created.
     */
    private void onUpdateExternalFilter(int id, String videoPicProtocol, String videoAudioProtocol, String dataArray, String attacheDataArray, String configProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, id, videoPicProtocol, videoAudioProtocol, dataArray, attacheDataArray, configProtocol});
            return;
        }
        LLVOFilter filter = this.mFilterMap.get(id);
        if (filter != null) {
            filter.onProtocolUpdate(configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, attacheDataArray);
        }

    }

    // ------ 私有方法 ------
    private boolean isValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // A released object is invalid in both modes. In-process mode also needs the native
        // library valid and a nonzero handle, and remote mode needs mID >= 0 and a live service.
        if (this.mReleased) {
            return false;
        } else if (this.mIsMediaService) {
            return SoLoader.isValid() && this.mNativeHandle != 0L;
        } else {
            return this.mID >= 0 && LLVOInternal.MediaService != null;
        }
    }

    // ------ 公开接口 ------
    public long nativeHandle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mNativeHandle;
    }

    public int id() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mID;
    }

    /**
     * Returns the new track id from the native instance or the service, or -1 when the object is
     * invalid or the remote call throws. applyImageAlbumEffect relies on -1 meaning "not created"
     * and retries on its next call.
     */
    public int addTrack(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, type});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeAddTrack(this.mNativeHandle, type);
        } else {
            try {
                return LLVOInternal.MediaService.compAddTrack(this.mID, type);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Adds a segment to trackId whose source is videoPicProtocol, with in, out and duration passed
     * through unchanged; returns the segment id or -1.
     */
    public int addSegment(int type, int trackId, String videoPicProtocol, long in, long out, long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this, type, trackId, videoPicProtocol, in, out, duration});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeAddSegment(this.mNativeHandle, type, trackId, videoPicProtocol, in, out, duration);
        } else {
            try {
                return LLVOInternal.MediaService.compAddSegment(this.mID, type, trackId, videoPicProtocol, in, out, duration);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Returns the native or service result, or -1 when invalid or on RemoteException; the same
     * pattern holds for the segment and setting edits below.
     */
    public int removeTrack(int type, int trackId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, type, trackId});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeRemoveTrack(this.mNativeHandle, type, trackId);
        } else {
            try {
                return LLVOInternal.MediaService.compRemoveTrack(this.mID, type, trackId);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    public int removeSegment(int type, int trackId, int segmentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, type, trackId, segmentId});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeRemoveSegment(this.mNativeHandle, type, trackId, segmentId);
        } else {
            try {
                return LLVOInternal.MediaService.compRemoveSegment(this.mID, type, trackId, segmentId);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Changes the in, out and duration of an existing segment named by its type, track and segment
     * ids.
     */
    public int modifySegment(int type, int trackId, int segmentId, long in, long out, long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this, type, trackId, segmentId, in, out, duration});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeModifySegment(this.mNativeHandle, type, trackId, segmentId, in, out, duration);
        } else {
            try {
                return LLVOInternal.MediaService.compModifySegment(this.mID, type, trackId, segmentId, in, out, duration);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Returns the new setting id that modifyTrackSetting and removeTrackSetting later take as id.
     */
    public int addTrackSetting(int mediaType, int trackType, int type, String parameter, long startTime, long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this, mediaType, trackType, type, parameter, startTime, duration});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeAddTrackSetting(this.mNativeHandle, mediaType, trackType, type, parameter, startTime, duration);
        } else {
            try {
                return LLVOInternal.MediaService.compAddTrackSetting(this.mID, mediaType, trackType, type, parameter, startTime, duration);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    public int modifyTrackSetting(int mediaType, int trackType, int type, int id, String parameter, long startTime, long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this, mediaType, trackType, type, id, parameter, startTime, duration});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeModifyTrackSetting(this.mNativeHandle, mediaType, trackType, type, id, parameter, startTime, duration);
        } else {
            try {
                return LLVOInternal.MediaService.compModifyTrackSetting(this.mID, mediaType, trackType, type, id, parameter, startTime, duration);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    public int removeTrackSetting(int mediaType, int trackType, int type, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Integer) surgeon.surgeon$dispatch("14", new Object[]{this, mediaType, trackType, type, id});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeRemoveTrackSetting(this.mNativeHandle, mediaType, trackType, type, id);
        } else {
            try {
                return LLVOInternal.MediaService.compRemoveTrackSetting(this.mID, mediaType, trackType, type, id);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Void setters drop a RemoteException and do nothing when the object is invalid, so the caller
     * gets no sign of failure.
     */
    public void setOutputSetting(int type, String parameter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, type, parameter});
            return;
        }
        if (this.isValid()) {
            if (this.mIsMediaService) {
                this._nativeSetOutputSetting(this.mNativeHandle, type, parameter);
            } else {
                try {
                    LLVOInternal.MediaService.compSetOutputSetting(this.mID, type, parameter);
                } catch (RemoteException e) {
                }
            }

        }
    }

    /**
     * Commits pending segment edits with timestamp 0.
     */
    public boolean submitSegmentModify() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.submitSegmentModify(0L);
    }

    /**
     * Commits pending instruction or setting edits; applyImageAlbumEffect calls this after
     * submitSegmentModify.
     */
    public void submitInstructionModify() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        if (this.isValid()) {
            if (this.mIsMediaService) {
                this._nativeSubmitInstructionModify(this.mNativeHandle);
            } else {
                try {
                    LLVOInternal.MediaService.compSubmitInstructionModify(this.mID);
                } catch (RemoteException e) {
                }
            }

        }
    }

    /**
     * In-process mode frees the native instance, then zeroes the handle and sets mReleased so that
     * isValid fails from then on; a second release is therefore a no-op. The remote branch only
     * forwards compRelease and changes no local state.
     */
    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        if (this.isValid()) {
            if (this.mIsMediaService) {
                this._nativeRelease(this.mNativeHandle);
                this.mNativeHandle = 0L;
                this.mReleased = true;
                // Cached filters are released after the composition's native instance, then the
                // map is emptied.
                Iterator<Integer> it = this.mFilterMap.keySet().iterator();
                while(it.hasNext()) {
                    Integer key = it.next();
                    this.mFilterMap.get(key).release();
                }
                this.mFilterMap.clear();
            } else {
                try {
                    LLVOInternal.MediaService.compRelease(this.mID);
                } catch (RemoteException e) {
                }
            }

        }
    }

    /**
     * Adds a merge setting built from the given protocols and the inberl and outberl values, and
     * returns its id, or -1 on failure; applyImageAlbumEffect passes -1 for both values.
     */
    public int addMergeSetting(int mediaType, int type, String configProtocol, String videoPicProtocol, String videoAudioProtocol, String dataArray, long inberl, long outberl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Integer) surgeon.surgeon$dispatch("16", new Object[]{this, mediaType, type, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeAddMergeSetting(this.mNativeHandle, mediaType, type, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl);
        } else {
            try {
                return LLVOInternal.MediaService.addMergeSetting(this.mID, mediaType, type, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    public int modifyMergeSetting(int mediaType, int type, int id, String configProtocol, String videoPicProtocol, String videoAudioProtocol, String dataArray, long inberl, long outberl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this, mediaType, type, id, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeModifyMergeSetting(this.mNativeHandle, mediaType, type, id, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl);
        } else {
            try {
                return LLVOInternal.MediaService.modifyMergeSetting(this.mID, mediaType, type, id, configProtocol, videoPicProtocol, videoAudioProtocol, dataArray, inberl, outberl);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Removes the merge setting whose id addMergeSetting returned.
     */
    public int removeMergeSetting(int mediaType, int type, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this, mediaType, type, id});
        }
        if (!this.isValid()) {
            return -1;
        } else if (this.mIsMediaService) {
            return this._nativeRemoveMergeSetting(this.mNativeHandle, mediaType, type, id);
        } else {
            try {
                return LLVOInternal.MediaService.removeMergeSetting(this.mID, mediaType, type, id);
            } catch (RemoteException e) {
                return -1;
            }
        }
    }

    /**
     * Forwards a low-memory flag to the native instance or to the service.
     */
    public void setLowMemory(boolean lowMemory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, lowMemory});
            return;
        }
        if (this.isValid()) {
            if (this.mIsMediaService) {
                this._nativeSetLowMemory(this.mNativeHandle, lowMemory);
            } else {
                try {
                    LLVOInternal.MediaService.compSetLowMemory(this.mID, lowMemory);
                } catch (RemoteException e) {
                }
            }

        }
    }

    /**
     * Returns false when invalid or on RemoteException, otherwise the result of the native or
     * service commit.
     */
    public boolean submitSegmentModify(long timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, timestamp});
        }
        if (!this.isValid()) {
            return false;
        } else if (this.mIsMediaService) {
            return this._nativeSubmitSegmentModify(this.mNativeHandle, timestamp);
        } else {
            try {
                return LLVOInternal.MediaService.compSubmitSegmentModify(this.mID, timestamp);
            } catch (RemoteException e) {
                return false;
            }
        }
    }

    public String applyProtocol(String protocol, int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this, protocol, type});
        }
        if (!this.isValid()) {
            // An invalid object or a remote failure yields an empty string, not null.
            return "";
        } else if (this.mIsMediaService) {
            return this._nativeApplyProtocol(this.mNativeHandle, protocol, type);
        } else {
            try {
                return LLVOInternal.MediaService.compApplyProtocol(this.mID, protocol, type);
            } catch (RemoteException e) {
                return "";
            }
        }
    }


    /**
     * Replaces the current image-album effect with one built from transitionName and the picture
     * list, and reuses tracks from earlier calls. In remote mode the service does all the work
     * instead.
     */
    public void applyImageAlbumEffect(String transitionName, ArrayList<String> pics){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, transitionName, pics});
            return;
        }
        if(!isValid()){
            return;
        }

        if(mIsMediaService){
            // The bean supplies the video, mask and optional mp3 paths, the duration and the
            // animation protocol for the transition; the picture list becomes one protocol string.
            PicAnimationBean bean = AssetsEffectUtils.createAnimationProtocol(transitionName);
            String pics_data = AssetsEffectUtils.createImageListProtocol(pics);
            // The two video tracks are created once and kept. For example, on the first call both
            // ids are -1, so two addTrack calls run; on a second call both ids are >= 0 and the
            // same tracks are reused.
            if(mAlbumVideoTrackId1 == -1) {
                mAlbumVideoTrackId1 = addTrack(LVMediaVideo);
            }
            if(mAlbumVideoTrackId2 == -1) {
                mAlbumVideoTrackId2 = addTrack(LVMediaVideo);
            }
            // Any earlier audio track is always removed, so an effect without music leaves no
            // audio behind from a previous effect.
            if(mAlbumAudioTrackId1 >= 0){
                removeTrack(LVMediaAudio, mAlbumAudioTrackId1);
                mAlbumAudioTrackId1 = -1;
            }
            // A new audio track is added only when the bean has a non-empty mp3 path.
            if(!TextUtils.isEmpty(bean.mp3Path) &&  mAlbumAudioTrackId1 == -1) {
                mAlbumAudioTrackId1 = addTrack( LVMediaAudio );
            }
            // The previous segments are removed before new ones are added; their ids are
            // overwritten just below, so no reset is needed here.
            if(mAlbumVideoSegmentId1 >= 0){
                removeSegment( LVMediaVideo, mAlbumVideoTrackId1, mAlbumVideoSegmentId1 );
            }
            if(mAlbumVideoSegmentId2 >= 0){
                removeSegment( LVMediaVideo, mAlbumVideoTrackId2, mAlbumVideoSegmentId2 );
            }
            // Both video segments run from 0 to bean.duration. The first holds the effect video
            // and the second the mask, each on its own track.
            mAlbumVideoSegmentId1 = addSegment( LVMediaVideo, mAlbumVideoTrackId1, bean.videoPath, 0, bean.duration, 0 );
            mAlbumVideoSegmentId2 = addSegment( LVMediaVideo, mAlbumVideoTrackId2, bean.maskPath, 0, bean.duration, 0 );
            // The audio segment id is not stored; removing the audio track on the next call is
            // what clears it.
            if(mAlbumAudioTrackId1 >= 0) {
                addSegment(LVMediaAudio, mAlbumAudioTrackId1, bean.mp3Path, 0, bean.duration, 0);
            }
            // Only one transition merge setting is kept: the old one is removed and its id reset
            // before a new one is added.
            if(mAlbumVideoSettingId >= 0){
                removeMergeSetting(LVMediaVideo, LLVOInstructionSettingConst.LVTSettingPicTransitionType, mAlbumVideoSettingId);
                mAlbumVideoSettingId = -1;
            }
            // The config protocol is "movie=" plus the transition name, the animation protocol is
            // passed as videoPicProtocol and the picture list as videoAudioProtocol, with an empty
            // data array and -1 for both bounds.
            mAlbumVideoSettingId = addMergeSetting(LVMediaVideo, LLVOInstructionSettingConst.LVTSettingPicTransitionType, "movie="+transitionName, bean.animProtocol, pics_data, "", -1, -1);


            // Segment edits are committed before the instruction edits that use them.
            submitSegmentModify();
            submitInstructionModify();
        }else {
            // A RemoteException is swallowed, so the caller is not told that the remote effect
            // failed.
            try {
                LLVOInternal.MediaService.applyImageAlbumEffect(mID, transitionName, pics);
            }catch (RemoteException e){

            }
        }

    }
}
