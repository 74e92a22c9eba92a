/*
 * Configures the voice-recognition module for the AbsSplitLoader base class. One shared
 * VoiceRecognitionModule supplies the module name and the implementation class name as strings. It
 * also supplies a do-nothing IVoiceRecognition as the empty implementation. Callers reach it
 * through getInstance.
 */
package com.alrivik.feature.voice;

import android.content.Context;

import com.alrivik.bundle.AbsSplitLoader;

import java.util.Map;

public class VoiceRecognitionModule extends AbsSplitLoader<IVoiceRecognition> {

    /**
     * INSTANCE is built when this holder class is first initialized. The JVM does that once, on
     * the first getInstance call, so no explicit locking is needed.
     */
    private static class InstanceHolder {
        private final static VoiceRecognitionModule INSTANCE = new VoiceRecognitionModule();

        static VoiceRecognitionModule getInstance() {
            return INSTANCE;
        }
    }

    public static VoiceRecognitionModule getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each method here returns a fixed failure value: booleans are false, int results are 0, and
     * getCurrentVoiceTag returns null. registerTTSCallBack ignores its argument, so no callback is
     * ever invoked.
     */
    private final IVoiceRecognition emptyImpl = new IVoiceRecognition() {
        @Override
        public boolean initialize(Context context, String appkey, String token, String url, String version,
                                  IVoiceRecognitionCallback callback, String asrModel){
            return false;
        }

        @Override
        public int startVADMode(String config, String VADType, Map<String, String> vprParam){
            return 0;
        }

        @Override
        public int startP2TMode(String config, Map<String, String> vprParam){
            return 0;
        }

        @Override
        public int startKWSMode(String config){
            return 0;
        }

        @Override
        public String getCurrentVoiceTag(){
            return null;
        }

        @Override
        public int startKWSMode(){
            return 0;
        }

        @Override
        public boolean stop(){
            return false;
        }

        @Override
        public boolean cancel(){
            return false;
        }

        @Override
        public boolean release(){
            return false;
        }

        @Override
        public boolean startTts(String textToTts, String token, String voice, Map<String, String> ttsKeyValue) {
            return false;
        }

        @Override
        public boolean cancelTts(){
            return false;
        }

        @Override
        public boolean cancelTts(String voiceTag) { return false; }

        @Override
        public void registerTTSCallBack(OnTTSCallback mTTSCallback){
        }

        @Override
        public boolean isTtsRunning(){
            return false;
        }

        @Override
        public boolean isEnable(){
            return false;
        }
    };

    @Override
    protected String getModuleName() {
        return "nui_voice";
    }

    @Override
    protected void initModuleSuccess() {

    }

    @Override
    protected IVoiceRecognition getModuleEmptyImpl() {
        return emptyImpl;
    }

    @Override
    protected String getModuleImplClass() {
        // The class is named only as a string, so renaming or moving that class is not caught by
        // the compiler and must be updated here by hand.
        return "com.uc.nui_voice.NativeNuiWrapper";
    }


}
