/*
 * Records a named metric by measuring an empty block under that name.
 */
package com.bririlin.ktts.metric


fun recordMetric(name: String) {
    measure(name) { }
}
