/*
 * Immutable holder of a provider id, access token and email, with static checks that reject null,
 * the EMPTY instance, and blank fields.
 */
package app.auth;

import android.text.TextUtils;

public final class Credentials {

    private static final Credentials EMPTY = new Credentials("", "", "");

    private final String accessToken;
    private final String email;
    private final String providerId;

    public Credentials(String providerId, String accessToken, String email) {
        this.providerId = providerId;
        this.accessToken = accessToken;
        this.email = email;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; the provider id may be blank here.
     */
    public static boolean hasEmailAndToken(Credentials params) {
        return params != null
                && !EMPTY.equals(params)
                && !TextUtils.isEmpty(params.getEmail())
                && !TextUtils.isEmpty(params.getAccessToken());
    }

    /**
     * Same as hasEmailAndToken, plus a non-empty provider id.
     */
    public static boolean hasAllFields(Credentials params) {
        return params != null
                && !EMPTY.equals(params)
                && !TextUtils.isEmpty(params.getProviderId())
                && !TextUtils.isEmpty(params.getEmail())
                && !TextUtils.isEmpty(params.getAccessToken());
    }


    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getProviderId() {
        return providerId;
    }

}
