// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the more urgent request runs first.
package com.uc.sanxia.strategy;

public class RankStrategy extends Strategy {
}
