// Stand-in for the UC network SDK's connection metrics (com.uc.base.net.metrics); no metrics are
// collected here, so none is ever handed to a listener.
package com.uc.base.net.metrics;

public interface IHttpConnectionMetrics {
}
