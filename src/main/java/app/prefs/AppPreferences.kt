/*
 * Gathers the app's persisted settings, counters, flags and price strings behind ordinary Kotlin
 * properties. One SharedPreferences instance comes in through the constructor. Every property is
 * delegated to preference with that instance, a key string and a default value. Reading or
 * assigning a property goes through the delegate's getValue and setValue rather than a backing
 * field, so the class holds no state of its own. Callers need no setup or call order: any property
 * can be read or set once the object exists.
 */
package app.prefs

import android.content.SharedPreferences
import app.prefs.delegate.preference

/**
 * The constructor parameter is not a property. Only the delegate calls in the initializers below
 * capture it, so the SharedPreferences instance cannot be swapped after construction.
 */
class AppPreferences(preferences: SharedPreferences) {
    /**
     * The default's literal type decides what kind of value each delegate is handed: 0 is an Int,
     * 0L a Long, true or false a Boolean, and quoted text a String. Changing 0 to 0L on an
     * existing key therefore changes the type passed for that key.
     */
    var userLanguage by preference(preferences, "language", 0)

    /**
     * Property name and key string need not match, as here. Only the string reaches the delegate,
     * so the property can be renamed freely, but the string must stay the same to keep addressing
     * the same entry.
     */
    var firstOpen by preference(preferences, "first_dopen", false)

    /**
     * Defaults written as 0L, here and on fields such as homeActiveTimes and appOpenTime, are
     * Long. A Long holds values past Int's 2,147,483,647 limit; for example, 1,700,000,000,000
     * fits only in a Long.
     */
    var firstTime by preference(preferences, "first_time", 0L)

    var installVersion by preference(preferences, "install_version", 0)

    var newUser by preference(preferences, "newUser", true)

    /**
     * Barcode formats
     */
    var decodeProduct by preference(preferences, "preferences_decode_1D_product", true)

    var decodeIndustrial by preference(preferences, "preferences_decode_1D_industrial", true)

    var decodeQR by preference(preferences, "preferences_decode_QR", true)

    var decodeDataMatrix by preference(preferences, "preferences_decode_Data_Matrix", true)

    var decodeAztec by preference(preferences, "preferences_decode_Aztec", true)

    var decodePDF417 by preference(preferences, "preferences_decode_PDF417", true)

    /**
     * With an empty-string default, an unset entry reads as "" rather than null. Callers test for
     * emptiness, as with frontLightMode and the price fields below.
     */
    var customProductSearch by preference(preferences, "preferences_custom_product_search", "")

    /**
     * Others options
     */
    var playBeep by preference(preferences, "preferences_play_beep", true)

    var vibrate by preference(preferences, "preferences_vibrate", false)

    var copyToClipboard by preference(preferences, "preferences_copy_to_clipboard", true)

    var frontLightMode by preference(preferences, "preferences_front_light_mode", "")

    var autoFocus by preference(preferences, "preferences_auto_focus", true)

    var invertScan by preference(preferences, "preferences_invert_scan", false)

    var bulkMode by preference(preferences, "preferences_bulk_mode", true)

    /**
     * This name starts with an uppercase letter, unlike its neighbours. Kotlin callers must use
     * that exact spelling, and Java callers see getRememberDuplicates and setRememberDuplicates.
     */
    var RememberDuplicates by preference(preferences, "preferences_remember_duplicates", true)

    var userHistory by preference(preferences, "preferences_history", true)

    var supplemental by preference(preferences, "preferences_supplemental", true)

    var userOrientation by preference(preferences, "preferences_orientation", true)

    var preferencesLanguage by preference(preferences, "preferences_language", true)

    /**
     * The default is a single dash, not an empty string. An emptiness check will not detect the
     * unset case here; compare against "-" instead.
     */
    var searchCountry by preference(preferences, "preferences_search_country", "-")

    var disableContinuousFocus by preference(preferences, "preferences_disable_continuous_focus", true)

    var disableExposure by preference(preferences, "preferences_disable_exposure", true)

    var disableMetering by preference(preferences, "preferences_disable_metering", true)

    var disableBarcodeSceneMode by preference(preferences, "preferences_disable_barcode_scene_mode", true)

    var autoOpenWeb by preference(preferences, "preferences_auto_open_web", false)

    /**
     * Counters such as this one, resultTimes and vipShowTimes default to Int 0. An increment like
     * count += 1 is a delegate read followed by a separate delegate write, not one atomic step.
     */
    var fivestarShowTimes by preference(preferences, "preferences_fivestar_show_times", 0)

    var resultTimes by preference(preferences, "preferences_result_times", 0)

    var showViewPagerGuide by preference(preferences, "viewpager_guide", true)

    /**
     * These eight Int fields share a 0 default and differ only in key. A key string with a
     * different suffix is a separate entry and reads the default again.
     */
    var tabNewRedVersion by preference(preferences, "tab_new_red_v1", 0)
    var editFeature1RedVersion by preference(preferences, "edit_feature1_new_red", 0)
    var editFeature2RedVersion by preference(preferences, "edit_feature2_new_red", 0)
    var editFeature3RedVersion by preference(preferences, "edit_feature3_new_red", 0)
    var editFeature4RedVersion by preference(preferences, "edit_feature4_new_red", 0)
    var editFeature5RedVersion by preference(preferences, "edit_feature5_new_red", 0)
    var editFeature6RedVersion by preference(preferences, "edit_feature6_new_red", 0)
    var editTabNewRedVersion by preference(preferences, "edit_tab_new_red_v1", 0)

    /**
     * alreadyBuy, inAppAlreadyBuy and subsAlreadyBuy are three independent Boolean keys. Setting
     * one leaves the others as they were, so a combined purchase state needs all three read.
     */
    var alreadyBuy by preference(preferences, "alreadybuy", false)
    var adPrice by preference(preferences, "ad_price", "")
    var creatTimes by preference(preferences, "preferences_create_times", 0)
    var fivestarCreatedShowTimes by preference(preferences, "preferences_create_fivestar_show_times", 0)
    var fivestarClicked by preference(preferences, "preferences_fivestar_clicked", false)
    var homeActiveTimes by preference(preferences, "home_active_times", 0L)
    var noCreateClick by preference(preferences, "first_create_click", true)
    var noSaveClick by preference(preferences, "first_save_click", true)
    var monthPrice by preference(preferences, "monthly_price", "")
    var monthPriceOld by preference(preferences, "monthly_price_old", "")
    var yearlyPrice by preference(preferences, "yearly_price", "")
    var yearlyPriceOld by preference(preferences, "yearly_price_old", "")

    var yearlyOriginPrice by preference(preferences, "yearly_origin_price", "")
    /**
     * Unlike the String price fields around it, this field takes a Long with a 0L default. It
     * stores a whole number, not formatted text.
     */
    var yearlyPrice1000000 by preference(preferences, "yearly_price1000000", 0L)
    var yearlyPriceSymbol by preference(preferences, "yearly_price_symbol", "")
    var yearlySale3Price by preference(preferences, "key_yearly_sale3_price", "")
    var yearlySale5Price by preference(preferences, "key_yearly_sale5_price", "")
    var yearlySale6Price by preference(preferences, "key_yearly_sale6_price", "")
    var yearlySale8Price by preference(preferences, "key_yearly_sale8_price", "")



    var inAppPrice by preference(preferences, "inapp_price", "")
    var inAppPriceOld by preference(preferences, "inapp_price_old", "")
    var inAppOriginPrice by preference(preferences, "inapp_origin_price", "")
    var inAppSale3Price by preference(preferences, "key_inapp_sale3_price", "")
    var inAppSale5Price by preference(preferences, "key_inapp_sale5_price", "")
    var inAppSale6Price by preference(preferences, "key_inapp_sale6_price", "")
    var inAppSale8Price by preference(preferences, "key_inapp_sale8_price", "")

    /**
     * These two flags sit under their own keys beside alreadyBuy. Writing one never updates
     * alreadyBuy or the other.
     */
    var inAppAlreadyBuy by preference(preferences, "inapp_alreadybuy", false)
    var subsAlreadyBuy by preference(preferences, "subs_alreadybuy", false)

    var oldUserOpenVipPageTime by preference(preferences, "old_user_open_vip_page_time", 0L)

    var splashNewShowed by preference(preferences, "splash_new_showed", false)

    /**
     * The time and count sit under separate keys, so updating one leaves the other untouched. The
     * same Long-plus-Int pairing appears for tabChangeInter and purchesShow.
     */
    var appOpenTime by preference(preferences, "app_open_time", 0L)
    var appOpenCount by preference(preferences, "app_open_count", 0)


    var tabChangeInterTime by preference(preferences, "tab_change_inter_time", 0L)
    var tabChangeInterCount by preference(preferences, "tab_change_inter_count", 0)

    /**
     * The empty default means code reading userID must handle "" before a real identifier has been
     * stored.
     */
    var userID by preference(preferences, "user_id", "")

    var userDebug by preference(preferences, "user_debug", false)

    var purchesShowTime by preference(preferences, "purches_show_time", 0L)
    var purchesShowCount by preference(preferences, "purches_show_count", 0)


    var notQuitClick by preference(preferences, "not_quit_click", false)

    var isEdited by preference(preferences, "is_edited", false)
    var isTemplated by preference(preferences, "is_templated", false)

    var secondDayNotificationShowed by preference(preferences, "is_second_notification_showed", false)

    var editRandomAnimeShowed by preference(preferences, "edit_random_anime_showed", false)
    var abTestRecord by preference(preferences, "ab_test_record", false)
    var abTestExcute by preference(preferences, "ab_test_excute", false)
    /**
     * abTestIndex defaults to 1 while abVipTestIndex defaults to 0. Code that treats the two
     * indexes alike must allow for the different starting value.
     */
    var abTestIndex by preference(preferences, "ab_test_index", 1)
    var debugCountry by preference(preferences, "debug_country", "")
    var routeInputNoCreate by preference(preferences, "route_input_no_create", false)
    var routeHomeNoAction by preference(preferences, "route_home_no_action", false)
    var routeHomeMoreAction by preference(preferences, "route_home_more_action", false)
    var routeTabChangeNoClick by preference(preferences, "route_tab_change_no_click", false)
    var routeTabChangeMoreAction by preference(preferences, "route_tab_change_more_action", false)


    var routeEditNoSave by preference(preferences, "route_edit_no_save", false)
    var imgFormat by preference(preferences, "img_format", 0)
    var imgSize by preference(preferences, "img_size", 0)
    var errorLevel by preference(preferences, "error_level", 1)
    var guideCreateMaskingShowed by preference(preferences, "guide_create_masking_showed", false)
    var guideEditMaskingShowed by preference(preferences, "guide_edit_masking_showed", false)
    var newFirstCodeId by preference(preferences, "new_first_code_id", 0L)
    var createResultInterTime by preference(preferences, "create_result_inter_time", 0L)
    var vipNewUserTime by preference(preferences, "vip_new_user_time", 0L)
    var vipOldUserTime by preference(preferences, "vip_old_user_time", 0L)
    var vipSpecialUserTime by preference(preferences, "vip_special_user_time", 0L)
    var vipSpecialDiscount by preference(preferences, "vip_special_discount", 0)
    var vipChristmas2021Show by preference(preferences, "vip_christmas_2021_show", false)
    var vipShowTimes by preference(preferences, "vip_show_times", 0)
    var templateRippleHide by preference(preferences, "template_ripple_hide", false)
    var abVipTestIndex by preference(preferences, "ab_vip_test_index", 0)
    /**
     * A list is kept here as one String with an empty default. This class does no splitting or
     * joining into items.
     */
    var subsActiveList by preference(preferences, "subs_active_list", "")
    var isEyeTestChecked by preference(preferences, "eye_test_checked", false)
    var isEyeCoverEnabled by preference(preferences, "eye_cover_enabled", false)
}
