package com.bririlin.ktts.model

/** The proxy of a data model class that the script side uses under its JS class name. */
interface KTTSDataModel
