/*
 * Serves a Binder interface, through the IMediaService stub, that lets a client build and drive
 * compositions, media players and transcoders held in this process, each addressed by an integer
 * handle. Create methods construct the object, take the next id from a per-kind counter under a
 * shared lock and store the object in a SparseArray. Every other call looks the handle up,
 * forwards to the object, and returns a neutral value when the handle is unknown. Listener setters
 * wrap the client's remote callbacks in local listeners. The process is killed by the first
 * release or finish() call that finds the finish flag set and all four maps empty.
 */
package com.renvino.media.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Surface;

import com.renvino.media.codec.LLVOCompositionTranscoder;
import com.renvino.media.codec.LLVOCompositionTranscoderBuilder;
import com.renvino.media.codec.LLVOTranscoder;
import com.renvino.media.codec.LLVOTranscoderBuilder;
import com.renvino.media.codec.TranscoderListener;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.edit.LLVOComposition;
import com.renvino.media.edit.LLVOMediaPlayer;
import com.renvino.media.stat.LLVOStatistic;
import com.renvino.media.stat.TechnologyStatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @description: 动态服务端的实现
 */
public class LLVOMediaServiceImpl extends IMediaService.Stub {

    /**
     * Live compositions keyed by the handle returned from createComposition(); playerSetDataSource
     * also looks compositions up here to attach one to a player.
     */
    private SparseArray<LLVOComposition> mCompositionMap = new SparseArray<>();
    /**
     * Live players keyed by the handle returned from createMediaPlayer(); every player* method
     * resolves its mediaId against this map.
     */
    private SparseArray<LLVOMediaPlayer> mMediaPlayerMap = new SparseArray<>();
    /**
     * Both transcoder maps take handles from the single counter mTranscoderAllocId, so a handle is
     * present in at most one of them; the trans* methods rely on this by checking this map first
     * and falling back to mOldTranscoderMap.
     */
    private SparseArray<LLVOCompositionTranscoder> mTranscoderMap = new SparseArray<>();
    /**
     * Transcoders built through createOldTranscoder; reached only through the fallback branch of
     * the trans* methods.
     */
    private SparseArray<LLVOTranscoder> mOldTranscoderMap = new SparseArray<>();
    /**
     * Next composition handle; starts at 0 and is independent of the player counter, so
     * composition 0 and player 0 can both be live at once.
     */
    private int mCompositionAllocId;
    private int mMediaPlayerAllocId;
    /**
     * Shared by createTranscoder and createOldTranscoder; e.g. after createTranscoder returns 0, a
     * following createOldTranscoder returns 1, not 0.
     */
    private int mTranscoderAllocId;
    /**
     * Held while a counter is read and incremented together with the map insertion, while the
     * release methods remove entries, and while finish() sets mFinish, so the kill check sees a
     * consistent state.
     */
    private ReentrantLock mLock = new ReentrantLock();
    private Handler mMainHandler;

    /**
     * Set by finish() and never cleared; until it is set, releasing the last object leaves the
     * process running.
     */
    private boolean mFinish;

    public LLVOMediaServiceImpl(){
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    // Kills the service process once finish() was called and every object has been released
    private void checkKillMySelf(){
        // Run from finish() and from the release methods, so whichever comes last triggers the
        // exit: e.g. with only one player live, finish() sets the flag and returns, and the later
        // playerRelease empties the last map and kills the process inside that call.
        if(mFinish && mMediaPlayerMap.size() <= 0 && mTranscoderMap.size() <=0 && mOldTranscoderMap.size() <=0 &&  mCompositionMap.size() <= 0){
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
    }

    /**
     * Returns -1 when compId has no live composition, like the other int-returning comp and
     * merge-setting methods; otherwise the composition's own result is passed back.
     */
    public int addMergeSetting(int compId, int trackType, int type, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.addMergeSetting(trackType, type, path, bgColor, blurType, params, begin, end);
        }
        return -1;
    }

    public void applyImageAlbumEffect(int compId, String protocol, List effects) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            composition.applyImageAlbumEffect(protocol, (ArrayList) effects);
        }
    }

    /**
     * Times and speed are forwarded exactly as received; no conversion happens here.
     */
    public int compAddSegment(int compId, int trackType, int begin, String path, long pathBegin, long pathEnd, long speed) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.addSegment(trackType, begin, path, pathBegin, pathEnd, speed);
        }
        return -1;
    }

    public int compAddTrack(int compId, int trackType) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.addTrack(trackType);
        }
        return -1;
    }

    public int compAddTrackSetting(int compId, int trackType, int pivotType, int type, String path, long begin, long duration) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.addTrackSetting(trackType, pivotType, type, path, begin, duration);
        }
        return -1;
    }

    /**
     * Returns null for an unknown compId; callerInstance is passed through unchanged to the
     * composition.
     */
    public String compApplyProtocol(int compId, String paramString, int callerInstance) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.applyProtocol(paramString,  callerInstance);
        }
        return null;
    }

    public int compModifySegment(int compId, int trackType, int offset, int begin, long pathBegin, long pathEnd, long speed) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.modifySegment(trackType, offset, begin,  pathBegin, pathEnd, speed);
        }
        return -1;
    }

    public int compModifyTrackSetting(int compId, int trackType, int num, int pivotType, int type, String parmas, long begin, long end) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.modifyTrackSetting(trackType, num, pivotType, type, parmas, begin, end);
        }
        return -1;
    }

    /**
     * Releases the composition before removing its handle, so the kill check can only see this map
     * empty after the release has returned; an unknown id does nothing and skips the kill check.
     */
    public void compRelease(int compId) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            composition.release();
            mLock.lock();
            mCompositionMap.remove(compId);
            checkKillMySelf();
            mLock.unlock();
        }
    }

    public int compRemoveSegment(int compId, int trackType, int begin, int end) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.removeSegment(trackType, begin, end);
        }
        return -1;
    }

    /**
     * The argument order here is (num, trackType), unlike compRemoveTrackSetting's (trackType,
     * num); each is forwarded in the order received.
     */
    public int compRemoveTrack(int compId, int num, int trackType) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.removeTrack(num, trackType);
        }
        return -1;
    }

    public int compRemoveTrackSetting(int compId, int trackType, int num, int pivotType, int settingIdx) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.removeTrackSetting(trackType, num, pivotType, settingIdx);
        }
        return -1;
    }

    public void compSetLowMemory(int compId, boolean enable) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            composition.setLowMemory(enable);
        }
    }

    public void compSetOutputSetting(int compId, int type, String params) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            composition.setOutputSetting(type,  params);
        }
    }

    public void compSubmitInstructionModify(int compId) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            composition.submitInstructionModify();
        }
    }

    /**
     * Returns false for an unknown compId, otherwise the composition's result for the given time.
     */
    public boolean compSubmitSegmentModify(int compId, long time) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.submitSegmentModify(time);
        }
        return false;
    }

    /**
     * The composition is constructed outside the lock; only id allocation and insertion are locked
     * together, so two concurrent Binder calls cannot receive the same handle. The counter only
     * increases, so after compRelease(0) the next create still returns the next counter value, not
     * 0.
     */
    public int createComposition() throws RemoteException{
        LLVOComposition composition = new LLVOComposition(true);
        mLock.lock();
        int allocId = mCompositionAllocId;
        ++mCompositionAllocId;
        mCompositionMap.put(allocId, composition);
        mLock.unlock();
        return allocId;
    }

    /**
     * Same allocation scheme as createComposition, using the separate player counter and map.
     */
    public int createMediaPlayer() throws RemoteException{
        LLVOMediaPlayer mediaPlayer = new LLVOMediaPlayer(true);
        mLock.lock();
        int allocId = mMediaPlayerAllocId;
        ++mMediaPlayerAllocId;
        mMediaPlayerMap.put(allocId, mediaPlayer);
        mLock.unlock();
        return allocId;
    }

    /**
     * Builds the transcoder from the client-supplied builder and stores it in mOldTranscoderMap
     * under a handle taken from the shared transcoder counter.
     */
    public int createOldTranscoder(LLVOTranscoderBuilder builder) throws RemoteException{
        LLVOTranscoder transcoder = builder.create(true);
        mLock.lock();
        int allocId = mTranscoderAllocId;
        ++mTranscoderAllocId;
        mOldTranscoderMap.put(allocId, transcoder);
        mLock.unlock();
        return allocId;
    }

    /**
     * Builds from the client-supplied builder and stores in mTranscoderMap, drawing from the same
     * counter as createOldTranscoder.
     */
    public int createTranscoder(LLVOCompositionTranscoderBuilder builder) throws RemoteException{
        LLVOCompositionTranscoder transcoder = builder.create(true);
        mLock.lock();
        int allocId = mTranscoderAllocId;
        ++mTranscoderAllocId;
        mTranscoderMap.put(allocId, transcoder);
        mLock.unlock();
        return allocId;
    }

    /**
     * If no object is live when this runs, the process is killed during this call; otherwise the
     * exit is deferred to the release that empties the last map.
     */
    public void finish() throws RemoteException{
        mLock.lock();
        mFinish = true;
        checkKillMySelf();
        mLock.unlock();
    }

    public int modifyMergeSetting(int compId, int trackType, int type, int offset, String path, String bgColor, String blurType, String params, long begin, long end) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return composition.modifyMergeSetting(trackType, type, offset, path, bgColor, blurType, params, begin, end);
        }
        return -1;
    }

    /**
     * An unknown mediaId yields 0, as playerGetDuration does.
     */
    public long playerGetCurrentPosition(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.getCurrentPosition();
        }
        return  0;
    }

    public long playerGetDuration(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.getDuration();
        }
        return  0;
    }

    /**
     * Returns a new two-element {0, 0} for an unknown player, otherwise whatever array the player
     * returns.
     */
    public int[] playerGetVideoDisplaySize(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.getVideoDisplaySize();
        }
        return new int[]{0, 0};
    }

    public int[] playerGetVideoSize(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.getVideoSize();
        }
        return new int[]{0, 0};
    }

    public boolean playerIsPlaying(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Returns false for an unknown player, as the other boolean player methods do; otherwise the
     * player's own result.
     */
    public boolean playerPause(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.pause();
        }
        return false;
    }

    public boolean playerPrepare(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.prepare();
        }
        return false;
    }

    public void playerPrepareAsync(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
             mediaPlayer.prepareAsync();
        }
    }

    /**
     * Same order as compRelease: release the player, then remove its handle and run the kill check
     * under the lock.
     */
    public void playerRelease(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mLock.lock();
            mMediaPlayerMap.remove(mediaId);
            checkKillMySelf();
            mLock.unlock();
        }
    }

    public void playerReset(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
           mediaPlayer.reset();
        }
    }

    public void playerSeekToSync(int mediaId, long timeStamp, boolean syncFlag) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.seekTo(timeStamp, syncFlag);
        }
    }

    /**
     * Does nothing unless both handles are live; the player receives the composition object stored
     * under compId, not a copy made here.
     */
    public void playerSetDataSource(int mediaId, int compId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        LLVOComposition composition = mCompositionMap.get(compId);
        if(mediaPlayer != null && composition != null)
        {
            mediaPlayer.setDataSource(composition);
        }
    }

    public void playerSetLooping(int mediaId, boolean looping) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * The local listener carries the captured playerId so the client can tell which player
     * completed, and a RemoteException raised while delivering is caught so it does not reach the
     * player that fired the event. A null listener still installs a wrapper, which then drops
     * every event.
     */
    public void playerSetOnCompletionListener(int mediaId, final IPlayerCompletionListener listener) throws RemoteException{
        final int playerId = mediaId;
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnCompletionListener(new LLVOMediaPlayer.IOnCompletionListener() {
                @Override
                public void onCompletion(final LLVOMediaPlayer mp)
                {
                    try
                    {
                        if(listener != null) {
                            listener.onCompletion(playerId);
                        }
                    } catch (RemoteException e)
                    {
                    }
                }
            });
        }

    }

    /**
     * Forwards both error codes unchanged after the player handle, with the same null check and
     * RemoteException handling as the completion bridge.
     */
    public void playerSetOnErrorListener(int mediaId, final IPlayerErrorListener listener) throws RemoteException{
        final int playerId = mediaId;
        final LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
                mediaPlayer.setOnErrorListener(new LLVOMediaPlayer.IOnErrorListener() {
                    @Override
                    public void onError(final LLVOMediaPlayer mp, int arg1, int arg2)
                    {
                        try
                        {
                            if(listener != null) {
                                listener.onError(playerId, arg1, arg2);
                            }
                        } catch (RemoteException e)
                        {
                        }
                    }
                });
        }
    }

    /**
     * Forwards both info values unchanged after the player handle, using the same bridging pattern
     * as the error listener.
     */
    public void playerSetOnInfoListener(int mediaId, final IPlayerInfoListener listener) throws RemoteException{
        final int playerId = mediaId;
        final LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
                mediaPlayer.setOnInfoListener(new LLVOMediaPlayer.IOnInfoListener()
                {
                    @Override
                    public void onInfo(LLVOMediaPlayer mp, int arg1, int arg2)
                    {
                        try
                        {
                            if(listener != null) {
                                listener.onInfo(playerId, arg1,  arg2);
                            }
                        } catch (RemoteException e)
                        {
                        }
                    }
                });
        }
    }

    /**
     * Reports each loop as the player handle alone; built like the other player listener bridges.
     */
    public void playerSetOnLoopListener(int mediaId, final IPlayerLoopListener listener) throws RemoteException{
        final int playerId = mediaId;
        final LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
                mediaPlayer.setOnLoopListener(new LLVOMediaPlayer.IOnLoopListener() {
                    @Override
                    public void onLoop(LLVOMediaPlayer mp) {
                        try
                        {
                            if(listener != null){
                                listener.onLoop(playerId);
                            }
                        } catch (RemoteException e)
                        {
                        }
                    }
                });
        }
    }

    /**
     * Reports readiness as the player handle alone, which lets a client that used
     * playerPrepareAsync learn which player finished preparing.
     */
    public void playerSetOnPreparedListener(int mediaId, final IPlayerPreparedListener listener) throws RemoteException{
        final int playerId = mediaId;
        final LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
                mediaPlayer.setOnPreparedListener(new LLVOMediaPlayer.IOnPreparedListener()
                {
                    @Override
                    public void onPrepared(LLVOMediaPlayer mp)
                    {
                        try
                        {
                            if(listener != null){
                                listener.onPrepared(playerId);
                            }
                        } catch (RemoteException e)
                        {
                        }
                    }
                });
        }
    }

    /**
     * Passes the reported time through unchanged, after the player handle.
     */
    public void playerSetOnProgressListener(int mediaId, final IPlayerProgressListener listener) throws RemoteException{
        final int playerId = mediaId;
        final LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setOnProgressListener(new LLVOMediaPlayer.IOnProgressListener() {
                @Override
                public void onProgress(LLVOMediaPlayer mp, long time) {
                    try
                    {
                        if(listener != null){
                            listener.onProgress(playerId,  time);
                        }
                    } catch (RemoteException e)
                    {
                    }
                }
            });
        }
    }

    public void playerSetOption(int mediaId, String key, String value) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setOption(key, value);
        }
    }

    /**
     * Ignored for an unknown mediaId, like the other void player setters.
     */
    public void playerSetRange(int mediaId, long start, long end) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setRange(start, end);
        }
    }

    public void playerSetRate(int mediaId, float rate) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setRate(rate);
        }
    }

    public void playerSetSurface(int mediaId, Surface surface) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setSurface(surface);
        }
    }

    public void playerSetVolume(int mediaId, float volume, float rightVolume) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            mediaPlayer.setVolume(volume, rightVolume);
        }
    }

    /**
     * Returns false for an unknown player; otherwise the player's own start result.
     */
    public boolean playerStart(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.start();
        }
        return false;
    }

    public boolean playerStop(int mediaId) throws RemoteException{
        LLVOMediaPlayer mediaPlayer = mMediaPlayerMap.get(mediaId);
        if(mediaPlayer != null)
        {
            return  mediaPlayer.stop();
        }
        return false;
    }

    /**
     * Returns -1 for an unknown compId, otherwise the composition's result.
     */
    public int removeMergeSetting(int compId, int num, int type, int offset) throws RemoteException{
        LLVOComposition composition = mCompositionMap.get(compId);
        if(composition != null)
        {
            return  composition.removeMergeSetting(num, type, offset);
        }
        return -1;
    }

    /**
     * Not tied to any handle: builds a bridge that forwards each statistics map to the client's
     * IStatistic and hands it to the TechnologyStatHelper instance, so it covers statistics
     * reporting in general rather than one object.
     */
    public void setIStatistic(final IStatistic istatistic) throws RemoteException
    {
        TechnologyStatHelper.getInstance().setLLVOIStatistic(new LLVOStatistic() {
            @Override
            public void uploadStatistic(HashMap<String, String> hashMap)
            {
                try {
                    if(istatistic != null) {
                        istatistic.uploadStatistic(hashMap);
                    }
                } catch (RemoteException e) {
                }
            }
        },  true);
    }

    /**
     * Tries mTranscoderMap first and falls back to mOldTranscoderMap; because both share one
     * handle counter, at most one lookup can hit. Both branches install matching bridges that
     * forward completion, error codes and progress without the handle, so a client needs a
     * distinct listener per transcoder to tell their events apart.
     */
    public void transSetOnTranscoderListener(int transcoderId, final ITranscoderListener listener) throws RemoteException{
        LLVOCompositionTranscoder transcoder = mTranscoderMap.get(transcoderId);
        if(transcoder != null)
        {
            transcoder.setOnTranscoderListener(new TranscoderListener() {
                @Override
                public void onCompleted(boolean success)
                {
                    try {
                        if(listener != null){
                            listener.onCompleted(success);
                        }
                    } catch (RemoteException e) {
                    }
                }

                @Override
                public void onError(int errorCode) {
                    try {
                        if(listener != null){
                            listener.onError(errorCode);
                        }
                    } catch (RemoteException e) {
                    }

                }

                @Override
                public void onProgress(int progress)
                {
                    try {
                        if(listener != null){
                            listener.onProgress(progress);
                        }
                    } catch (RemoteException e) {
                    }
                }
            });
        }else{
            LLVOTranscoder oldTranscoder = mOldTranscoderMap.get(transcoderId);
            if(oldTranscoder != null)
            {
                oldTranscoder.setOnTranscoderListener(new TranscoderListener() {
                    @Override
                    public void onCompleted(boolean success)
                    {
                        try {
                            if(listener != null){
                                listener.onCompleted(success);
                            }
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        try {
                            if(listener != null){
                                listener.onError(errorCode);
                            }
                        } catch (RemoteException e) {
                        }

                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        try {
                            if(listener != null){
                                listener.onProgress(progress);
                            }
                        } catch (RemoteException e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Same two-map lookup as the listener setter: e.g. with createTranscoder having returned 0 and
     * createOldTranscoder 1, transStart(1) misses mTranscoderMap and starts the old transcoder. An
     * id in neither map does nothing.
     */
    public void transStart(int transcoderId) throws RemoteException{
        LLVOCompositionTranscoder transcoder = mTranscoderMap.get(transcoderId);
        if(transcoder != null)
        {
            transcoder.start();
        }else{
            LLVOTranscoder oldTranscoder = mOldTranscoderMap.get(transcoderId);
            if(oldTranscoder != null)
            {
                oldTranscoder.start();
            }
        }
    }

    /**
     * Resolves the handle the same way as transStart and stops whichever transcoder holds it.
     */
    public void transStop(int transcoderId) throws RemoteException{
        LLVOCompositionTranscoder transcoder = mTranscoderMap.get(transcoderId);
        if(transcoder != null)
        {
            transcoder.stop();
        }else{
            LLVOTranscoder oldTranscoder = mOldTranscoderMap.get(transcoderId);
            if(oldTranscoder != null)
            {
                oldTranscoder.stop();
            }
        }
    }

    public void onUnBind()
    {
    }

    public void transApplyProtocol(int transcoderId, String paramString) throws RemoteException{

    }

    public void transSetMediaConfig(int transcoderId, LLVOMediaConfig paramLLVOMediaConfig) throws RemoteException{

    }

    public void transSetOutputPath(int transcoderId, String paramString) throws RemoteException{

    }
}
