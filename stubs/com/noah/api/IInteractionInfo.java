// Stand-in for the Noah ad SDK (com.noah.api), which no registry serves: no ad network is reachable here, so
// every request is answered with an error on the main thread and no ad is ever shown.
package com.noah.api;

public interface IInteractionInfo {
}
