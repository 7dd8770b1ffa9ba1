/*
 * Shows the chargers of the selected station in a vertical list. The list may arrive before or
 * after the view exists. setStationChargers stores it and sets an adapter if the RecyclerView is
 * present, and onCreateView builds the adapter from the stored list.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Charger

/**is the slider fragment with the station connectors **/
class ConnectorFragment : Fragment() {
    /**
     * Null until onCreateView has run.
     */
    private var recyclerView: RecyclerView? = null
    private var list:List<Charger>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_station_connector, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerView?.layoutManager = linearLayoutManager

        // When no list has been set yet, no adapter is attached and the list stays empty.
        list?.let { recyclerView?.adapter = ConnectorAdapter(it) }

        return view
    }

    // we set charges from the selected station
    fun setStationChargers(list:List<Charger>){
        // Before onCreateView this is a no-op because recyclerView is null. The stored list is
        // applied when the view is created.
        recyclerView?.adapter = ConnectorAdapter(list)
        this.list = list
    }

}
