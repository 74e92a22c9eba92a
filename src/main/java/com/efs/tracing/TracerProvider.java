package com.efs.tracing;

/**
 * Makes tracers: {@code TracerProvider.builder()} starts a tracer's description, {@code setName(name)}
 * names its scene, {@code setVersion(version)} gives its version, {@code setConfig(config)} its config,
 * and {@code build()} makes the tracer.
 */
public class TracerProvider {
    private String name = "";
    private String version = "";
    private TracerConfig config;

    public static TracerProvider builder() {
        return new TracerProvider();
    }

    public TracerProvider setName(String name) {
        this.name = name;
        return this;
    }

    public TracerProvider setVersion(String version) {
        this.version = version;
        return this;
    }

    public TracerProvider setConfig(TracerConfig config) {
        this.config = config;
        return this;
    }

    public Tracer build() {
        return new Tracer(name, version, config == null ? new TracerConfig() : config);
    }
}
