package com.ts.agree_sdk;

/**
 * Result of the first-run agreement dialog shown by {@link PCApiFactory}.
 */
public interface ResultCallback {

    /** The user ticked the box and agreed (also called when game_text.json cannot be read). */
    void sureCallback();

    /** The user declined and confirmed leaving in the cancel dialog. */
    void cancelCallback();
}
