/*
 * Holds the factory methods and the three request types AppNavigator dispatches on: a fragment by
 * class with optional arguments, an intent, and a deferred request built by a supplier at
 * navigation time. The constructors are package-private, so code in other packages goes through
 * the factories. Each type only holds the value it was given.
 */
package com.calravel.pma.app.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

public class NavigationRequests {

    /**
     * Protected, so instances can only be made here or by subclasses; all members are static.
     */
    protected NavigationRequests() {}


    public static NavigationRequest fragment(Class<? extends Fragment> fClass, Bundle args) {
        return new ByFragmentClass(fClass, args);
    }

    public static NavigationRequest fragment(Class<? extends Fragment> fClass) {
        // With null args the fragment is created without an arguments bundle.
        return fragment(fClass, null);
    }

    public static NavigationRequest intent(Intent intent) {
        return new ByIntent(intent);
    }

    public static NavigationRequest defer(Supplier<NavigationRequest> supplier) {
        return new Deferred(supplier);
    }

    /**
     * The supplier runs each time AppNavigator navigates this request, so repeated navigations can
     * yield different requests; a null result is rejected there.
     */
    public static final class Deferred implements NavigationRequest {

        private final Supplier<NavigationRequest> supplier;

        Deferred(Supplier<NavigationRequest> supplier) {
            this.supplier = supplier;
        }

        public Supplier<NavigationRequest> getSupplier() {
            return supplier;
        }
    }

    public static final class ByIntent implements NavigationRequest {

        private final Intent intent;

        ByIntent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }

    /**
     * The Bundle is kept as passed, not copied, so changes made to it after creation are seen when
     * the navigation runs.
     */
    public static final class ByFragmentClass implements NavigationRequest {

        private final Class<? extends Fragment> fragmentClass;
        private final Bundle args;

        ByFragmentClass(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public Bundle getArgs() {
            return args;
        }
    }
}
