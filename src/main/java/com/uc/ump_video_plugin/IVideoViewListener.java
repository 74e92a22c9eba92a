package com.uc.ump_video_plugin;

import com.uc.apollo.media.base.Statistic;

/**
 * 对外暴露的接口，用于处理video的事件
 */
public interface IVideoViewListener extends IVideoViewAdapter.OnPlayStateChangeListener, IVideoViewAdapter.OnScreenChangeListener, IVideoViewAdapter.OnCompletionListener,
        IVideoViewAdapter.OnInfoListener, IVideoViewAdapter.OnBufferingUpdateListener, IVideoViewAdapter.OnPreparedListener, IVideoViewAdapter.OnErrorListener,
        IVideoViewAdapter.OnLoadListener, IVideoViewAdapter.OnGetCurrentFrameListener, IVideoViewAdapter.OnVideoUriSettedListener,
        IVideoViewAdapter.OnGetDurationListener, IVideoViewAdapter.OnDestroyListener,
        IVideoViewAdapter.OnExtraInfoListener, IVideoViewAdapter.OnHadAttachedToLittleWindowListener,
        IVideoViewAdapter.OnShellCachedPositionsListener,
        Statistic.Outputter, IVideoViewAdapter.OnSubtitleListener  {
}
