/*
 * Binds a list of Charger entries to rows inflated from row_connector, with one row per list
 * element. Each holder looks up its views once when it is created. On every bind it reads the
 * charger at that position to set the name, cable text, availability colour, charging time with
 * its battery icon, and connector image. Because items is a public var read at bind time, a newly
 * assigned list only appears in rows that RecyclerView rebinds after being notified.
 */
package cl.gob.evrovik.electrolineras.slidingPanel

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Charger

/**is the adapter of the recycler view in the Connector Fragment **/
class ConnectorAdapter(var items: List<Charger>) :
        RecyclerView.Adapter<ConnectorAdapter.ViewHolder>() {

    /**
     * The parent is passed so the row gets layout params from it, but attachToRoot is false
     * because RecyclerView attaches the row itself. viewType is ignored, so every row uses the
     * same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_connector, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding is delegated to the holder, which indexes items by this position.
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so the list simply shows nothing.
        return items.size
    }

    /**
     * It is inner so bind can read the adapter's current items. The findViewById lookups run once
     * per holder and are reused each time the row is recycled.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val connectorImage: ImageView = itemView.findViewById(R.id.connector_image)
        private val batteryImage: ImageView = itemView.findViewById(R.id.battery)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val cable: TextView = itemView.findViewById(R.id.cable)
        private val status: TextView = itemView.findViewById(R.id.status)
        private val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)
        private val time: TextView = itemView.findViewById(R.id.time)

        fun bind(position: Int) {

            // The position is within 0 until items.size only while items matches what RecyclerView
            // was last told.
            val item = items[position]

            name.text = item.connectorName

            cable.text = if (item.cable) itemView.context.getString(R.string.cable)
            else itemView.context.getString(R.string.no_cable)

            val unavailable = ContextCompat.getColor(itemView.context,R.color.ligth_grey)
            val available = ContextCompat.getColor(itemView.context,R.color.green)

            // Both branches set the text, text colour and icon tint, so a recycled row never keeps
            // the previous charger's availability look.
            if (item.available.not()) {
                status.text = itemView.context.getString(R.string.unavailable)
                status.setTextColor(unavailable)
                statusIcon.setColorFilter(unavailable)
            }else {
                status.text = itemView.context.getString(R.string.available)
                status.setTextColor(available)
                statusIcon.setColorFilter(available)
            }


            // A null chargingTime shows the not-compatible text and the incompatible battery icon.
            // Otherwise getFormattedTime() is shown with a " min" suffix.
            if (item.chargingTime == null) {
                time.text = itemView.context.getString(R.string.not_compatible_2)
                batteryImage.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_icon_bateria_incompatible))

            } else {
                time.text = "${item.getFormattedTime()} min"
                batteryImage.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_icon_bateria))

            }

            // ConnectorImageMapper returns a default connector drawable for any public id it does
            // not list.
            connectorImage.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                    ConnectorImageMapper.getResourceForConnector(item.connectorPublicId)))

        }
    }


}
