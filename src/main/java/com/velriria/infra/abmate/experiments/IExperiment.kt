/*
 * Contract for experiment objects: register applies a response; the other methods return name, ids
 * and owner.
 */
package com.velriria.infra.abmate.experiments

import com.velriria.infra.abmate.model.AbMateResponseBean

interface IExperiment {
    fun register(bean: AbMateResponseBean)
    fun provideExpName(): String
    fun provideOnlineExpId(): String
    fun providePreExpId(): String
    fun provideOwnerName(): String
}
