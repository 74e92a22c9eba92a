// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), which no registry
// serves: requests go out through OkHttp and its events reach the listener on the client's looper.
package com.uc.base.net.metrics;

/** A request's connection timings; OkHttp's are not handed on, so none is reported. */
public interface IHttpConnectionMetrics {
}
