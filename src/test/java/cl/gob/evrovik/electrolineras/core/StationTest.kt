/*
 * Unit tests of charging-time estimates. addTimeBoundToCar gives each available charger whose
 * connector matches the car a time in hours, and the station keeps the smallest of these. Both the
 * charger and the station format that time as hours and minutes.
 */
package cl.gob.evrovik.electrolineras.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StationTest {
    private val car = Car(batteryCapacity = 40.0, acInversorCarCapacity = 8.0, acConnectorPublicId = "type-2", dcConnectorPublicId = "ccs-2")

    @Test
    fun acTakesTheCarsInverterAndDcTheStationsPotencyFromAvailableMatchingChargersOnly() {
        val ac = Charger(available = true, connectorType = "ac", connectorPublicId = "type-2")
        val dc = Charger(available = true, connectorType = "dc", connectorPublicId = "ccs-2")
        // Available, but its connector matches neither of the car's, so it gets no time.
        val other = Charger(available = true, connectorType = "dc", connectorPublicId = "chademo")
        // Matches the car's DC connector but is unavailable, so it is skipped too.
        val busy = Charger(available = false, connectorType = "dc", connectorPublicId = "ccs-2")
        val station = Station(potency = 64.0, chargers = listOf(ac, dc, other, busy))

        station.addTimeBoundToCar(car)

        assertEquals(4.0, ac.chargingTime!!, 1e-9)   // 40 kWh * 0.8 / 8 kW
        assertEquals(0.5, dc.chargingTime!!, 1e-9)   // 40 kWh * 0.8 / 64 kW
        assertNull(other.chargingTime)
        assertNull(busy.chargingTime)
        assertEquals(0.5, station.minChargingTime!!, 1e-9)
        assertEquals("0:30", station.getFormattedTime())
    }

    @Test
    fun noMatchingChargerGivesNoTime() {
        // The only charger is a DC connector the car doesn't use.
        val station = Station(potency = 50.0, chargers = listOf(Charger(available = true, connectorType = "dc", connectorPublicId = "chademo")))

        station.addTimeBoundToCar(car)

        assertNull(station.minChargingTime)
        assertEquals("", station.getFormattedTime())
    }

    @Test
    fun formattedTimesRoundMinutesDownToFiveAndPadThem() {
        // 2.1 h is 126 minutes, rounded down to 125, so 2:05; 0.125 h is 7.5 minutes, so 0:05.
        assertEquals("2:05", Station(minChargingTime = 2.1).getFormattedTime())
        assertEquals("1:45", Station(minChargingTime = 1.75).getFormattedTime())
        assertEquals("0:05", Charger(chargingTime = 0.125).getFormattedTime())
        assertEquals("3:00", Charger(chargingTime = 3.0).getFormattedTime())
        assertEquals("", Charger().getFormattedTime())
    }
}
