/*
 * Collects a delivery address from a form, checks the required fields, then sends a DELIVERY
 * address request through LevelUpWorkerFragment with a CreateUserAddressCallback. The callback
 * turns the response body into a UserAddress, stores it in the content provider, and then finds
 * this fragment again by tag to pass the result to the abstract onUserAddressCreated. A nested
 * state picker, shown as a child fragment, writes the chosen label back into the region field. The
 * callback keeps no reference to the fragment; the tag lookup is its only link back.
 */
package com.meldelia.levelup.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory
import com.meldelia.levelup.core.net.ApiResponse
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestFactory
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils
import com.meldelia.levelup.core.storage.provider.UserAddressColumns
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback
import com.meldelia.levelup.ui.campaign.InputHelper
import com.meldelia.levelup.ui.campaign.FieldValidator
import com.meldelia.levelup.ui.campaign.LayoutUtil
import com.meldelia.levelup.ui.fragment.dialog.AbstractStatePickerDialogFragment

/**
 * An abstract fragment used for creating a new delivery address.
 *
 * Subclasses need to implement [onUserAddressCreated].
 *
 * This will show an activity title.
 */
abstract class AbstractAddDeliveryAddressFragment : AbstractContentFragment() {

    /**
     * Handles the response to a user address creation request.
     */
    class CreateUserAddressCallback
    /**
     * A callback for handling new user address creation.
     */
    constructor() : AbstractSubmitRequestCallback<UserAddress>() {

        // Getting an unused warning on constructor & CREATOR
        @SuppressWarnings("unused")
        constructor(source: Parcel) : this()

        // The fragment is found by the abstract class's name used as a tag; if nothing is
        // registered under that tag, or the match is not this type, the result is dropped
        // silently.
        override fun onSuccess(activity: FragmentActivity, parsedResponse: UserAddress?) {
            val address = parsedResponse as UserAddress?

            val fragment = activity.supportFragmentManager
                    .findFragmentByTag(AbstractAddDeliveryAddressFragment::class.java.name)

            if (fragment is AbstractAddDeliveryAddressFragment) {
                fragment.onUserAddressCreated(address)
            }
        }

        // Runs before onSuccess; its return value is what arrives there as parsedResponse.
        override fun parseResponse(context: Context, response: ApiResponse): UserAddress? {
            // A missing body is reported as a RequestFailedException wrapping the response, rather than
            // handing null to the JSON factory.
            val responseBody = response.body ?: throw LevelUpWorkerFragment.RequestFailedException(response,
                    IllegalStateException("Received an empty response for creating a delivery address."))

            val userAddress = UserAddressJsonFactory().from(responseBody)
            // Saves the parsed address locally, passing "id" as the column the update-or-insert
            // matches on, and returns the address so onSuccess receives it.
            ProviderValuesUtils.updateOrInsert(context,
                    UserAddressColumns.getContentUri(context),
                    UserAddressColumns.toContentValues(userAddress), "id")
            return userAddress
        }

        // CREATOR rebuilds the callback from a Parcel; the Parcel constructor reads nothing
        // because the callback has no fields.
        companion object {

            /**
             * Standard creator.
             */
            @JvmField
            val CREATOR = AbstractParcelableLevelUpWorkerCallback.newCreator(CreateUserAddressCallback::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.levelup_fragment_delivery_address_add,
                container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Street address gets focus and the keyboard first.
        InputHelper.showKeyboard(requireView().findViewById<View>(R.id.levelup_delivery_address_street_address) as EditText)

        requireView().findViewById<View>(android.R.id.button1).setOnClickListener {
            var allValid = true
            // Fields are checked in ADDRESS_FIELD_IDS order and the loop stops at the first
            // invalid one; the extended address field is not in that list, so it may stay empty.
            for (id in ADDRESS_FIELD_IDS) {
                if (!FieldValidator.isValid(
                        LayoutUtil.findView<View>(this.view, id) as EditText?)) {
                    allValid = false
                    break
                }
            }

            // On any invalid field nothing is sent and the keyboard stays open.
            if (!allValid) {
                return@setOnClickListener
            }

            val fragmentManager = requireFragmentManager()

            val requestFactory = UserAddressRequestFactory(requireContext(), RequestConfig())

            // The arguments go in the order extended address, locality, postal code, region,
            // street address, and each is trimmed, so "  Boston " is sent as "Boston".
            val request = requestFactory.createRequest(
                    UserAddress.AddressType.DELIVERY,
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_extended_address).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_locality).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_postal_code).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_region).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_street_address).text.toString().trim())

            // The request runs inside the worker fragment. The keyboard is hidden only if this
            // fragment still has a view.
            LevelUpWorkerFragment.show(fragmentManager, request,
                    CreateUserAddressCallback())
            this.view?.let {
                InputHelper.hideKeyboard(it)
            }
        }

        // Tapping the region field opens the picker through childFragmentManager, so the picker's
        // parentFragment is this fragment, which onStateSelected depends on.
        requireView().findViewById<View>(R.id.levelup_delivery_address_region).setOnClickListener {
            val statePickerDialogFragment = StatePickerDialogFragmentImpl()

            val args = Bundle()
            statePickerDialogFragment.putState(args,
                    requireView().findViewById<EditText>(R.id.levelup_delivery_address_region).text?.toString())

            statePickerDialogFragment.show(childFragmentManager,
                    StatePickerDialogFragmentImpl::class.java.name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set here, once the host activity is available.
        requireActivity().setTitle(R.string.levelup_title_delivery_address_add)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called when the a user address is created.
     *
     * @param userAddress the newly created user address.
     */
    abstract fun onUserAddressCreated(userAddress: UserAddress?)

    /**
     * Puts the selected state label in the region EditText.
     */
    class StatePickerDialogFragmentImpl : AbstractStatePickerDialogFragment() {

        override fun onStateSelected(stateLabel: String) {
            // The cast throws ClassCastException if the picker is shown under any other parent.
            val parentFragment = parentFragment as AbstractAddDeliveryAddressFragment

            parentFragment.requireView().findViewById<EditText>(R.id.levelup_delivery_address_region).setText(stateLabel)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * These four fields are the required ones; their order decides which field is validated first.
     */
    companion object {

        /**
         * Field IDs in the order they are validated.
         */
        val ADDRESS_FIELD_IDS = intArrayOf(R.id.levelup_delivery_address_postal_code,
                R.id.levelup_delivery_address_region, R.id.levelup_delivery_address_locality,
                R.id.levelup_delivery_address_street_address)
    }
}
