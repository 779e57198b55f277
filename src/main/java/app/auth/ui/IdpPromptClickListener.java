/*
 * Turns a click on a provider button in the welcome-back prompt into a sign-in start: onClick
 * passes the auth from the prompt's s() result, the prompt itself and the stored provider id to
 * startSignIn on the prompt's e field.
 */
package app.auth.ui;

import android.view.View;

import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;

/** Click listener for IdP buttons in the WelcomeBackIdpPrompt. */
public final class IdpPromptClickListener implements View.OnClickListener {

    public final WelcomeBackIdpPrompt prompt;
    public final String providerId;

    public IdpPromptClickListener(WelcomeBackIdpPrompt prompt, String providerId) {
        this.prompt = prompt;
        this.providerId = providerId;
    }

    @Override
    public void onClick(View v) {
        prompt.e.startSignIn(
                prompt.s().auth, prompt, providerId);
    }
}
