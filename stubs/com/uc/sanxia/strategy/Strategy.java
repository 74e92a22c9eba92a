// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the order in which a scene's waiting
// requests run (FIFOStrategy: by arrival; RankStrategy: by delay level), which a scene is made with.
package com.uc.sanxia.strategy;

public abstract class Strategy {
}
