package com.brarelor;

import com.alrivik.feature.aistudio.data.AiStudioRouteData;

/**
 * What the image editor (BrareLorMainViewController) is opened with: its kind and the route that carries
 * the picture, the composition to load and the save target.
 */
public class AIStudioMainConfig {

    public enum Type {
        MAIN
    }

    private final Type type;
    private final AiStudioRouteData routeData;

    public AIStudioMainConfig(Type type, AiStudioRouteData routeData) {
        this.type = type;
        this.routeData = routeData;
    }

    public Type getType() {
        return type;
    }

    public AiStudioRouteData getRouteData() {
        return routeData;
    }
}
