/*
 * Fills the station info panel with the model, power, schedule, the visibility of the AC and DC
 * labels, and the station icon variant. setStation stores the station and writes to the views only
 * when the fragment has a context. onCreateView looks up the views and then reapplies any stored
 * station, so a station set before the view exists is shown once the view is built.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Station

/**is the slider fragment with the station info **/
class InfoFragment : Fragment() {
    private lateinit var model: TextView
    private lateinit var acCharge: TextView
    private lateinit var dcCharge: TextView
    private lateinit var schedule: TextView
    private lateinit var potency: TextView
    private lateinit var chargingPoints: TextView
    private lateinit var stationView: StationIconNoTime
    /**
     * The last station passed to setStation, kept so that onCreateView can reapply it.
     */
    private var station: Station? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_station_info, container, false)

        model = view.findViewById(R.id.model)
        acCharge = view.findViewById(R.id.ac_charge)
        dcCharge = view.findViewById(R.id.dc_charge)
        potency = view.findViewById(R.id.potency)
        chargingPoints = view.findViewById(R.id.charging_points)
        schedule = view.findViewById(R.id.schedule)
        stationView = view.findViewById(R.id.station_icon)

        // Reapplies the stored station now that every lateinit view has been assigned.
        station?.let { setStation(it) }

        return view
    }


    // we set the selected station data
    fun setStation(station: Station) {
        // Stored so that onCreateView can apply it again when the view is recreated. Without a
        // context the fragment is not attached yet, and onCreateView applies it then.
        this.station = station
        if (context == null) {
            return
        }

        // The model and potency strings are format resources; the station value is substituted
        // with String.format.
        var text = resources.getString(R.string.model)
        text = String.format(text, station.model)
        model.text = text

        text = resources.getString(R.string.potency)
        text = String.format(text, station.potency.toString())
        potency.text = text

        // Both labels are hidden first so that a label shown for an earlier station does not stay
        // visible. Each label is then shown only if the station has that connection.
        acCharge.visibility = View.GONE
        dcCharge.visibility = View.GONE

        if (station.acConnection) acCharge.visibility = View.VISIBLE
        if (station.dcConnection) dcCharge.visibility = View.VISIBLE

        text = station.schedule
        schedule.text = text

        // A station with both connections keeps the reset icon. One with neither gets setAC,
        // because the DC check comes first.
        stationView.reset()
        if (station.dcConnection.not()) stationView.setAC()
        else if (station.acConnection.not()) stationView.setDC()


    }


}
