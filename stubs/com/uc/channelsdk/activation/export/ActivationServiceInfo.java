// Stand-in for the link SDK's record of a third-party service in an activation request
// (com.uc.channelsdk.activation.export): no activation server is reached, so none is filled.
package com.uc.channelsdk.activation.export;

public class ActivationServiceInfo {
}
