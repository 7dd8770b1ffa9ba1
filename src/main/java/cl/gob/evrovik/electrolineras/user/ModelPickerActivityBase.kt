/*
 * Abstract screen where the user picks a car brand from a horizontal list and a model from a
 * spinner, then either saves that car or skips with a default car before opening MapActivity and
 * finishing. On each start it first loads the saved user car and then merges brand lists from the
 * network and the local cache. Emissions are taken in arrival order until a network list has been
 * shown, and the saved brand and model are preselected when they appear in a list. Subclasses
 * supply the layout, colors, save label and whether the skip link is shown.
 */
package cl.gob.evrovik.electrolineras.user

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import cl.gob.evrovik.electrolineras.R
import cl.gob.evrovik.electrolineras.core.Car
import cl.gob.evrovik.electrolineras.database.DatabaseProxy
import cl.gob.evrovik.electrolineras.map.MapActivity
import cl.gob.evrovik.electrolineras.network.api.RestClient
import cl.gob.evrovik.electrolineras.network.model.cars.CarBrand
import cl.gob.evrovik.electrolineras.network.model.cars.CarModel
import cl.gob.evrovik.electrolineras.user.model.ViewCarBrand

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

abstract class ModelPickerActivityBase : AppCompatActivity() {

    /**
     * Tags which source produced a brand list; ERROR marks the single fallback item emitted after
     * a merged source failed, and onNext ignores it.
     */
    enum class TYPE {
        CACHE,
        NETWORK,
        ERROR
    }

    private lateinit var brandRecyclerView: RecyclerView
    private lateinit var modelSpinner: Spinner
    private lateinit var saveButton: Button
    private lateinit var brandNameTextView: TextView
    private lateinit var skipTextView: TextView


    /**
     * Holds the subscription made in onStart so onStop can dispose it; a new one is made on every
     * start.
     */
    private var disposable: Disposable? = null


    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Becomes true once a NETWORK list has been shown; after that every further emission is
     * ignored, including on later restarts, because it is never reset.
     */
    private var networkReady: Boolean = false

    /**
     * Replaced by the stored car when getData succeeds, then changed by brand taps and spinner
     * selections; the save button persists whatever it holds at that moment.
     */
    private var userCar = Car()
    /**
     * Models of the selected brand in spinner order, so a spinner position indexes straight into
     * this list.
     */
    private var models = listOf<CarModel>()

    // pass listener for adapter in case user has saved car
    private val listener: (List<CarBrand>, Int) -> Unit = { brands, i ->
        brandNameTextView.text = brands[i].name.toUpperCase()
        userCar.brand = brands[i].name
        models = brands[i].models.map { it }
        saveButton.isClickable = false
        setModels(models.map { it.name })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getResourceId())


        brandRecyclerView = findViewById(R.id.brand_recycler_view)
        modelSpinner = findViewById(R.id.brand_spinner)
        saveButton = findViewById(R.id.save_button)
        brandNameTextView = findViewById(R.id.brand_name)
        skipTextView = findViewById(R.id.skip)

        val selectText = findViewById<TextView>(R.id.select_text)
        selectText.setTextColor(ContextCompat.getColor(this, getTextColorResourceId()))
        brandNameTextView.setTextColor(ContextCompat.getColor(this, getTextColorResourceId()))
        skipTextView.setTextColor(ContextCompat.getColor(this, getTextColorResourceId()))

        saveButton.text = getText(getSaveButtonResourceId())

        // Clickability is switched off first so a second tap cannot save twice while the activity
        // finishes.
        saveButton.setOnClickListener {
            saveButton.isClickable = false
            DatabaseProxy.saveCar(userCar)
            val mapIntent = Intent(this, MapActivity::class.java)
            startActivity(mapIntent)
            finish()
        }
        // setOnClickListener makes the button clickable, so it is turned off after it until a
        // model is chosen.
        saveButton.isClickable = false

        brandNameTextView.text = "Seleccione la marca de su auto"

        // The spinner starts with an empty adapter until a brand is chosen; setModels later swaps
        // in a String adapter.
        val modelAdapter = ArrayAdapter(this, getSpinnerTextResourceId(), models)

        modelAdapter.setDropDownViewResource(R.layout.spinner_selector)
        //Setting the ArrayAdapter data on the Spinner

        modelSpinner.adapter = modelAdapter

        modelSpinner.backgroundTintList = ContextCompat.getColorStateList(this, getSpinnerColorResourceId())

        modelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The guard keeps the save button disabled and avoids indexing while no brand has
                // supplied any models.
                if (models.isNotEmpty()) {
                    saveButton.isClickable = true
                    userCar.model = models[position].name
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Skipping stores a default Car rather than the partly chosen one, then opens the map the
        // same way saving does.
        skipTextView.setOnClickListener {
            DatabaseProxy.saveCar(Car())
            val mapIntent = Intent(this, MapActivity::class.java)
            startActivity(mapIntent)
            finish()
        }

        skipTextView.paintFlags = skipTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        skipTextView.visibility = if (hideSkipView()) View.GONE else View.VISIBLE

        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        brandRecyclerView.layoutManager = layoutManager
    }

    override fun onStart() {
        super.onStart()
        // Errors are delayed on the main thread so items already emitted are delivered before
        // onError, which only logs.
        disposable = getData()
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeBy(
                        onError = {
                            Log.d("CarPickerActivity",  "error " + it.message)
                        },
                        onNext = {
                            Log.d("CarPickerActivity", "new Data of type " + it.second)

                            if (networkReady || it.second == ModelPickerActivityBase.TYPE.ERROR) {
                                // Skips the ERROR fallback and anything that arrives after network
                                // data, so a late cache list cannot replace a network list.
                                return@subscribeBy
                            }
                            networkReady = it.second == ModelPickerActivityBase.TYPE.NETWORK
                            setBrands(it.first)

                            if (userCar.brand != "") {
                                // Only the first brand whose name matches the saved brand is
                                // selected, as if tapped, which also restores its model through
                                // setModels.
                                it.first.forEachIndexed { index, carBrand ->
                                    if (carBrand.name == userCar.brand) {
                                        listener.invoke(it.first, index)
                                        brandRecyclerView.scrollToPosition(index)
                                        return@subscribeBy
                                    }
                                }
                            }
                        }
                )
    }

    override fun onStop() {
        disposable?.dispose()
        super.onStop()
    }


    /**
     * The saved car is loaded before either brand source is subscribed, so checkIfChecked and the
     * brand matching in onStart see it; a failed load is turned into Car() and userCar keeps its
     * previous value.
     */
    private fun getData(): Observable<Pair<List<CarBrand>, ModelPickerActivityBase.TYPE>> = DatabaseProxy.getUserCar(this)
            .doOnSuccess { userCar = it }
            .onErrorReturnItem(Car())
            .toCompletable()
            .andThen(
                    getMergedData()

            )

    /**
     * Network results are written to the cache on success; both sources run on the io scheduler.
     */
    private fun getMergedData(): Observable<Pair<List<CarBrand>, ModelPickerActivityBase.TYPE>> {
        val sources = mutableListOf<Observable<Pair<List<CarBrand>, ModelPickerActivityBase.TYPE>>>()

        sources.add(
                RestClient.getClient(this)
                        .fetchCars()
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess { CarsCache().saveCarsToCache(this, it) }
                        .map { Pair(it, ModelPickerActivityBase.TYPE.NETWORK) }
                        .doOnSuccess { Log.d("CarPickerActivity",  "Network ready") }
                        .doOnError { Log.d("CarPickerActivity",  it.message ?: it.toString()) }
                        .toObservable()
        )
        sources.add(
                CarsCache().getCacheCars(this)
                        .map { Pair(it, ModelPickerActivityBase.TYPE.CACHE) }
                        .doOnSuccess { Log.d("CarPickerActivity",  "Cache ready") }
                        .doOnError { Log.d("CarPickerActivity",  it.message ?: it.toString()) }
                        .subscribeOn(Schedulers.io())
                        .toObservable()
        )

        // mergeDelayError holds one source's error until the other has finished. For example, if
        // the network fails and the cache succeeds, a CACHE pair is emitted, then one ERROR pair
        // from onErrorReturn, and the stream completes. Empty lists are filtered out and never
        // shown.
        return Observable
                .mergeDelayError(sources)
                .filter { it.first.isNotEmpty() }
                .onErrorReturn {
                    Log.d("CarPickerActivity",  it.message ?: it.toString())
                    Pair(emptyList(), ModelPickerActivityBase.TYPE.ERROR)
                }
    }

    /**
     * A new adapter is built for each accepted list, so a cache list can be shown first and then
     * replaced by the network list.
     */
    private fun setBrands(brands: List<CarBrand>) {
        val viewBrands = brands.map { ViewCarBrand(it.name, it.url, checkIfChecked(it)) }
        // A tap passes its index, together with the same brands list, to the listener.
        val adapter = BrandAdapter(viewBrands, { listener.invoke(brands,it) })
        brandRecyclerView.adapter = adapter
        // The decoration is added only once, because setBrands can run more than once and each
        // extra decoration would add its margins again.
        if (brandRecyclerView.itemDecorationCount == 0) brandRecyclerView.addItemDecoration(InsetDecoration(this))
    }

    /**
     * Returns the visibility of an item's check mark: shown only for the brand stored in userCar.
     */
    private fun checkIfChecked(it: CarBrand): Int = if (userCar.brand == it.name) View.VISIBLE else View.GONE


    private inner class InsetDecoration(context: Context) : RecyclerView.ItemDecoration() {

        private val mInsetMargin: Int = context.resources.getDimensionPixelOffset(R.dimen.inset_margin)


        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
            // Each item gets the inset on both sides, so neighbours are two insets apart; an inset
            // of 8 px leaves a 16 px gap.
            outRect.set(mInsetMargin, 0, mInsetMargin, 0)
        }
    }

    /**
     * The loop calls setSelection for every name that equals the stored model, so with duplicate
     * names the last match stays selected.
     */
    private fun setModels(models: List<String>) {
        val modelAdapter = ArrayAdapter(this, getSpinnerTextResourceId(), models)

        modelAdapter.setDropDownViewResource(R.layout.spinner_selector)
        modelSpinner.adapter = modelAdapter

        models.forEachIndexed { index, model ->
            if (model == userCar.model) {
                modelSpinner.setSelection(index)
            }
        }
    }

    /**
     * Layout set as the content view; it must contain every view id looked up in onCreate.
     */
    @LayoutRes
    abstract fun getResourceId(): Int

    @StringRes
    abstract fun getSaveButtonResourceId(): Int

    /**
     * Color state list used as the spinner's background tint.
     */
    @ColorRes
    abstract fun getSpinnerColorResourceId(): Int

    /**
     * Item layout for the spinner's closed state; the dropdown always uses spinner_selector.
     */
    @LayoutRes
    abstract fun getSpinnerTextResourceId(): Int

    @ColorRes
    abstract fun getTextColorResourceId(): Int

    /**
     * Returning true hides the skip link with GONE.
     */
    abstract fun hideSkipView(): Boolean
}
