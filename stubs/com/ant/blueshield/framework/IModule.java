// Stand-in for the security SDK's module base type (com.ant.blueshield.framework.IModule), absent from
// the first commit: the marker that its device-colour, dynamic-detect and SDK modules extend.
package com.ant.blueshield.framework;

public interface IModule {
}
