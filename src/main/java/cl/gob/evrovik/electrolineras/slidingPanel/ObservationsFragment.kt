/*
 * Shows the selected station's observations as a vertical list, or an empty layout when there are
 * none. setStation stores the observations and calls updateData. onCreateView calls updateData
 * with the stored list, so observations set before the view exists appear once it is built. Before
 * that, both views are null and updateData changes nothing.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Station

/**is the slider fragment with the station observations **/
class ObservationsFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var emptyView: LinearLayout? = null
    /**
     * Starts empty, so a fragment shown before any station is set displays the empty layout.
     */
    private var observations: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_station_observations, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty_layout)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerView?.layoutManager = linearLayoutManager

        updateData(observations)

        return view
    }

    /**
     * Switches visibility between the empty layout and the list. Each non-empty list gets a new
     * adapter; for an empty list, any previous adapter stays attached but hidden.
     */
    private fun updateData(data: List<String>) {
        if (data.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            recyclerView?.adapter = ObservationAdapter(data)
        }
    }

    // we set observations from the selected station
    fun setStation(station: Station) {
        // Stored even when the views do not exist yet, so that onCreateView can show it later.
        observations = station.observations
        updateData(observations)
    }
}
