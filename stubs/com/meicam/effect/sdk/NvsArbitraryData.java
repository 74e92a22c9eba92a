// Stand-in for the effect SDK's (com.meicam.effect.sdk) base of the data objects it hands to its
// native effects (mesh warp, 3D storyboard ...). The effects render in the SDK's native engine,
// which is not here; the data objects themselves are the first commit's own.
package com.meicam.effect.sdk;

public class NvsArbitraryData {
}
