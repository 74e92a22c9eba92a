/*
 * Turns an HTTP response into a typed result, given start time and stat name.
 */
package com.alrivik.feature.quarkchoice.follow.model;

import com.uc.base.net.unet.HttpResponse;

public interface IResponseParser<T> {
    T handleResponse(HttpResponse httpResponse, long requestStartTIme, String statName);
}
