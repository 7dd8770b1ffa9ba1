/*
 * Room type converter that stores a List<Int> column as Gson JSON text, so [0, 1] becomes "[0,1]"
 * and reads back the same way; a null column reads as an empty list.
 */
package cl.gob.evrovik.electrolineras.database

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections

class IntListConverter {
    companion object {

        private var gson = Gson()

        @TypeConverter
        @JvmStatic
        fun stringToIntList(data: String?): List<Int> {
            if (data == null) {
                return Collections.emptyList()
            }

            // The anonymous TypeToken subclass keeps the generic List<Int> type, which would
            // otherwise be lost to erasure at runtime.
            val listType = object : TypeToken<List<Int>>() {

            }.type

            return gson.fromJson(data, listType)
        }

        @TypeConverter
        @JvmStatic
        fun intListToString(someObjects: List<Int>): String {
            return gson.toJson(someObjects)
        }
    }
}
