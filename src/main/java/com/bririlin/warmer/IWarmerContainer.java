/*
 * A host for a Flutter view that exposes its context, lifecycle, engine, view and launch
 * arguments.
 */
package com.bririlin.warmer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

public interface IWarmerContainer {

    /**
     * Launch arguments for a container: the page to show, its parameters, and the render and
     * transparency modes the Flutter view should use.
     */
    interface IWarmerContainerArgs {
        String getPageName();

        Map<String, Object> getParams();

        //获取渲染模式
        RenderMode getRenderMode();

        //获取透明度模式
        TransparencyMode getTransparencyMode();
    }

    Context getContext();

    Lifecycle getLifecycle();

    FlutterEngine getEngine();

    IWarmerContainerArgs getWarmerContainerArgs();

    FlutterView getFlutterView();

}
