// Stand-in for the HMS type com.huawei.hms.support.account.request.AccountAuthParams (not the real SDK): a named set of account sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    /** The default parameters for a game sign-in. */
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams("game");

    private final String name;

    public AccountAuthParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "AccountAuthParams{" + name + "}";
    }
}
