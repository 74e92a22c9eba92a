// Stand-in for the browser's monitoring SDK (com.bririlin.monitor.spm.api): a component that hears
// its own exposures (as provider or consumer) and clicks.
package com.bririlin.monitor.spm.api

import com.bririlin.monitor.spm.SpmData

interface SpmEventListener {
    fun onProviderExpo(spmData: SpmData)

    fun onConsumerExpo(spmData: SpmData)

    fun onClick(spmData: SpmData)
}
