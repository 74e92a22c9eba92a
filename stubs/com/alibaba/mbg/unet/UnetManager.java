// Stand-in for the network SDK's older engine manager (com.alibaba.mbg.unet), which UNetContext
// keeps for the callers of the older interface. Its native engine is absent here: it holds nothing,
// and requests go through com.uc.base.net.unet's engine.
package com.alibaba.mbg.unet;

public class UnetManager {
}
