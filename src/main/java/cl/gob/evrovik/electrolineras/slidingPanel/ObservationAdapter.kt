/*
 * Shows observation strings as rows inflated from row_observation, one row per string, with the
 * string written into the row's name view. The inner holder reads items at the bound position.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R

/**is the adapter of the recycler view in the Observations Fragment **/
class ObservationAdapter(var items: List<String>) :
        RecyclerView.Adapter<ObservationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_observation, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused when the row is recycled for another observation.
         */
        private val name: TextView = itemView.findViewById(R.id.name)

        fun bind(position: Int) {
            name.text = items[position]
        }
    }
}
