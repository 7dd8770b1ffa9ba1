/*
 * Binds car brands to rows that load each brand's image with Glide. Each row shows its check and
 * selector marks when that brand's visibility is VISIBLE. The selection lives in the items
 * themselves. A tap reports the row position to the listener, hides the marks of the brand in
 * selectedBrand, shows the tapped brand's marks and redraws every row.
 */
package cl.gob.evrovik.electrolineras.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.user.model.ViewCarBrand

import com.bumptech.glide.Glide

class BrandAdapter(var items: List<ViewCarBrand>, private val listener: (Int) -> (Unit)) : RecyclerView.Adapter<BrandAdapter.ViewHolder>() {

    /**
     * Null until bind meets a visible item or a row is tapped. Taps reset it, and every later bind
     * of a visible item sets it again.
     */
    var selectedBrand: ViewCarBrand? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_car_brand, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: BrandAdapter.ViewHolder, position: Int) {
        holder.bind(position, listener)
    }

    override fun getItemCount() = items.size


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.image)
        private val check: ImageView = itemView.findViewById(R.id.check)
        private val selector: ImageView = itemView.findViewById(R.id.selector)

        fun bind(position: Int, listener: (Int) -> Unit) {
            val brand = items[position]

            check.visibility = brand.visibility
            selector.visibility = brand.visibility
            // A list that arrives with one brand already VISIBLE makes that brand the selection
            // when its row binds, before any tap.
            if (brand.visibility == View.VISIBLE)
                selectedBrand = items[position]

            Glide.with(itemView.context).load(brand.url).into(image)

            // The listener runs first, then the visibility swap, then a full redraw. For example,
            // with row 0 selected, tapping row 2 sets row 0 GONE and row 2 VISIBLE, and both rows
            // rebind.
            itemView.setOnClickListener {
                listener(position)
                selectedBrand?.visibility = View.GONE
                selectedBrand = brand
                brand.visibility = View.VISIBLE
                notifyDataSetChanged()
            }
        }
    }
}
