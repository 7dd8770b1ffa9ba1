/*
 * Room type converter that stores a List<String> column as Gson JSON text, so ["a","b"] is saved
 * as a JSON array string and parsed back the same way; a null column reads as an empty list.
 */
package cl.gob.evrovik.electrolineras.database

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections

class StringListConverter {
    companion object {

        private var gson = Gson()

        @TypeConverter
        @JvmStatic
        fun stringToStringList(data: String?): List<String> {
            if (data == null) {
                return Collections.emptyList()
            }

            // The anonymous TypeToken subclass keeps the List<String> element type for Gson
            // despite erasure.
            val listType = object : TypeToken<List<String>>() {

            }.type

            return gson.fromJson(data, listType)
        }

        @TypeConverter
        @JvmStatic
        fun stringListToString(someObjects: List<String>): String {
            return gson.toJson(someObjects)
        }
    }
}
