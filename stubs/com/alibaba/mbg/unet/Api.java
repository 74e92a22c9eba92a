// Stand-in for the network SDK's marker of its public API (com.alibaba.mbg.unet); it only documents.
package com.alibaba.mbg.unet;

public @interface Api {
}
