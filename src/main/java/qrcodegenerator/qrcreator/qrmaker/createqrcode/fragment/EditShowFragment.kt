/*
 * Shows the six edit-menu buttons and reports which one was tapped to SetFragmentInter as a
 * 1-based position. It also manages red badges on the buttons and a ripple hint on the template
 * button. Each badge is tied to a per-feature version field in App.instance.userPrefs. It is shown
 * while that value is below 10123, and a tap stores 10123, so later initView calls leave it
 * hidden. The ripple starts from initView and stops on a template tap, which records
 * templateRippleHide. Showing the fragment again posts event code 1015 through
 * DateFormatter.postEvent, and EditDotsFragment and EditEyesFragment react to that code.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.qrcode.render.DeviceUtils
import app.resource.ids.ViewIds
import com.my.hi.scan.client.R
import base.common.util.DateFormatter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment

class EditShowFragment(val setFragmentInter: SetFragmentInter) : BaseFragment(), View.OnClickListener {
    /**
     * The order of views here sets the positions used in onClick: index i becomes position i + 1,
     * which must match the when branches there.
     */
    val list = ArrayList<View>()
    /**
     * This holds the feature numbers eligible for a badge. It stays null only if parsing fails
     * before the array is created.
     */
    var redArray: IntArray? = null

    override fun getResID(): Int {
        return R.layout.c0
    }

    override fun initView(view: View) {
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_template)!!)
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_color)!!)
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_dot)!!)
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_eye)!!)
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_logo)!!)
        list.add(requireView().findViewById<View>(ViewIds.item_edit_btn_text)!!)
        for (button in list) {
            button.setOnClickListener(this)
        }

        // Each digit of the string names a feature button that may show a red badge
        redArray = null
        try {
            // The array has one slot, matching the one-character string. With "1", redArray
            // becomes [1], so only the template badge can appear. A non-digit character would
            // leave 0, which matches no branch.
            redArray = IntArray(1)
            val chars = "1".toCharArray()
            for (index in chars.indices) {
                if (Character.isDigit(chars[index])) {
                    redArray!![index] = chars[index].toString().toInt()
                }
            }
        } catch (ignored: Exception) {
        }

        // Badges are shown only when newUser is false.
        if (!App.instance.userPrefs.newUser) {
            if (redArray != null) {
                for (digit in redArray!!) {
                    when (digit) {
                        1 -> {
                            // The badge shows only while the stored version is below 10123. For
                            // example, a stored 10100 shows the red dot, while a stored 10123 or
                            // higher leaves it as the layout defines it.
                            if (10123 > App.instance.userPrefs.editFeature1RedVersion) {
                                requireView().findViewById<ImageView>(ViewIds.red_template)!!.visibility = View.VISIBLE
                            }
                        }

                        2 -> {
                            if (10123 > App.instance.userPrefs.editFeature2RedVersion) {
                                requireView().findViewById<ImageView>(ViewIds.red_color)!!.visibility = View.VISIBLE
                            }
                        }

                        3 -> {
                            if (10123 > App.instance.userPrefs.editFeature3RedVersion) {
                                requireView().findViewById<ImageView>(ViewIds.red_dot)!!.visibility = View.VISIBLE
                            }
                        }

                        4 -> {
                            if (10123 > App.instance.userPrefs.editFeature4RedVersion) {
                                requireView().findViewById<ImageView>(ViewIds.red_eye)!!.visibility = View.VISIBLE
                            }
                        }

                        5 -> {
                            if (10123 > App.instance.userPrefs.editFeature5RedVersion) {
                                requireView().findViewById<ImageView>(ViewIds.red_logo)!!.visibility = View.VISIBLE
                            }
                        }

                        6 -> {
                            if (10123 > App.instance.userPrefs.editFeature6RedVersion) {
                                // The text badge also needs a language the caption fonts support.
                                if (DeviceUtils.isSupportedLocale()) {
                                    requireView().findViewById<ImageView>(ViewIds.red_text)!!.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }

        // This runs after the badges so the ripple check sees the current prefs. It does nothing
        // unless the edit guide has been shown and the ripple has not yet been dismissed.
        showTemplateRipple()
    }

    override fun getStatusBarColor(): Int {
        // One color is picked only when nothing has been created yet and the edit guide mask has
        // not been shown; every other case uses R.color.dg.
        return if (App.instance.userPrefs.creatTimes == 0 && !App.instance.userPrefs.guideEditMaskingShowed) {
            R.color.dp
        } else {
            R.color.dg
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // The tapped view is matched to a list entry by id, so the six buttons need distinct
            // ids for the position to be right.
            for (i in list.indices) {
                if (list[i].id == view.id) {
                    // The 1-based position follows the order the buttons were added in initView.
                    // For example, the color button at index 1 yields position 2.
                    val position = i + 1
                    // The host is told about the selection before this fragment updates its badges
                    // and ripple.
                    setFragmentInter.onItemSelected(position)
                    when (position) {
                        1 -> {
                            // The stored version is only ever raised to 10123; a higher stored
                            // value is kept as it is.
                            if (10123 > App.instance.userPrefs.editFeature1RedVersion) {
                                App.instance.userPrefs.editFeature1RedVersion = 10123
                            }
                            // The badge is hidden on every tap, even if it was never shown.
                            requireView().findViewById<ImageView>(ViewIds.red_template)!!.visibility = View.GONE
                        }

                        2 -> {
                            if (10123 > App.instance.userPrefs.editFeature2RedVersion) {
                                App.instance.userPrefs.editFeature2RedVersion = 10123
                            }
                            requireView().findViewById<ImageView>(ViewIds.red_color)!!.visibility = View.GONE
                        }

                        3 -> {
                            if (10123 > App.instance.userPrefs.editFeature3RedVersion) {
                                App.instance.userPrefs.editFeature3RedVersion = 10123
                            }
                            requireView().findViewById<ImageView>(ViewIds.red_dot)!!.visibility = View.GONE
                        }

                        4 -> {
                            if (10123 > App.instance.userPrefs.editFeature4RedVersion) {
                                App.instance.userPrefs.editFeature4RedVersion = 10123
                            }
                            requireView().findViewById<ImageView>(ViewIds.red_eye)!!.visibility = View.GONE
                        }

                        5 -> {
                            if (10123 > App.instance.userPrefs.editFeature5RedVersion) {
                                App.instance.userPrefs.editFeature5RedVersion = 10123
                            }
                            requireView().findViewById<ImageView>(ViewIds.red_logo)!!.visibility = View.GONE
                        }

                        6 -> {
                            if (10123 > App.instance.userPrefs.editFeature6RedVersion) {
                                App.instance.userPrefs.editFeature6RedVersion = 10123
                            }
                            requireView().findViewById<ImageView>(ViewIds.red_text)!!.visibility = View.GONE
                        }
                    }
                    // This is called for every position, but it acts only for position 1, the
                    // template button.
                    hideTemplateRipple(position)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The edit menu becoming visible again tells the style grids to clear their selection
            // and scroll to the top.
            DateFormatter.postEvent(1015)
        }
    }

    fun hideTemplateRipple(position: Int) {
        if (1 == position) {
            val view = getView()?.findViewById<View>(ViewIds.item_edit_btn_template_ripple)
            // The ripple is cleared and recorded as dismissed only while its animation is
            // attached. If it never started, a template tap leaves templateRippleHide false, so
            // the ripple can still appear later.
            if (view != null && view.animation != null) {
                view.clearAnimation()
                view.visibility = View.GONE
                if (!App.instance.userPrefs.templateRippleHide) {
                    App.instance.userPrefs.templateRippleHide = true
                }
            }
        }
    }

    fun showTemplateRipple() {
        // The ripple is allowed only after the edit guide mask has been shown and before a
        // template tap has dismissed it.
        if (App.instance.userPrefs.guideEditMaskingShowed && !App.instance.userPrefs.templateRippleHide) {
            val animation = AnimationUtils.loadAnimation(App.instance, R.anim.m)
            val view = getView()?.findViewById<View>(ViewIds.item_edit_btn_template_ripple)
            // A ripple that is already animating is not restarted. If the view is missing, the
            // safe calls make the whole block do nothing.
            if (view?.animation == null) {
                view?.startAnimation(animation)
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * onItemSelected receives the 1-based position of the tapped button, from 1 to 6, in the order
     * the buttons were added in initView.
     */
    interface SetFragmentInter {
        fun onItemSelected(flag: Int)
    }
}
