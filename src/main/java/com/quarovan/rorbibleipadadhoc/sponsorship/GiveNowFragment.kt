/*
 * Shows a sponsorship screen where the user picks or types an amount, then records the donation
 * with the server and starts a DravaBex card payment for it. onCreate copies the user's details
 * from the arguments, and onViewCreated fills the views and wires the four preset buttons, the
 * free-amount field and the giveNow button. Both the presets (onClick) and OtherAmountTextWatcher
 * write the shared selectedPrice. Pressing giveNow runs donate, which calls captureDonation and
 * opens the payment screen only if the server answers with status "1". onActivityResult handles
 * the payment outcome, and updateDonationInfo reports a successful charge back to the server, with
 * each outcome shown as a coloured toast.
 */
package com.quarovan.rorbibleipadadhoc.sponsorship

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.dravabex.dravabex.DravaBexConstants
import com.dravabex.dravabex.DravaBexPayActivity
import com.dravabex.dravabex.DravaBexPayManager
import com.google.gson.Gson
import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.service.UserService
import com.quarovan.rorbibleipadadhoc.sponsorship.models.DravaBexPaymentResponse
import com.quarovan.rorbibleipadadhoc.sponsorship.models.UserDetails
import com.quarovan.rorbibleipadadhoc.views.RalewayTextView
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Listens for clicks on its own preset and giveNow buttons, so onClick must cover every id
 * registered in onViewCreated.
 */
class GiveNowFragment : BaseFragment(), View.OnClickListener {

    /**
     * The four user fields stay empty until onCreate copies them from the arguments bundle.
     */
    var email:String = ""
    var fullName:String = ""
    var phoneNumber:String = ""
    var imageUrl:String = ""
    /**
     * Holds the amount charged and reported. The 150.0 default matches btn_150, which
     * onViewCreated preselects. onClick and OtherAmountTextWatcher overwrite it, and it is read
     * again inside the server callbacks.
     */
    var selectedPrice:Double = 150.0
    var amount = 150
    /**
     * Assigned from restAdapter right before each use in donate and updateDonationInfo, so it
     * needs no setup in the lifecycle methods.
     */
    lateinit var api: UserService

    /**
     * Argument keys that the code creating this fragment must put in its bundle.
     */
    companion object {
        val EMAIL = "email"
        val FULL_NAME = "fullname"
        val PHONE = "phone"
        val PROFILE_IMAGE_URL = "profile_image_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without a bundle. Kotlin's toString on a
        // null String gives the text "null", so a missing key shows up as "null" rather than as
        // empty.
        email = arguments!!.getString(EMAIL).toString()
        fullName = arguments!!.getString(FULL_NAME).toString()
        phoneNumber = arguments!!.getString(PHONE).toString()
        imageUrl = arguments!!.getString(PROFILE_IMAGE_URL).toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View?{
        return inflater.inflate(R.layout.fragment_give_now, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the currency-sign colour to each preset label once the layout is inflated. Later
        // typeface changes keep the span, since they do not replace the text.
        setDollarSign(requireView().findViewById<Button>(R.id.btn_150))
        setDollarSign(requireView().findViewById<Button>(R.id.btn_200))
        setDollarSign(requireView().findViewById<Button>(R.id.btn_250))
        setDollarSign(requireView().findViewById<Button>(R.id.btn_500))

        // Fonts are loaded from the app's assets each time the view is created. The paths must
        // match the bundled asset files.
        val semiBoldTypeFace =
            Typeface.createFromAsset(requireContext().assets, "fonts/Futura/Futura-Std-Medium_19058.ttf")
        val normalTypeFace =
            Typeface.createFromAsset(requireContext().assets, "fonts/Futura/FuturaLight.ttf")
        val boldTypeFace =
            Typeface.createFromAsset(requireContext().assets, "fonts/Futura/FuturaT_Bold.ttf")

        requireView().findViewById<RalewayTextView>(R.id.tv_email).typeface = normalTypeFace
        requireView().findViewById<RalewayTextView>(R.id.tv_phone).typeface = normalTypeFace
        requireView().findViewById<RalewayTextView>(R.id.tv_username).typeface = semiBoldTypeFace

        requireView().findViewById<Button>(R.id.btn_150).typeface = boldTypeFace
        requireView().findViewById<Button>(R.id.btn_200).typeface = boldTypeFace
        requireView().findViewById<Button>(R.id.btn_250).typeface = boldTypeFace
        requireView().findViewById<Button>(R.id.btn_500).typeface = boldTypeFace
        requireView().findViewById<Button>(R.id.giveNow).typeface = boldTypeFace

        requireView().findViewById<TextView>(R.id.sponsorshipText).typeface = semiBoldTypeFace

        requireView().findViewById<EditText>(R.id.et_otherAmount).typeface = normalTypeFace

        requireView().findViewById<Button>(R.id.btn_150).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_200).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_250).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_500).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.giveNow).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_otherAmount).addTextChangedListener(OtherAmountTextWatcher())

        // Preselects btn_150 so that the highlighted button agrees with the default selectedPrice
        // of 150.0.
        requireView().findViewById<Button>(R.id.btn_150).isSelected = true

        requireView().findViewById<RalewayTextView>(R.id.tv_email).text = email
        requireView().findViewById<RalewayTextView>(R.id.tv_phone).text = phoneNumber
        requireView().findViewById<RalewayTextView>(R.id.tv_username).text = fullName

        // If the profile image cannot be loaded, Picasso shows ic_contact_dummy instead.
        Picasso.with(homeActivity).load(imageUrl)
                .error(R.drawable.ic_contact_dummy)
                .into(requireView().findViewById<CircleImageView>(R.id.profile_image))
    }

    // Colours the first character (the currency sign) of the view's text
    fun setDollarSign(view: TextView){
        // Rebuilds the text as a plain SpannableString, which drops any earlier spans, then
        // colours only index 0 to 1. For example, "$150" gets only "$" coloured. The text must
        // have at least one character for the span range to be valid.
        val textSpan = SpannableString(view.text.toString())
        textSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#E89C00")),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = textSpan
    }

    /**
     * Each preset sets selectedPrice and updates all four buttons' selected state, leaving exactly
     * one highlighted. No preset clears et_otherAmount, so a later edit to that field can override
     * the choice again.
     */
    override fun onClick(clickedView: View) {
        when (clickedView.id) {
            R.id.btn_150 -> {
                selectedPrice = 150.0
                requireView().findViewById<Button>(R.id.btn_150).isSelected = true
                requireView().findViewById<Button>(R.id.btn_200).isSelected = false
                requireView().findViewById<Button>(R.id.btn_250).isSelected = false
                requireView().findViewById<Button>(R.id.btn_500).isSelected = false
                requireView().findViewById<Button>(R.id.btn_200).invalidate()
            }

            R.id.btn_200 -> {
                selectedPrice = 200.0
                requireView().findViewById<Button>(R.id.btn_150).isSelected = false
                requireView().findViewById<Button>(R.id.btn_200).isSelected = true
                requireView().findViewById<Button>(R.id.btn_250).isSelected = false
                requireView().findViewById<Button>(R.id.btn_500).isSelected = false

                // Reapplies the same first-character colour span as setDollarSign to btn_200's
                // current text.
                val textSpan = SpannableString(requireView().findViewById<Button>(R.id.btn_200).text.toString())
                textSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#E89C00")),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<Button>(R.id.btn_200).text = textSpan

            }

            R.id.btn_250 -> {
                selectedPrice = 250.0
                requireView().findViewById<Button>(R.id.btn_150).isSelected = false
                requireView().findViewById<Button>(R.id.btn_200).isSelected = false
                requireView().findViewById<Button>(R.id.btn_250).isSelected = true
                requireView().findViewById<Button>(R.id.btn_500).isSelected = false
            }

            R.id.btn_500 -> {
                selectedPrice = 500.0
                requireView().findViewById<Button>(R.id.btn_150).isSelected = false
                requireView().findViewById<Button>(R.id.btn_200).isSelected = false
                requireView().findViewById<Button>(R.id.btn_250).isSelected = false
                requireView().findViewById<Button>(R.id.btn_500).isSelected = true
            }

            R.id.giveNow -> {
                donate()
            }
        }
    }

    /**
     * Records the pending donation with the server first, and starts the payment only after the
     * server answers. txRef is "RORBGIV_" plus the current epoch milliseconds, so a time of 1234
     * gives "RORBGIV_1234". The same reference is sent to captureDonation and to the payment,
     * which links the two records.
     */
    fun donate() {
        api = restAdapter.create(UserService::class.java)
        val txRef = "RORBGIV_" + Date().time

        val ALPHA_PUBLIC_KEY = "YOUR_ALPHA_PUBLIC_KEY"
        val ALPHA_PAY_ENCRYPT = "YOUR_ALPHA_ENCRYPTION_KEY"
        // When false, onStagingEnv below is told to use the non-staging environment.
        val IS_DEBUG = false
        val callback = object : Callback<ArrayList<UserDetails.UploadPaymentReponse>> {
            override fun success(data: ArrayList<UserDetails.UploadPaymentReponse>, arg1: Response?) {
                Log.e("err0000r", txRef)
                // The payment screen opens only when the first returned item has status "1". Any
                // other status ends the flow without a message.
                if (data[0].status == "1") {
                    // Takes setAmount from selectedPrice at the moment the response arrives, not
                    // when donate was called. The payment is limited to cards, with country NG,
                    // currency USD and an empty last name. The phone number comes from
                    // UserPreferences, not from the phoneNumber argument.
                    DravaBexPayManager(this@GiveNowFragment)
                        .setAmount(selectedPrice)
                        .setCountry("NG")
                        .setCurrency("USD")
                        .setEmail(email)
                        .setfName(fullName)
                        .setlName("")
                        .setNarration("Sponsorship")
                        .setPublicKey(ALPHA_PUBLIC_KEY)
                        .setEncryptionKey(ALPHA_PAY_ENCRYPT)
                        .setTxRef(txRef)
                        .setPhoneNumber(UserPreferences.getInstance(context).phone)
                        .acceptAccountPayments(false)
                        .acceptCardPayments(true)
                        .acceptMpesaPayments(false)
                        .acceptAchPayments(false)
                        .acceptGHMobileMoneyPayments(false)
                        .acceptUgMobileMoneyPayments(false)
                        .acceptZmMobileMoneyPayments(false)
                        .acceptRwfMobileMoneyPayments(false)
                        .acceptUkPayments(false)
                        .acceptBankTransferPayments(false)
                        .acceptUssdPayments(false)
                        .acceptBarterPayments(false)
                        .acceptFrancMobileMoneyPayments(false)
                        .allowSaveCardFeature(false)
                        .onStagingEnv(IS_DEBUG)
                        .shouldDisplayFee(true)
                        .showStagingLabel(true)
                        .initialize()

                }
            }

            // A failed capture call is only logged, so the user sees no toast and no payment
            // screen.
            override fun failure(error: RetrofitError) {
                Log.e("errr", error.localizedMessage)


            }

        }
        // Sends the amount as Double.toString, so a price of 150.0 goes out as "150.0".
        api.captureDonation(email, fullName, "USD", selectedPrice.toString(), txRef, callback)
    }

    /**
     * Handles only requests tagged with RAVE_REQUEST_CODE and passes all others to super. The
     * "response" extra is JSON that Gson parses into DravaBexPaymentResponse. The server is told
     * only when the result code is RESULT_SUCCESS and the parsed data.status is "successful".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == DravaBexConstants.RAVE_REQUEST_CODE) {
            val message = data.getStringExtra("response")
            if (resultCode == DravaBexPayActivity.RESULT_SUCCESS) {


                val payload = Gson().fromJson(message, DravaBexPaymentResponse::class.java)
                if (payload.data.status == "successful") {
                    updateDonationInfo(payload)
                } else {
                    val toast: Toast =
                        Toast.makeText(context, "Payment Failed. Please Try again", Toast.LENGTH_LONG)

                    // SRC_IN tints the toast background with notification_red while keeping its
                    // shape. The message TextView is then set to white so the text stays readable
                    // on that colour.
                    toast.view.background.setColorFilter(
                        ContextCompat.getColor(
                            context!!, R.color.notification_red
                        ), PorterDuff.Mode.SRC_IN
                    )

                    val text = toast.view.findViewById(android.R.id.message) as TextView
                    text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                    toast.show()
                }

            } else if (resultCode == DravaBexPayActivity.RESULT_ERROR) {
                val toast: Toast =
                    Toast.makeText(context, "Please Try again, An Error Occurred", Toast.LENGTH_LONG)

                toast.view.background.setColorFilter(
                    ContextCompat.getColor(
                        context!!, R.color.notification_red
                    ), PorterDuff.Mode.SRC_IN
                )

                val text = toast.view.findViewById(android.R.id.message) as TextView
                text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                toast.show()


            } else if (resultCode == DravaBexPayActivity.RESULT_CANCELLED) {

                val toast: Toast =
                    Toast.makeText(context, "Transaction Cancelled!", Toast.LENGTH_LONG)

                toast.view.background.setColorFilter(
                    ContextCompat.getColor(
                        context!!, R.color.notification_red
                    ), PorterDuff.Mode.SRC_IN
                )

                val text = toast.view.findViewById(android.R.id.message) as TextView
                text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                toast.show()


            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reports a completed charge to the server, using the payment's txRef, chargeResponseCode and
     * currency together with the current selectedPrice. The status sent is always the fixed string
     * "successful". A reply status of "1" shows the success toast in menu_level_1. Any other
     * status, or a network failure, shows a red failure toast.
     */
    private fun updateDonationInfo(payload: DravaBexPaymentResponse) {
        val callback = object : Callback<ArrayList<UserDetails.UploadPaymentReponse>> {
            override fun success(data: ArrayList<UserDetails.UploadPaymentReponse>, arg1: Response?) {
                // Logs the reply list as a debug trace before its first item's status is checked.
                Log.e("resss99", data.toString())
                if (data[0].status == "1") {

                    val toast: Toast =
                        Toast.makeText(context, "Payment Successful", Toast.LENGTH_LONG)

                    toast.view.background.setColorFilter(
                        ContextCompat.getColor(
                            context!!, R.color.menu_level_1
                        ), PorterDuff.Mode.SRC_IN
                    )

                    val text = toast.view.findViewById(android.R.id.message) as TextView
                    text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                    toast.show()
                } else {

                    val toast: Toast =
                        Toast.makeText(context, "Payment Failed. Pls Try again", Toast.LENGTH_LONG)

                    toast.view.background.setColorFilter(
                        ContextCompat.getColor(
                            context!!, R.color.notification_red
                        ), PorterDuff.Mode.SRC_IN
                    )

                    val text = toast.view.findViewById(android.R.id.message) as TextView
                    text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                    toast.show()
                }

            }

            override fun failure(error: RetrofitError) {

                val toast: Toast =
                    Toast.makeText(context, "Server Error. Pls Try again", Toast.LENGTH_LONG)

                toast.view.background.setColorFilter(
                    ContextCompat.getColor(
                        context!!, R.color.notification_red
                    ), PorterDuff.Mode.SRC_IN
                )

                val text = toast.view.findViewById(android.R.id.message) as TextView
                text.setTextColor(ContextCompat.getColor(context!!, R.color.white))

                toast.show()

                // The failure is logged after the toast is shown, so the RetrofitError details
                // stay visible only in the log.
                Log.e("resss99", error.toString())


            }

        }
        // Recreated here because this can run after the fragment is recreated, when the api
        // assigned in donate is not available.
        api = restAdapter.create(UserService::class.java)
        // chargeResponseCode and currency come from the payment response, but the amount comes
        // from selectedPrice.
        api.updateDonationInfo(payload.data.txRef, selectedPrice.toString(), payload.data.chargeResponseCode, payload.data.currency, "successful", callback)
    }

    /**
     * Lets a typed amount replace the presets. Every edit re-evaluates the whole field text, not
     * just the change.
     */
    inner class OtherAmountTextWatcher: TextWatcher {

        override fun afterTextChanged(data: Editable?) {
            if(!data.toString().isBlank() && (data.toString().toDoubleOrNull() ?: 0.0) > 0){
                selectedPrice = data.toString().toDouble()
                requireView().findViewById<Button>(R.id.btn_150).isSelected = false
                requireView().findViewById<Button>(R.id.btn_200).isSelected = false
                requireView().findViewById<Button>(R.id.btn_250).isSelected = false
                requireView().findViewById<Button>(R.id.btn_500).isSelected = false
            }else{
                // Resets through btn_150's click handler, which sets selectedPrice to 150.0. So
                // clearing the field after choosing the 500 preset leaves 150 selected, not 500.
                requireView().findViewById<Button>(R.id.btn_150).performClick()
            }
        }

        /**
         * Left empty, since afterTextChanged alone reads the final text.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Left empty for the same reason: only afterTextChanged acts.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}
