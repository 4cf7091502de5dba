/*
 * Applies the user's saved signature background to a view: a plain colour, a two-colour gradient,
 * or a bitmap loaded by Picasso from a gallery or live path. loadSignatureBackground reads
 * SP_BACKGROUND_TYPE and then the nested type key. It either sets the background straight away or
 * hands the stored path to loadBackgroundImage, which fetches the bitmap on a fresh HandlerThread
 * and posts the result back to the main looper. loadSettingsColorBackgroundSample only paints
 * three preview views from the two stored colours.
 */
package com.calridex.bookbillmanager.signaturecreator.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View

import com.calridex.bookbillmanager.R
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.IOException

class SignatureBackgroundUtils {
    private val TAG_PICASSO_IMAGE_LOADER = "PicassoImageLoader"

    fun loadSignatureBackground(
        context: Context,
        view: View,
        gradientDrawableOrientation: Int
    ) {
        // With nothing stored, type 0 and then colour type 1 are chosen, so a fresh install gets a
        // gradient built from the two default colour resources.
        val selectedBackground = PreferenceHelper.getSPInt(
            context,
            PreferenceHelper.SP_BACKGROUND_TYPE,
            0
        )
        when (selectedBackground) {
            0 -> {
                val selectedColorType = PreferenceHelper.getSPInt(
                    context,
                    PreferenceHelper.SP_BACKGROUND_TYPE_COLOR,
                    1
                )
                val color1 = PreferenceHelper.getSPInt(
                    context,
                    PreferenceHelper.SP_BG_COLOR_1,
                    context.resources.getColor(R.color.default_bg_color_1)
                )
                // Values other than 0 and 1 fall to the empty branch and leave the view's current
                // background untouched. Unknown background and image types below behave the same
                // way.
                when (selectedColorType) {
                    0 -> {
                        view.setBackgroundColor(color1)
                    }
                    1 -> {
                        val color2 = PreferenceHelper.getSPInt(
                            context,
                            PreferenceHelper.SP_BG_COLOR_2,
                            context.resources.getColor(R.color.default_bg_color_2)
                        )
                        view.background = GradientDrawableHelper.getGradientDrawable(
                            context,
                            color1,
                            color2,
                            gradientDrawableOrientation
                        )
                    }
                    else -> {
                    }
                }
            }

            1 -> {
                val selectedImageType = PreferenceHelper.getSPInt(
                    context,
                    PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE,
                    0
                )
                when (selectedImageType) {
                    0 -> {
                        val gallery_path = PreferenceHelper.getSPString(
                            context,
                            PreferenceHelper.SP_BG_IMAGE_PATH_GALLERY,
                            ""
                        )
                        // An empty stored path means no image was picked, so nothing is loaded and
                        // the old background stays.
                        if (gallery_path.length > 0) {
                            loadBackgroundImage(
                                context,
                                selectedImageType,
                                view,
                                gallery_path
                            )
                        }
                    }

                    1 -> {
                        val selected_path = PreferenceHelper.getSPString(
                            context,
                            PreferenceHelper.SP_BG_IMAGE_PATH_LIVE,
                            ""
                        )
                        if (selected_path.length > 0) {
                            loadBackgroundImage(
                                context,
                                selectedImageType,
                                view,
                                selected_path
                            )
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    fun loadSettingsColorBackgroundSample(
        context: Context, colorBg: View,
        colorBg1b: View, colorBg2b: View
    ) {

        val color1 = PreferenceHelper.getSPInt(
            context,
            PreferenceHelper.SP_BG_COLOR_1,
            context.resources.getColor(R.color.default_bg_color_1)
        )
        val color2 = PreferenceHelper.getSPInt(
            context,
            PreferenceHelper.SP_BG_COLOR_2,
            context.resources.getColor(R.color.default_bg_color_2)
        )
        // The three previews differ only in the type passed to getGradientDrawableByType (0, 2 and
        // 1). They ignore the gradientDrawableOrientation that loadSignatureBackground uses.
        colorBg.background =
            GradientDrawableHelper.getGradientDrawableByType(color1, color2, 0)
        colorBg1b.background =
            GradientDrawableHelper.getGradientDrawableByType(color1, color2, 2)
        colorBg2b.background =
            GradientDrawableHelper.getGradientDrawableByType(color1, color2, 1)
    }


    private fun loadBackgroundImage(
        context: Context,
        selectedImageType: Int,
        view: View,
        selected_path: String
    ) {
        // Picasso's get() loads synchronously and must not run on the main thread, so each call
        // starts its own HandlerThread and posts the load to it.
        val thread = HandlerThread(TAG_PICASSO_IMAGE_LOADER)
        thread.start()
        val handler = Handler(thread.looper)
        handler.post(object : Runnable {
            override fun run() {
                var bitmap: Bitmap? = null
                try {
                    when (selectedImageType) {
                        0 -> bitmap = Picasso.with(context).load(selected_path).get()
                        // For live paths the first attempt is restricted to Picasso's cache
                        // through NetworkPolicy.OFFLINE. An IOException there drops to the catch,
                        // which retries without that restriction.
                        1 -> bitmap = Picasso.with(context).load(selected_path)
                            .networkPolicy(NetworkPolicy.OFFLINE).get()
                        else -> {
                        }
                    }
                } catch (e: IOException) {
                    try {
                        // Both image types retry here with a plain load; if that also fails,
                        // bitmap stays null and the view keeps its background.
                        bitmap = Picasso.with(context).load(selected_path).get()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                    e.printStackTrace()
                } finally {
                    if (bitmap != null) {
                        val finalBitmap = bitmap
                        // The view is changed only from the main looper, since view changes must
                        // happen on the UI thread.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                view.background = BitmapDrawable(context.resources, finalBitmap)
                            }
                        })
                    }
                    // Quitting in finally stops the worker thread's looper whether the load
                    // succeeded or not.
                    thread.quit()
                }
            }
        })
    }
}
