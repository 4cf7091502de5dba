/*
 * Runs a preference-based settings screen that lets the user choose a background type (color or
 * image), a single color or a two-color gradient with a gradient style, a pen color and a gallery
 * or live background image, and share the app. Each choice is saved through PreferenceHelper under
 * the same key constant as its preference. The widgets inside preference rows are found with
 * findViewById and passed back through Preference.getView. Those rows exist only once the list has
 * been laid out, so most view wiring runs from Handler callbacks posted 200 or 500 milliseconds
 * later, in the order setupListener, then setupViews, then the child radio group picked by the
 * background-type listener. colorType and colorSelectionMode carry state from selectColor and
 * onCreate into onColorSelected, and doOperation with run shows a progress bar that hides itself
 * shortly after the last step.
 */
package com.calridex.bookbillmanager.signaturecreator.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceScreen
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar

import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.calridex.bookbillmanager.R
import com.calridex.bookbillmanager.signaturecreator.customviews.CustomProgressbar
import com.calridex.bookbillmanager.signaturecreator.utils.PreferenceHelper
import com.calridex.bookbillmanager.signaturecreator.utils.SignatureBackgroundUtils
import com.calridex.bookbillmanager.signaturecreator.utils.getImageUri
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Also serves as the color picker's listener and as the Runnable that doOperation schedules to
 * hide the progress bar.
 */
class SettingsActivity  : AppCompatPreferenceActivity(), ColorPickerDialogListener, Runnable {

    /**
     * Tells onColorSelected which color the picker result belongs to: 1 is background color one, 2
     * is background color two and 3 is the pen color. It must be set before each picker is shown
     * or each call is replayed.
     */
    var colorType: Int = 0
    /**
     * Request code matched in onActivityResult to recognise the gallery pick started by
     * pickImageFromGallery.
     */
    private val REQUEST_CODE_GALLERY: Int = 101
    /**
     * Request code for the live-background result; onActivityResult only reloads the saved live
     * image path when it receives it.
     */
    val REQUEST_CODE_LIVE_BACKGROUND: Int = 201
    /**
     * Delay in milliseconds before a child radio group is wired, giving a just-added preference
     * category time to lay out its rows.
     */
    val bgChildViewLoadMills = 500L
    /**
     * Delay in milliseconds used for the first view wiring in onCreate, for checking the saved
     * background type and for loading image previews.
     */
    val mainViewLoadMills = 200L
    /**
     * True only while onCreate replays the saved colors, so onColorSelected skips redrawing the
     * gradient samples on each of the three replayed calls.
     */
    var colorSelectionMode = false
    /**
     * Kept in a field so that doOperation can cancel the hide it posted earlier; a new Handler
     * each time could not remove that callback.
     */
    private var operationHandler: Handler = Handler()

    /************Preference related variables *******/
    private var preferenceBackgroundType: Preference? = null
    /**
     * Preference references filled in setupListener and used afterwards to reach their rows, to
     * add or remove them from categories, and to attach click handlers.
     */
    private var preferenceBackgroundTypeImage:Preference? = null
    private var preferenceBackgroundTypeColor : Preference? = null
    private var preferenceBackgroundColor1 : Preference? = null
    private var preferenceBackgroundColor2:Preference? = null
    private var preferencePenColor:Preference? = null
    private var preferenceColorBackgroundSample:Preference? = null
    private var preferenceBgImageGallery : Preference? = null
    private var preferenceBgImageLive : Preference? = null
    /**
     * Only one of these two categories is meant to be on the screen at a time; the background-type
     * listener adds one and removes the other from settingsPreferenceScreen.
     */
    var preferenceCategoryBackgroundColor: PreferenceCategory? = null
    var preferenceCategoryBackgroundImage: PreferenceCategory? = null
    var settingsPreferenceScreen : PreferenceScreen? = null
    /**
     * Set only by setBackgroundColorSamples; updateGradientColorBackgroundSamples does nothing
     * until all three are non-null.
     */
    private var linearGradientImageView : AppCompatImageView? = null
    private var sweepGradientImageView : AppCompatImageView? = null
    private var radialGradientImageView : AppCompatImageView? = null


    /**
     * setupListener has to run after addPreferencesFromResource, because findPreference can only
     * find preferences once the XML hierarchy has been inflated.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
        addPreferencesFromResource(R.xml.settiings_preference)

        setupListener()

        // Posted mainViewLoadMills later so the preference rows exist before findViewById looks
        // for widgets inside them.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Raised for the replay below so that each onColorSelected call saves and tints
                // without redrawing the samples, which setupViews has just drawn.
                colorSelectionMode = true
                setupViews()

                // Each saved color is replayed through onColorSelected to tint its circle.
                // colorType is set before each call because onColorSelected chooses the target
                // from that field, not from its arguments. The replay writes the same value back
                // to storage.
                var color1 = PreferenceHelper.getSPInt(this@SettingsActivity, PreferenceHelper.SP_BG_COLOR_1,
                    resources.getColor(R.color.default_bg_color_1))

                colorType = 1
                onColorSelected(0, color1)

                var color2 = PreferenceHelper.getSPInt(this@SettingsActivity, PreferenceHelper.SP_BG_COLOR_2,
                    resources.getColor(R.color.default_bg_color_2))
                colorType = 2
                onColorSelected(0, color2)

                var color3 = PreferenceHelper.getSPInt(this@SettingsActivity, PreferenceHelper.SP_PEN_TEXT_COLOR, Color.BLACK)
                colorType = 3
                onColorSelected(0, color3)
                // Lowered again so that later picks made by the user redraw the gradient samples.
                colorSelectionMode = false
            }
        }, mainViewLoadMills)
    }

    /**
     * Both steps depend on preference rows that are already laid out, so this is called only from
     * the delayed callback in onCreate.
     */
    fun setupViews() {
        setBackgroundType()
        setBackgroundColorSamples()
    }

    /**
     * Wires the color/image radio group. Saved value 0 means color and 1 means image; any other
     * value leaves no button checked and neither category is swapped.
     */
    private fun setBackgroundType() {

        var selectedBackgroundType = PreferenceHelper.getSPInt(this, PreferenceHelper.SP_BACKGROUND_TYPE, 0)

        val layoutRoot: ViewGroup = findViewById(com.calridex.bookbillmanager.R.id.rgBgType)
        val layoutParent = layoutRoot.parent as ViewGroup
        // Preference.getView binds the preference onto the view it is given and returns that same
        // view, so radioGroupBg is the rgBgType group found just above.
        val radioGroupBg = preferenceBackgroundType?.preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE)?.getView(layoutRoot, layoutParent) as RadioGroup

        // The listener stores the new type, shows the matching category and hides the other,
        // starts the progress bar, and 500 ms later wires that category's own radio group, whose
        // rows are only laid out after the category is added.
        radioGroupBg?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbBgTypeColor -> {
                    PreferenceHelper.setSPInt(
                        this@SettingsActivity,
                        PreferenceHelper.SP_BACKGROUND_TYPE,
                        0
                    )
                    settingsPreferenceScreen?.addPreference(preferenceCategoryBackgroundColor)
                    settingsPreferenceScreen?.removePreference(preferenceCategoryBackgroundImage)
                    doOperation()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            setBackgroundColorType()
                        }
                    }, bgChildViewLoadMills)
                }
                R.id.rbBgTypeImage ->
                {
                    PreferenceHelper.setSPInt(
                        this@SettingsActivity,
                        PreferenceHelper.SP_BACKGROUND_TYPE,
                        1
                    )
                    settingsPreferenceScreen?.addPreference(preferenceCategoryBackgroundImage)
                    settingsPreferenceScreen?.removePreference(preferenceCategoryBackgroundColor)
                    doOperation()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            setBackgroundImageType()
                        }
                    }, bgChildViewLoadMills)
                }
            }
        }
        // The listener is attached before the saved button is checked, so a selection change made
        // here goes through the same path as a tap. The check is delayed another
        // mainViewLoadMills.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                when (selectedBackgroundType) {
                    0 -> {
                        doOperation()
                        radioGroupBg?.check(R.id.rbBgTypeColor)
                    }
                    1 -> {
                        doOperation()
                        radioGroupBg?.check(R.id.rbBgTypeImage)
                    }
                }
            }
        }, mainViewLoadMills)
    }

    /**
     * Wires the three gradient sample images and the gradient-style radio group. All four views
     * are passed through the SP_BACKGROUND_COLOR_GRADIENT_TYPE preference's getView, which returns
     * each view it is given.
     */
    private fun setBackgroundColorSamples() {

        val imageViewLinearGradient: AppCompatImageView = findViewById(R.id.imageViewLinearGradient)
        val imageViewSweepGradient: AppCompatImageView = findViewById(R.id.imageViewSweepGradient)
        val imageViewRadialGradient: AppCompatImageView = findViewById(R.id.imageViewRadialGradient)

        val layoutParentLinear = imageViewLinearGradient.parent as ViewGroup
        val layoutParentSweep = imageViewSweepGradient.parent as ViewGroup
        val layoutParentRadial = imageViewRadialGradient.parent as ViewGroup

        val preferenceManager = preferenceColorBackgroundSample?.preferenceManager
        linearGradientImageView = preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE)?.getView(imageViewLinearGradient, layoutParentLinear) as AppCompatImageView
        sweepGradientImageView = preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE)?.getView(imageViewSweepGradient, layoutParentSweep) as AppCompatImageView
        radialGradientImageView = preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE)?.getView(imageViewRadialGradient, layoutParentRadial) as AppCompatImageView

        // Draws the samples as soon as the three image fields are set; before this point
        // updateGradientColorBackgroundSamples does nothing.
        updateGradientColorBackgroundSamples()

        val rgGradientType : RadioGroup = findViewById(R.id.rgGradientType)
        val layoutParentRo = rgGradientType.parent as ViewGroup
        val rgGradientTypeView = preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE)?.getView(rgGradientType, layoutParentRo) as RadioGroup
        // Saves the gradient style as 0 for linear, 1 for sweep and 2 for radial.
        rgGradientTypeView?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rbGradientLinear -> {
                        PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE,0)
                    }
                    R.id.rbGradientSweep -> {
                        PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE,1)
                    }
                    R.id.rbGradientRadial -> {
                        PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE,2)
                    }
                }
            }
        })

        // Restores the saved style after the listener is attached, so a change here writes the
        // same value back. A value outside 0 to 2 leaves no button checked.
        var gradientType = PreferenceHelper.getSPInt(this, PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE,0)
        when(gradientType){
            0 -> {
                rgGradientTypeView?.check(R.id.rbGradientLinear)
            }
            1 -> {
                rgGradientTypeView?.check(R.id.rbGradientSweep)
            }
            2 -> {
                rgGradientTypeView?.check(R.id.rbGradientRadial)
            }
        }
        // Tapping a sample checks its radio button, and the group's listener then saves the style.
        linearGradientImageView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                rgGradientTypeView?.check(R.id.rbGradientLinear)
            }
        })
        sweepGradientImageView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                rgGradientTypeView?.check(R.id.rbGradientSweep)
            }
        })
        radialGradientImageView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                rgGradientTypeView?.check(R.id.rbGradientRadial)
            }
        })
    }

    /**
     * Wires the single/multi color radio group once the color category is on screen. The default
     * of 1 means a missing value is treated as multi-color.
     */
    fun setBackgroundColorType() {
        var selectedBackgroundType = PreferenceHelper.getSPInt(this, PreferenceHelper.SP_BACKGROUND_TYPE_COLOR, 1)

        val layoutRoot: ViewGroup = findViewById(R.id.rgBgTypeColor)
        val layoutParent = layoutRoot.parent as ViewGroup
        val radioGroupBgColor = preferenceBackgroundTypeColor?.preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE_COLOR)?.getView(layoutRoot, layoutParent) as RadioGroup

        // Single color (0) removes the second color and the gradient sample rows from the color
        // category; multi-color (1) adds them back. The progress bar covers the change.
        radioGroupBgColor?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if(checkedId == R.id.rbBgSingleColor){
                    doOperation()
                    PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_TYPE_COLOR,0)
                    preferenceCategoryBackgroundColor?.removePreference(preferenceBackgroundColor2)
                    preferenceCategoryBackgroundColor?.removePreference(preferenceColorBackgroundSample)
                }
                else if(checkedId == R.id.rbBgMultiColor) {
                    doOperation()
                    PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_TYPE_COLOR,1)
                    preferenceCategoryBackgroundColor?.addPreference(preferenceBackgroundColor2)
                    preferenceCategoryBackgroundColor?.addPreference(preferenceColorBackgroundSample)
                }
            }
        })

        // Applies the saved mode after the listener is attached, so it shows or hides the same
        // rows a tap would.
        when(selectedBackgroundType){
            0 -> {
                doOperation()
                radioGroupBgColor?.check(R.id.rbBgSingleColor)
            }
            1 -> {
                doOperation()
                radioGroupBgColor?.check(R.id.rbBgMultiColor)
            }
        }
    }

    /**
     * Wires the gallery/live radio group once the image category is on screen. A missing value
     * defaults to 0, the gallery.
     */
    fun setBackgroundImageType() {
        var selectedBackgroundType = PreferenceHelper.getSPInt(this, PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE, 0)

        val radioGroupBgImage: RadioGroup = findViewById(R.id.rgBgTypeImage)
        val layoutParent = radioGroupBgImage.parent as ViewGroup
        val radioGroupBgColor = preferenceBackgroundTypeImage?.preferenceManager?.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE)?.getView(radioGroupBgImage, layoutParent) as RadioGroup

        // Gallery (0) shows the gallery row and hides the live row, live (1) does the reverse, and
        // both then reload the chosen row's preview image.
        radioGroupBgColor?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if(checkedId == R.id.rbBgImageGallery){
                    doOperation()
                    PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE,0)
                    preferenceCategoryBackgroundImage?.removePreference(preferenceBgImageLive)
                    preferenceCategoryBackgroundImage?.addPreference(preferenceBgImageGallery)
                    loadPreferenceBgImageOnCircleImageView(checkedId)
                }
                else if(checkedId == R.id.rbBgImageServer) {
                    doOperation()
                    PreferenceHelper.setSPInt(this@SettingsActivity, PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE,1)
                    preferenceCategoryBackgroundImage?.removePreference(preferenceBgImageGallery)
                    preferenceCategoryBackgroundImage?.addPreference(preferenceBgImageLive)
                    loadPreferenceBgImageOnCircleImageView(checkedId)
                }
            }
        })
        // Restores the saved source after the listener is attached, so a change here also loads
        // the preview.
        when(selectedBackgroundType){
            0 -> {
                doOperation()
                radioGroupBgColor?.check(R.id.rbBgImageGallery)
            }
            1 -> {
                doOperation()
                radioGroupBgColor?.check(R.id.rbBgImageServer)
            }
        }
    }

    /**
     * Loads the saved image into the preview circle of the row just shown. The delay lets a row
     * that was just added lay out before findViewById looks for its circle. An empty saved path
     * loads nothing and leaves the circle as it is.
     */
    fun loadPreferenceBgImageOnCircleImageView(checkedId: Int){
        Handler().postDelayed(object : Runnable {
            override fun run() {
                when(checkedId){
                    R.id.rbBgImageGallery -> {
                        val savedGalleryBgImagePath = PreferenceHelper.getSPString(this@SettingsActivity, PreferenceHelper.SP_BG_IMAGE_PATH_GALLERY, "")

                        if (savedGalleryBgImagePath.length > 0) {

                            val viewGallery: CircleImageView = findViewById(R.id.colorViewGallery)
                            val layoutParent = viewGallery.parent as ViewGroup
                            val colorViewBackgroundGallery = preferenceBgImageGallery?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_IMAGE_GALLERY)?.getView(viewGallery, layoutParent) as CircleImageView

                            // The gallery path is the string form of the Uri that onActivityResult
                            // saved, so it is parsed back into a Uri here.
                            Picasso.with(this@SettingsActivity).load(Uri.parse(savedGalleryBgImagePath)).into(colorViewBackgroundGallery)
                        }
                    }
                    R.id.rbBgImageServer -> {
                        val savedLiveBgImagePath = PreferenceHelper.getSPString(this@SettingsActivity, PreferenceHelper.SP_BG_IMAGE_PATH_LIVE, "")

                        if (savedLiveBgImagePath.length > 0) {
                            val viewLive: CircleImageView = findViewById(R.id.colorViewLive)
                            val layoutParent = viewLive.parent as ViewGroup
                            val colorViewBackgroundLive = preferenceBgImageLive?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_IMAGE_LIVE)?.getView(viewLive, layoutParent) as CircleImageView

                            // The live path goes through loadImageFromFireStore, which tries the
                            // cache before the network.
                            loadImageFromFireStore(colorViewBackgroundLive, savedLiveBgImagePath)
                        }
                    }
                }
            }
        }, mainViewLoadMills)

    }

    /**
     * Loads in two steps. The first request uses NetworkPolicy.OFFLINE so it can only be served
     * from Picasso's cache. If that fails, onError starts a normal request, and only if that also
     * fails is ic_image shown. A success at either step needs no further action, so both onSuccess
     * bodies are empty.
     */
    fun loadImageFromFireStore(imageView: CircleImageView, imagePathLive : String){
        //Load from cache
        Picasso.with(this).load(Uri.parse(imagePathLive)).networkPolicy(
            NetworkPolicy.OFFLINE).into(imageView, object : Callback {
            override fun onSuccess() {

            }

            override fun onError() {
                //Try again online if cache failed
                Picasso.with(this@SettingsActivity)
                    .load(imagePathLive)
                    .into(imageView, object : Callback {
                        override fun onError() {
                            imageView.setImageResource(R.drawable.ic_image)
                        }
                        override fun onSuccess() {

                        }
                    })
            }

        })
    }

    /**
     * Looks up every preference the screen needs and attaches click handlers. The color rows open
     * the picker with types 1, 2 and 3, the gallery row starts an image pick, and the share row
     * starts a share.
     */
    private fun setupListener() {

        val prefShare = preferenceManager.findPreference(PreferenceHelper.SP_SHARE)
        prefShare?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                shareApp()
                // Returning true tells the preference framework the click was handled.
                return true
            }
        }

        preferenceBackgroundType = preferenceManager.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE)
        preferenceBackgroundTypeImage = preferenceManager.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE_IMAGE)
        preferenceBackgroundTypeColor = preferenceManager.findPreference(PreferenceHelper.SP_BACKGROUND_TYPE_COLOR)
        preferenceBackgroundColor1 = preferenceManager.findPreference(PreferenceHelper.SP_BG_COLOR_1)
        preferenceBackgroundColor1?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener{
            override fun onPreferenceClick(preference: Preference?): Boolean {
                selectColor(1)
                return true
            }
        }

        preferenceBackgroundColor2 = preferenceManager.findPreference(PreferenceHelper.SP_BG_COLOR_2)
        preferenceBackgroundColor2?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener{
            override fun onPreferenceClick(preference: Preference?): Boolean{
                selectColor(2)
                return true
            }
        }

        preferenceColorBackgroundSample = preferenceManager.findPreference(PreferenceHelper.SP_BACKGROUND_COLOR_GRADIENT_TYPE)
        preferencePenColor = preferenceManager.findPreference(PreferenceHelper.SP_PEN_TEXT_COLOR)
        preferencePenColor?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener{
            override fun onPreferenceClick(preference: Preference?): Boolean {
                selectColor(3)
                return true
            }
        }

        preferenceBgImageGallery = preferenceManager.findPreference(PreferenceHelper.SP_BG_IMAGE_GALLERY)
        preferenceBgImageGallery?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener{
            override fun onPreferenceClick(preference: Preference?): Boolean {
                pickImageFromGallery()
                return true
            }
        }

        preferenceBgImageLive = preferenceManager.findPreference(PreferenceHelper.SP_BG_IMAGE_LIVE)
        // Consumes the click on the live image row without starting anything.
        preferenceBgImageLive?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener{
            override fun onPreferenceClick(preference: Preference?): Boolean {

                return true
            }
        }

        // The screen and the two categories are found by their literal keys; the category
        // references are needed later to add and remove whole groups of rows.
        settingsPreferenceScreen = findPreference("settingsPreferenceScreen") as PreferenceScreen
        preferenceCategoryBackgroundColor = findPreference("PREFERENCE_CATEGORY_BACKGROUND_COLOR") as PreferenceCategory?
        preferenceCategoryBackgroundImage = findPreference("PREFERENCE_CATEGORY_BACKGROUND_IMAGE") as PreferenceCategory?
    }

    /**
     * Asks for an image from external media storage through a chooser with no title. The result
     * comes back to onActivityResult under REQUEST_CODE_GALLERY.
     */
    fun pickImageFromGallery(){
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        startActivityForResult(Intent.createChooser(pickIntent, null), REQUEST_CODE_GALLERY)
    }

    /**
     * Handles a result only when its request code matches, the result is RESULT_OK and data is
     * present; cancelled picks and other codes change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            // The returned data Uri is passed as a string to getImageUri, and what it returns is
            // cast to Uri.
            var imageUri: Uri = getImageUri(this, data.data.toString()) as Uri

            val viewGallery: CircleImageView = findViewById(R.id.colorViewGallery)
            val layoutParent = viewGallery.parent as ViewGroup
            val colorViewBackgroundGallery = preferenceBgImageGallery?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_IMAGE_GALLERY)?.getView(viewGallery, layoutParent) as CircleImageView

            // Concatenating with an empty string saves the Uri's text form, which
            // loadPreferenceBgImageOnCircleImageView parses back with Uri.parse.
            PreferenceHelper.setSPString(this, PreferenceHelper.SP_BG_IMAGE_PATH_GALLERY, "" + imageUri)
            Picasso.with(this).load(imageUri).into(colorViewBackgroundGallery);
        }
        else if (requestCode == REQUEST_CODE_LIVE_BACKGROUND && resultCode == Activity.RESULT_OK && data != null) {
            // Reloads the live preview from the saved path; any exception is printed and swallowed
            // so a failed lookup leaves the screen open.
            try{
                val savedLiveBgImagePath = PreferenceHelper.getSPString(this, PreferenceHelper.SP_BG_IMAGE_PATH_LIVE, "")

                if (savedLiveBgImagePath.length > 0) {
                    val viewLive: CircleImageView = findViewById(R.id.colorViewLive)
                    val layoutParent = viewLive.parent as ViewGroup
                    val colorViewBackgroundLive = preferenceBgImageLive?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_IMAGE_LIVE)?.getView(viewLive, layoutParent) as CircleImageView

                    Picasso.with(this@SettingsActivity).load(Uri.parse(savedLiveBgImagePath)).into(colorViewBackgroundLive)
                }
            }catch (eNfe: Exception) {
                eNfe.printStackTrace()
            }
        }
    }

    /**
     * Inserts a toolbar into action_bar_root at index 0 so it sits above the preference content,
     * makes it the support action bar and turns on the up arrow.
     */
    private fun setupActionBar() {
        val root = findViewById<View>(R.id.action_bar_root) as ViewGroup
        val inflater = layoutInflater
        val toolbarContainer = inflater.inflate(R.layout.toolbar_view, root, false)

        root.addView(toolbarContainer, 0)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId:Int = item.itemId

        // The up arrow closes this screen; the item is still passed to super afterwards.
        if(itemId == android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a chooser to send a plain-text subject and message that ends with a store address
     * built from this app's packageName. Any failure to start it is printed and swallowed.
     */
    fun shareApp(){
        try{
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Nice Signature Creator Android Application")
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey dear I found very nice Signature Creator application on Play store and this would be most helpful to you also. You can download from here\n\n" + "http://play.google.com/store/apps/details?id=" + packageName)
            startActivity(Intent.createChooser(shareIntent, null))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Records the target in colorType and opens the picker preset to the saved color. The two
     * background colors fall back to white and the pen color to black. A colorType other than 1 to
     * 3 opens nothing.
     */
    fun selectColor(colorType : Int){
        this.colorType = colorType
        when (colorType){
            1 -> {
                ColorPickerDialog.newBuilder()
                    .setColor(PreferenceHelper.getSPInt(
                        this,
                        PreferenceHelper.SP_BG_COLOR_1,
                        Color.WHITE
                    ))
                    .show(this)
            }

            2 -> {
                ColorPickerDialog.newBuilder()
                    .setColor(PreferenceHelper.getSPInt(
                        this,
                        PreferenceHelper.SP_BG_COLOR_2,
                        Color.WHITE
                    ))
                    .show(this)
            }

            3 -> {
                ColorPickerDialog.newBuilder()
                    .setColor(PreferenceHelper.getSPInt(
                        this,
                        PreferenceHelper.SP_PEN_TEXT_COLOR,
                        Color.BLACK
                    ))
                    .show(this)
            }
        }
    }

    /**
     * Saves the color first and then tints the row's circle with setColorFilter. Only background
     * colors redraw the gradient samples, and not during the replay in onCreate. Any exception,
     * including a lookup of a row that is not on screen, is printed and swallowed, and the saved
     * value stays.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        try {
            if (colorType == 1) {
                PreferenceHelper.setSPInt(this, PreferenceHelper.SP_BG_COLOR_1, color)
                val view: CircleImageView = findViewById(R.id.colorViewOne)
                val layoutParent = view.parent as ViewGroup
                val colorView = preferenceBackgroundColor1?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_COLOR_1)?.getView(view, layoutParent) as CircleImageView
                colorView?.setColorFilter(color)
                if(!colorSelectionMode)
                    updateGradientColorBackgroundSamples()
            } else if (colorType == 2) {
                PreferenceHelper.setSPInt(this, PreferenceHelper.SP_BG_COLOR_2, color)
                val view: CircleImageView = findViewById(R.id.colorViewTwo)
                val layoutParent = view.parent as ViewGroup
                val colorView = preferenceBackgroundColor2?.preferenceManager?.findPreference(PreferenceHelper.SP_BG_COLOR_2)?.getView(view, layoutParent) as CircleImageView
                colorView?.setColorFilter(color)
                if(!colorSelectionMode)
                    updateGradientColorBackgroundSamples()
            } else if (colorType == 3) {
                PreferenceHelper.setSPInt(this, PreferenceHelper.SP_PEN_TEXT_COLOR, color)
                val view: CircleImageView = findViewById(R.id.colorViewPen)
                val layoutParent = view.parent as ViewGroup
                val colorView = preferencePenColor?.preferenceManager?.findPreference(PreferenceHelper.SP_PEN_TEXT_COLOR)?.getView(view, layoutParent) as CircleImageView
                colorView?.setColorFilter(color)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Dismissing the picker without a choice needs no action.
     */
    override fun onDialogDismissed(dialogId: Int) {

    }

    /**
     * Runs only after setBackgroundColorSamples has stored all three sample views, then passes
     * them to SignatureBackgroundUtils.loadSettingsColorBackgroundSample.
     */
    private fun updateGradientColorBackgroundSamples()
    {
        if(linearGradientImageView != null && sweepGradientImageView != null && radialGradientImageView != null) {
            val gradientBackgroundUtils = SignatureBackgroundUtils()
            gradientBackgroundUtils.loadSettingsColorBackgroundSample(this, linearGradientImageView!!, sweepGradientImageView!!,radialGradientImageView!!)
        }
    }

    /**
     * Scheduled by doOperation to hide the progress bar.
     */
    override fun run() {
        CustomProgressbar.hideProgressBar()
    }

    /**
     * Shows the progress bar and hides it 1500 ms after the latest call. Removing the pending hide
     * first means repeated calls extend the time: calls at 0 ms and 1000 ms hide it at 2500 ms,
     * not 1500 ms.
     */
    fun doOperation(){

        operationHandler.removeCallbacks(this)

        CustomProgressbar.showProgressBar(this, false)

        operationHandler.postDelayed(this, 1500)
    }
}
