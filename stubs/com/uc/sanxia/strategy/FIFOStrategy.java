// Stand-in for the traffic scheduler SDK (com.uc.sanxia): requests run in their order of arrival.
package com.uc.sanxia.strategy;

public class FIFOStrategy extends Strategy {
}
