// Stand-in for the Facebook login SDK (com.facebook.login.widget.LoginButton): the SDK is not
// available here. A plain button that starts a login with the LoginManager stand-in.
package com.facebook.login.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A button that signs the user in when clicked.
 */
public class LoginButton extends Button {

    /**
     * The read permissions asked for.
     */
    @NonNull
    private List<String> readPermissions = Collections.emptyList();

    /**
     * The fragment that gets the login result, or null.
     */
    @Nullable
    private Fragment fragment;

    /**
     * @param context the context.
     */
    public LoginButton(final Context context) {
        this(context, null);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public LoginButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style attribute.
     */
    public LoginButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(view -> {
            if (fragment != null) {
                getLoginManager().logInWithReadPermissions(fragment, readPermissions);
            }
        });
    }

    /**
     * @param permissions the read permissions to ask for.
     */
    public void setReadPermissions(@NonNull final String... permissions) {
        readPermissions = Collections.unmodifiableList(Arrays.asList(permissions));
    }

    /**
     * @param fragment the fragment whose onActivityResult gets the login result.
     */
    public void setFragment(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @return the login manager.
     */
    @NonNull
    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
