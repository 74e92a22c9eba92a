package com.alrivik.sanxia.cms;

/**
 * The traffic scheduling settings in the CMS ("sanxia_network_traffic"): whether it is on, its
 * longest hold (ms), and the holds by delay level ("10|20|30").
 */
public class SanXiaCmsData {
    public boolean nt_switch;
    public long max_schedule_duration;
    public String priority_durations;
}
