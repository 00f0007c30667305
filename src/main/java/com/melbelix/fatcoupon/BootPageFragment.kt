/*
 * Shows one of four welcome pages, picked by an integer passed through the fragment arguments.
 * initView reads that integer into type, and loadData relies on it having run first: it loads the
 * Lottie assets for that type into one or two Lottie views, then slides and fades in the
 * boot_page_fl container. The visibility callbacks play or pause the same views that were loaded,
 * and onDestroyView cancels the running AnimatorSet and both Lottie views.
 */
package com.melbelix.fatcoupon

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.base.BaseViewModel
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.SystemUtil

class BootPageFragment : BaseFragment<BaseViewModel>() {
    /**
     * Stays 0 when no argument is present, so the first page is shown by default.
     */
    private var type :Int= 0

    override fun getLayoutRes(): Int {
        return R.layout.frg_boot_page
    }


    companion object {
        /**
         * Stores type in the arguments Bundle rather than a field, so the value is restored when
         * the framework recreates the fragment.
         */
        fun getInstance(type: Int): BootPageFragment {
            val f = BootPageFragment()
            val b = Bundle()
            b.putInt("type", type)
            f.arguments = b
            return f
        }
    }

    override fun initView() {
        super.initView()
        LogUtil.eSuper("initView()")
        arguments?.let {
            // getInt returns 0 when the key is absent, which matches the field default.
            type = it.getInt("type")
        }
    }

    /**
     * Kept as a field so onDestroyView can cancel the intro animation if it is still running.
     */
    private var set:AnimatorSet?=null

    override fun loadData() {
        super.loadData()
        LogUtil.eSuper("loadData()")
        // Types 0, 1 and 3 fill both Lottie views, type 2 fills only the first, and any other
        // value loads nothing while the slide and fade still run.
        when (type) {
            0 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
                    setAnimation("welcome1.json")
                    imageAssetsFolder = "images1/"
                }
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2).apply {
                    setAnimation("welcome11.json")
                    imageAssetsFolder = "images11/"
                }

            }
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
                    setAnimation("welcome2.json")
                    imageAssetsFolder = "images2/"
                }
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2).apply {
                    setAnimation("welcome22.json")
                    imageAssetsFolder = "images22/"
                }

            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
                    setAnimation("welcome3.json")
                    imageAssetsFolder = "images3/"
                }
            }
            3 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
                    setAnimation("welcome4.json")
                    imageAssetsFolder = "images4/"
                }
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2).apply {
                    setAnimation("welcome44.json")
                    imageAssetsFolder = "images44/"
                }

            }
        }
        // Slides the container from half the screen width to its resting place, for example from
        // 540px to 0 on a 1080px-wide screen, over 500 ms.
        val anim1 = ObjectAnimator.ofFloat(
            view?.findViewById<View>(R.id.boot_page_fl),
            "translationX",
            SystemUtil.getScreenWidth() / 2f,
            0f
        )
        anim1.duration = 500L

        // Fades the container from 40% to full opacity over the same 500 ms.
        val anim2 =
            ObjectAnimator.ofFloat(
                view?.findViewById<View>(R.id.boot_page_fl),
                "alpha",
                0.4f,
                1f
            )
        anim2.duration = 500L
        set = AnimatorSet().apply {
            // playTogether runs the slide and the fade in parallel, so both end together.
            this?.playTogether(anim1, anim2)
        }
        set?.start()
    }


    override fun onSupportInvisible() {
        super.onSupportInvisible()
        LogUtil.eSuper("onSupportInvisible()")
        // Pauses the same views that loadData gave assets for, so type 2 never touches the second
        // view.
        when (type) {
            0, 1, 3 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                    .pauseAnimation()
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2)
                    .pauseAnimation()
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                    .pauseAnimation()
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        LogUtil.eSuper("onSupportVisible()")
        when (type) {
            // Resumes playback each time the page becomes visible again, mirroring the pause in
            // onSupportInvisible.
            0, 1, 3 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                    .playAnimation()
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2)
                    .playAnimation()
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                    .playAnimation()
            }
        }
    }

    override fun onDestroyView() {
        // These cancels run before super.onDestroyView, while requireView still returns the view.
        set?.cancel()
        set = null
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView2).cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).cancelAnimation()
        super.onDestroyView()
    }
}
