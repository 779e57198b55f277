/*
 * Exposes the email-link fragment's trouble-signing-in step as a Listener in j, filled in when the
 * fragment attaches.
 */
package com.firebase.ui.auth.ui.email;

import android.content.Context;

/**
 * FirebaseUI's EmailLinkFragment (shrunk name), with its trouble-signing-in listener (j) open to
 * the click listener of its "Trouble signing in?" link (auth.DialogClickListener kind 0).
 */
public final class d_2 extends EmailLinkFragment {
    /** The activity's trouble-signing-in step (g takes the email the link was sent to). */
    public interface Listener {
        void g(String email);
    }

    public Listener j;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException unless the host activity implements
        // TroubleSigningInListener.
        TroubleSigningInListener listener = (TroubleSigningInListener) getActivity();
        // j stays null until onAttach has run.
        j = listener::onTroubleSigningIn;
    }
}
