package com.calravel.pma.feature.registration;

import com.annimon.stream.Optional;
import com.calravel.commons.func.trycatch.Try;
import com.calravel.pra.common.mvp.WithProgress;
import com.calravel.rbm.Credentials;

/**
 * Contract of the registration screen, split into view, presenter, interactor and model roles.
 */
public interface Registration {

    /**
     * Settings that decide how the form behaves: whether it can be skipped and whether Google
     * sign-in is offered.
     */
    class FormConfig {
        public boolean skippable;
        public boolean hasGoogleSignIn;
    }

    /**
     * Field values gathered from a third-party account form.
     */
    class FormData {
        public String firstName;
        public String lastName;
        public String email;
        public String password;
    }

    interface View extends WithProgress {
        /**
         * Enables user input on the form fields, adjusts action bar if necessary.
         *
         * @param config Runtime configuration for the form
         */
        void displayForm(FormConfig config);

        /**
         * Returns the first name the user has entered into the field.
         */
        String getFirstName();

        /**
         * Returns the last name the user has entered into the field.
         */
        String getLastName();

        /**
         * Returns the email the user has entered into the field.
         */
        String getEmail();

        /**
         * Returns the password the user has entered into the field.
         */
        String getPassword();

        /**
         * Indicates to the User that submitting form failed.
         */
        void showErrorServiceUnavailable();

        /**
         * Indicates to the User that he should enter valid email address.
         */
        void showEmailError(String error);

        /**
         * Indicates to the User which password he should use.
         */
        void showPasswordError(String error);

        /**
         * Invokes a modal dialog with the info about how to to reset the password.
         */
        void showResetPasswordPrompt();

        /**
         * Navigates to the Reset Password screen.
         */
        void gotoResetPasswordScreen();

        /**
         * Indicates to the User successful completion of the form submission.
         */
        void goSuccess();
    }

    interface Presenter {
        /**
         * Should be called as soon as the presenter is attached to the view.
         */
        void initialize();

        /**
         * Should be called if user wants skip this screen.
         */
        void onSkip();

        /**
         * Should be called as soon as the User presses Submit button on the View.
         */
        void onSubmitForm();

        /**
         * Should be called as soon as the User presses Submit button on
         * the 3rd party account (Google, Facebook, etc) form.
         *
         * @param data form field values
         */
        void onThirdPartySubmit(FormData data);

        /**
         * Should be called as soon as the User presses Reset Password button on the View.
         */
        void onResetPassword();

    }

    /**
     * Results are wrapped in Try so failures reach the presenter as values instead of exceptions.
     */
    interface Interactor {
        /**
         * Checks if user already registered or logged-in.
         *
         * @return form configuration or null if auto-login
         */
        Try<FormConfig> checkLogin();

        /**
         * Registers using the values the view currently holds.
         */
        Try<Void> register();

        /**
         * Registers using values given by a third-party sign-in.
         */
        Try<Void> register(FormData data);
    }

    /**
     * Local storage and rules behind registration: email checks, stored credentials and the skip
     * counter.
     */
    interface Model {
        /**
         * Checks if the email string matches the standard patterns.
         * @param email string (user input)
         */
        boolean isValidEmail(String email);

        /**
         * Retrieves User's credentials from the local data storage if they were stored before.
         *
         * {@link #storeCreds(Credentials)}
         * @return creds if the user session was saved before or empty
         */
        Optional<Credentials> getCreds();

        /**
         * Stores User's credentials in a local data storage.
         *
         * @param creds credentials in use
         */
        void storeCreds(Credentials creds);

        /**
         * Keeps track of the skip counts.
         */
        void countSkip();

        /**
         * Returns registration form configuration.
         */
        FormConfig getRegistrationFormConfig();

    }
}
