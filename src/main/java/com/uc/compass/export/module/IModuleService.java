package com.uc.compass.export.module;

/** A service the host registers with the compass SDK (ModuleServices), known by its name. */
public interface IModuleService {
    String getName();
}
