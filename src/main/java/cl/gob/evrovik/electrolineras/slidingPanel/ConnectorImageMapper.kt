package cl.gob.evrovik.electrolineras.slidingPanel

import cl.gob.evrovik.electrolineras.R

/**
 * Utility class for mapping connector IDs to their corresponding drawable resource IDs.
 */
class ConnectorImageMapper {
    /**
     * Companion object, so callers use ConnectorImageMapper.getResourceForConnector without
     * creating an instance.
     */
    companion object {
        /**
         * Maps a connector ID to its corresponding drawable resource ID.
         * @param connectorPublicId The ID of the connector (e.g., UUID string).
         * @return The drawable resource ID (e.g., [R.drawable.ic_connector_dc_combinado_tipo_2]).
         */
        fun getResourceForConnector(connectorPublicId: String): Int {
            // Matching is exact and case-sensitive. Any other string, including an empty one or a
            // listed id in different letter case, falls back to ic_icon_conector.
            return when (connectorPublicId) {
                "03818088-46cb-409a-b461-b46226995f2c" -> R.drawable.ic_connector_ac_tipo_2_iec_62196
                "3b52f342-ac1d-4313-bc6e-7bd86151ba35" -> R.drawable.ic_connector_ac_tipo_1_saej_1772
                "b145165e-d7c5-419c-b6f4-1249314f5bd2" -> R.drawable.ic_connector_ac_tipo_3_3a
                "29c45691-93ae-463a-8cc5-b59845b304c2" -> R.drawable.ic_connector_ac_gb_t_20234
                "06c4352c-88f8-48d8-bf22-fd08528da952" -> R.drawable.ic_connector_dc_combinado_tipo_1
                "5d2897fc-f5b1-4231-9779-7205f336a83f" -> R.drawable.ic_connector_dc_combinado_tipo_2
                "b4045527-7797-412b-9f2c-7f3be24d8051" -> R.drawable.ic_connector_dc_gb_t
                "28ba0a44-5d92-4e9a-96c5-9304f2c25fd2" -> R.drawable.ic_connector_dc_chademo
                else -> R.drawable.ic_icon_conector // Default resource ID
            }
        }
    }
}
