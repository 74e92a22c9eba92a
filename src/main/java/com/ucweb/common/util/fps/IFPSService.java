package com.ucweb.common.util.fps;

import java.util.Map;

/** Takes the frame-rate reports that {@link FPSHelper} is given. */
public interface IFPSService {
    void generateCustomLog(Map<String, String> customValues);
}
