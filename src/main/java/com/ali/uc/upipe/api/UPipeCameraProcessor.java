/*
 * Runs a FrameProcessor on an UPCameraGraph built with an engine path. The graph is loaded from a
 * file when given an absolute path, from app assets otherwise, or from an in-memory config. The
 * constructor loads and initializes the graph. The public effect, music, option, speed and
 * recording methods act only when the graph is an UPCameraGraph and otherwise do nothing. Audio
 * data starts the graph on its first arrival and is then sent into the graph as packets.
 */
package com.ali.uc.upipe.api;

import android.content.Context;
import android.media.AudioFormat;
import android.util.Log;

import com.ali.uc.upipe.components.FrameProcessor;
import com.ali.uc.upipe.framework.AndroidAssetUtil;
import com.ali.uc.upipe.framework.AndroidPacketCreator;
import com.ali.uc.upipe.framework.Graph;
import com.ali.uc.upipe.framework.MediaPipeException;
import com.ali.uc.upipe.framework.Packet;
import com.ali.uc.upipe.framework.UPCameraGraph;
import com.ali.uc.upipe.proto.CalculatorProto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import javax.annotation.Nullable;

/**
 *
 * uPipe的图像处理器的定义,其实就是创建Graph
 */
public class UPipeCameraProcessor extends FrameProcessor {
    /**
     * Name of the graph input that onNewAudioData sends audio packets to.
     */
    private static final String INPUT_AUDIO_STREAM = "input_audio";

    /**
     * 引擎路径
     */
    private String enginePath;

    static {
        ReportUtil.addClassCallTime(1269092177);
    }

    public UPipeCameraProcessor(Context context,
                              long parentNativeContext,
                              String graphName, //graph配置文件的名称或路径
                              String inputStreamName, //输入流的名称
                              @Nullable String outputStreamName,
                              String enginePath
    ) {
        // Assigned before loadGraph runs, because loadGraph builds the UPCameraGraph from this
        // path.
        this.enginePath = enginePath;
        this.context = context;
        // A MediaPipeException here is only logged, so the constructor still returns a processor
        // even when loading or initialization failed.
        try {
            loadGraph(context, graphName);
            initialize(parentNativeContext, inputStreamName, outputStreamName);
        } catch (MediaPipeException e) {
            Log.e("uPipeLog", "uPipe error: ", e);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("uPipeLog","timing");
                    Thread.sleep(2000);
                    Log.e("uPipeLog","timing end");
                    if (graph != null) {
                        ((UPCameraGraph) graph).setRecordSpeed(2f);
                        ((UPCameraGraph) graph).startRecord(720, 720, "/sdcard/1/pip.mp4");
                        ((UPCameraGraph) graph).addEffect("effect/ParticleTwinkling/falcon.json");
                    }
                    Log.e("uPipeLog","timing endx");
                    Thread.sleep(20000);
                    Log.e("uPipeLog","timing endxx");
                    if (graph != null) {
                        ((UPCameraGraph) graph).stopRecord();
                    }
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    /**
     * 启动Graph
     */
    @Override
    protected void startGraph() {
        // onNewAudioData calls this only once, guarded by the started flag.
        graph.startRunningGraph(); //开始
    }

    public void loadEffectFile(String assetPath) {
        // instanceof is false for a null graph, so this check also skips calls when no graph was
        // ever created.
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).addEffect(assetPath);
        }
    }

    public void unloadEffectFile(String assetPath) {
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).removeEffect(assetPath);
        }
    }

    public void setMusic(String path, float musicEffect) {
        if (graph instanceof  UPCameraGraph) {
            ((UPCameraGraph) graph).setBackgroundMusic(path, musicEffect);
        }
    }

    /**
     *
     * @param option 传递给Engine相关参数
     * @param value
     */
    public void setProcessorOption(String option, String value) {
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).setEngineParam(option, value);
        }
    }

    /**
     * 设置录制中的播放速度
     * @param rate
     */
    public void setPlaybackSpeed(float rate) {
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).setRecordSpeed(rate);
        }
    }


    /**
     * 编码
     * @param width
     * @param height
     * @param outputPath
     */
    public void configureOutput(int width, int height, String outputPath) {
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).startRecord(width, height, outputPath);
        }
    }

    public void stopRecording() {
        if (graph instanceof UPCameraGraph) {
            ((UPCameraGraph) graph).stopRecord();
        }
    }


    @Override
    protected void loadGraph(Context context, String binaryGraphName) {
        graph = new UPCameraGraph(enginePath);
        // A path that starts at the root is read as a file; anything else, such as a bare name, is
        // looked up in the app's assets.
        if (new File(binaryGraphName).isAbsolute()) {
            graph.loadGraphFile(binaryGraphName);
        } else {
            graph.loadGraphBytes(
                    AndroidAssetUtil.getAssetBytes(context.getAssets(), binaryGraphName)
            );
        }
        // The packet creator is bound to the new graph, so the two are always replaced together.
        packetCreator = new AndroidPacketCreator(graph);
    }

    @Override
    protected void loadGraphConfig(CalculatorProto.CalculatorGraphConfig calculatorGraphConfig) {
         // Same setup as loadGraph, but from an already parsed config.
         graph = new UPCameraGraph(enginePath);
         graph.loadConfig(calculatorGraphConfig);
         packetCreator = new AndroidPacketCreator(graph);
    }

    @Override
    public void onNewAudioData(
            final byte[] audioData, long timestamp, AudioFormat audioFormat) {
        try {
            // getAndSet lets exactly one caller start the graph, even when audio arrives on
            // several threads.
            if (!started.getAndSet(true)) {
                startGraph();
            }
            Packet audioPacket = packetCreator.createAudioPacket(audioData);
            try {
                // The timestamp is monotonic time converted to microseconds, not wall-clock time
                // and not the timestamp argument; 5,000,000,000 ns becomes 5,000,000 µs.
                long timestampMicroseconds = System.nanoTime() / 1000L;
                graph.sendPacket(INPUT_AUDIO_STREAM,audioPacket, timestampMicroseconds);
            } catch (MediaPipeException e) {
                // With a listener, the send error is rethrown into the outer catch, which reports
                // it. Without a listener, send errors are dropped.
                if (errorListener != null) {
                    throw e;
                }
            }
        } catch (RuntimeException e) {
            // Without a listener, failures from startGraph or from packet creation reach the
            // caller.
            if (errorListener == null) {
                throw e;
            }
            errorListener.onError(e);
        }
    }
}
