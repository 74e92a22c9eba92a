package com.efs.tracing;

/**
 * Makes tracers: {@code TracerProvider.d()} starts a tracer's description, {@code h(name)} names its
 * scene, {@code b(version)} gives its version, {@code c(config)} its config, and {@code a()} makes
 * the tracer.
 */
public class TracerProvider {
    private String name = "";
    private String version = "";
    private TracerConfig config;

    public static TracerProvider d() {
        return new TracerProvider();
    }

    public TracerProvider h(String name) {
        this.name = name;
        return this;
    }

    public TracerProvider b(String version) {
        this.version = version;
        return this;
    }

    public TracerProvider c(TracerConfig config) {
        this.config = config;
        return this;
    }

    public Tracer a() {
        return new Tracer(name, version, config == null ? new TracerConfig() : config);
    }
}
