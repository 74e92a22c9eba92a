// Stand-in for the traffic scheduler SDK (com.uc.sanxia): the engine that holds back and releases
// the app's network requests by their delay level. The app hands it to its schedulers; nothing here
// calls into it, and no request is held back.
package com.uc.sanxia;

public class SanXiaEngine {
}
