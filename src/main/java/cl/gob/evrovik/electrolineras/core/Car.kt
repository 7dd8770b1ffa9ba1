/*
 * Plain data holder for a car's brand, model, image, capacities and the public ids of its AC and
 * DC connectors.
 */
package cl.gob.evrovik.electrolineras.core

data class Car(
    var brand: String = "",
    var model: String = "",
    var modelImageUrl: String = "",
    var acInversorCarCapacity: Double = 0.0,
    var batteryCapacity: Double = 0.0,
    var performance: Double = 0.0,
    var acConnectorPublicId: String? = "",
    var dcConnectorPublicId: String? = ""
)
