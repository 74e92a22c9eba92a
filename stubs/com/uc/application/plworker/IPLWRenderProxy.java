// Stand-in for the JS worker SDK's render proxy type (com.uc.application.plworker.IPLWRenderProxy):
// what a worker instance renders through; handed to PLWManager.createWorkerInstance.
package com.uc.application.plworker;

public interface IPLWRenderProxy {
}
