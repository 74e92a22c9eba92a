package com.hihonor.mcs.system.diagnosis.core;

// 编译器生成的空类
public final class DiagKitInterfaceApiModelOutline {}
