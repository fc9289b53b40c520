/*
 * Collects a phone number from the user and saves it to their account. When the save button is
 * tapped with valid input, the activity builds a user update request and adds it to a headless
 * worker fragment together with a callback. The callback parses the server's user reply, stores it
 * in the user content provider, then opens the main activity and finishes this one. Views are
 * looked up through a small cache, keyed by view id, that is built on first use.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.FieldValidator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link android.app.Activity} that requests a user for their phone number.
 */
public class RequirePhoneNumberActivity extends BaseNavigationActivity {

    /**
     * Maps view ids to the views found by findCachedView. It stays null until the first lookup.
     */
    private HashMap viewCache;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_require_phone_number);
        setTitle(R.string.levelup_require_phone_number_title);

        final EditText phoneEntry = (EditText)
                findCachedView(R.id.levelup_require_phone_number_entry);
        // The watcher reformats digits as the user types, so the text read on save may include the
        // separators it inserts.
        phoneEntry.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        final Button saveButton = (Button)
                findCachedView(R.id.levelup_require_phone_number_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Invalid input does nothing here: no request is built and no worker fragment is
                // added.
                if (FieldValidator.isValid((EditText) findCachedView(
                        R.id.levelup_require_phone_number_entry))) {
                    final UserRequestFactory.UpdateRequestBuilder builder =
                            new UserRequestFactory.UpdateRequestBuilder(
                                    RequirePhoneNumberActivity.this, new RequestConfig());

                    final EditText phoneEntry = (EditText)
                            findCachedView(R.id.levelup_require_phone_number_entry);

                    // The text is sent exactly as shown in the field, formatting included.
                    final String phone = phoneEntry.getText().toString();

                    final LevelUpWorkerFragment<?> updateUserFragment = LevelUpWorkerFragment
                            .newInstance(builder.setPhoneNumber(phone).build(),
                                    new UserSubmitCallback());

                    // The worker fragment has no view and is tagged with its own class name. It
                    // carries the update request and the UserSubmitCallback that handles the
                    // reply.
                    getSupportFragmentManager().beginTransaction()
                            .add(updateUserFragment, updateUserFragment.getClass().getName())
                            .commit();
                }
            }
        });
    }

    @Override
    protected final boolean isPhoneNumberRequired() {
        // This screen is the one that collects the number, so it reports that none is required
        // here.
        return false;
    }

    public static final class UserSubmitCallback extends AbstractSubmitRequestCallback {

        public static final Companion Companion = new Companion((byte) 0);

        public static final Parcelable.Creator<UserSubmitCallback> CREATOR;

        @Override
        public final void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final Parcelable result) {
            // Opens the main activity, whose class is named by a string resource, and finishes
            // this one so Back does not return to the phone prompt.
            final Intent mainActivityIntent = ActivityIntents.createIntentFromResource(activity,
                    R.string.levelup_activity_main);
            activity.startActivity(mainActivityIntent);
            activity.finish();
        }

        @Override
        public final Parcelable parseResponse(final Context context, final ApiResponse response)
                throws JSONException {
            // Parses the JSON body into a User and updates or inserts its row keyed on id.
            // Malformed JSON throws JSONException.
            final User user = new UserJsonFactory().from(new JSONObject(response.body));
            ProviderValuesUtils.updateOrInsert(context,
                    UserColumns.getContentUri(context),
                    UserColumns.toContentValues(user),
                    "id");
            return user;
        }

        public UserSubmitCallback() {
            super();
        }

        /** Constructs a {@link UserSubmitCallback} from a {@link Parcel}. */
        @SuppressWarnings("unused")
        public UserSubmitCallback(final Parcel source) {
            // Reads nothing from the parcel, since the callback holds no fields.
            super((byte) 0);
        }

        static {
            // Set in the static initializer, so the Parcelable creator exists as soon as the class
            // is loaded.
            CREATOR = AbstractSubmitRequestCallback.newCreator(UserSubmitCallback.class);
        }

        public static final class Companion {
            private Companion() {
            }

            /* synthetic */ public Companion(final byte b) {
                this();
            }
        }
    }

    /** Looks up a view by id, caching the result. */
    final View findCachedView(int id) {
        // Creates the map on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The id is boxed to an Integer key. On a miss, findViewById runs once and its result is
        // stored, so later calls for the same id skip the view-tree search.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
