package com.alrivik.feature.audio.engine;

/**
 * Where an audio player stands: its state (0 idle, 1 preparing or buffering, 2 playing, 3 paused,
 * 4 completed, 5 stopped, 6 prepared), the piece it plays, its position, length and how far it is
 * loaded (ms), and its speed.
 */
public class AudioStateInfo {
    private int state;
    private AudioPlayBean playBean;
    private boolean prepared;
    private int curPos;
    private int duration = -1;
    private int playableDuration;
    private float speed = 1F;
    private int listIndex;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AudioPlayBean getPlayBean() {
        return playBean;
    }

    public void setPlayBean(AudioPlayBean playBean) {
        this.playBean = playBean;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayableDuration() {
        return playableDuration;
    }

    public void setPlayableDuration(int playableDuration) {
        this.playableDuration = playableDuration;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }
}
