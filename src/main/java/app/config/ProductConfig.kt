/*
 * Holds fixed lists of subscription product IDs, split into yearly and monthly groups, and two
 * ordered locale lists. All of them are mutable ArrayLists exposed as Java static fields.
 */
package app.config

import java.util.Locale

object ProductConfig {
    /**
     * There are 9 yearly IDs and 3 monthly IDs; the lists are mutable, so a change made anywhere
     * is seen by every reader.
     */
    @JvmField
    val yearlySkus = arrayListOf("vip_yearly", "vip_12month_yearly", "vip_yearly2", "vip_12month_yearly2", "vip_yearly2_old", "vip_yearly_sale3", "vip_yearly_sale5", "vip_yearly_sale6", "vip_yearly_sale8")
    @JvmField
    val monthlySkus = arrayListOf("vip_monthly","vip_monthly2","vip_monthly2_old")

    /**
     * Both locale lists start with null at index 0 and hold the same 22 locales in a different
     * order, so an index can name a different language in each list: index 1 is de here and en in
     * secondaryLocales.
     */
    @JvmField
    val primaryLocales = arrayListOf<Locale?>(
        null,
        Locale("de"),
        Locale("es"),
        Locale("en"),
        Locale("fil"),
        Locale("fr"),
        Locale("in"),
        Locale("it"),
        Locale("ms"),
        Locale("pt"),
        Locale("ru"),
        Locale("vi"),
        Locale("tr"),
        Locale("ar"),
        Locale("fa"),
        Locale("hi"),
        Locale("te"),
        Locale("th"),
        Locale("ko"),
        Locale.TAIWAN,
        Locale.SIMPLIFIED_CHINESE,
        Locale("ja"),
        Locale("nl")
    )

    @JvmField
    val secondaryLocales = arrayListOf<Locale?>(
        null,
        Locale("en"),
        Locale("es"),
        Locale("de"),
        Locale("fil"),
        Locale("fr"),
        Locale("in"),
        Locale("it"),
        Locale("ms"),
        Locale("pt"),
        Locale("te"),
        Locale("hi"),
        Locale("th"),
        Locale("ko"),
        Locale("ru"),
        Locale.TAIWAN,
        Locale.SIMPLIFIED_CHINESE,
        Locale("ja"),
        Locale("vi"),
        Locale("tr"),
        Locale("ar"),
        Locale("fa"),
        Locale("nl")
    )
}
