// Stand-in for the sign-in servers behind Google Sign-In, Facebook login and Firebase Auth (none can be had here).
package com.google.firebase.auth;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One tiny in-memory identity provider shared by the Google, Facebook and Firebase stand-ins. It
 * issues a token to each account registered with it; a sign-in screen answers with a result
 * intent carrying an account, and a token is good only if this provider issued it.
 *
 * <p>A test registers an account and answers the sign-in screen with
 * {@link #newResultIntent(Account)}; an account made with its own constructor and never
 * registered carries a token that Firebase and the Graph reject.
 */
public final class IdentityProvider {

    private static final String EXTRA_ACCOUNT = "com.google.firebase.auth.IdentityProvider.ACCOUNT";
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    private IdentityProvider() {
    }

    public static final class Account {

        public final String id;
        public final String displayName;
        public final String email;
        public final String token;

        public Account(String id, String displayName, String email, String token) {
            this.id = id;
            this.displayName = displayName;
            this.email = email;
            this.token = token;
        }
    }

    /**
     * Registers an account and returns it with a newly issued token.
     */
    public static Account register(String id, String displayName, String email) {
        Account account = new Account(id, displayName, email, UUID.randomUUID().toString());
        ACCOUNTS.put(account.token, account);
        return account;
    }

    /**
     * The registered account the token was issued to, or null.
     */
    public static Account find(String token) {
        return token == null ? null : ACCOUNTS.get(token);
    }

    /**
     * The result a sign-in screen returns when the user signs in with the account.
     */
    public static Intent newResultIntent(Account account) {
        Bundle bundle = new Bundle();
        bundle.putString("id", account.id);
        bundle.putString("displayName", account.displayName);
        bundle.putString("email", account.email);
        bundle.putString("token", account.token);
        return new Intent().putExtra(EXTRA_ACCOUNT, bundle);
    }

    /**
     * The account in a sign-in screen's result, or null when there is none.
     */
    public static Account fromResultIntent(Intent data) {
        Bundle bundle = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        if (bundle == null) {
            return null;
        }
        return new Account(bundle.getString("id"), bundle.getString("displayName"), bundle.getString("email"), bundle.getString("token"));
    }
}
