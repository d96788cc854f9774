/*
 * Carries out navigation requests against one FragmentActivity and one fragment container id.
 * navigate first looks for a handler registered for the request's class; a handler may return a
 * follow-up request, which is navigated in turn. Without a handler the request is dispatched by
 * type: a fragment request replaces the container's content, an intent request starts an activity
 * if one resolves, and a deferred request is built at that moment and navigated again with the
 * same handlers.
 */
package com.calravel.pma.app.navigation;

import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calravel.App;
import com.calravel.commons.funx.Funx;

import java.util.Map;
import java.util.Objects;

public class AppNavigator {

    private static final String TAG = AppNavigator.class.getSimpleName();

    private final FragmentActivity activity;
    private final int id;

    public AppNavigator(FragmentActivity activity, @IdRes int id) {
        this.activity = activity;
        this.id = id;
    }

    public void navigate(NavigationRequest request, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        // The lookup uses the exact runtime class, so a subclass of a registered request type does
        // not reach its parent's handler.
        NavigationHandler handler = handlers.get(request.getClass());
        if (handler != null) {
            NavigationRequest newRequest = handler.handle(activity, request);
            if (newRequest != null) {
                navigate(newRequest, handlers);
            }
            return;
        }

        Funx.match(request)
                .is(Router.Command.class).then(this::handle)
                .is(NavigationRequests.ByFragmentClass.class).then(this::navigate)
                .is(NavigationRequests.ByIntent.class).then(this::navigate)
                .is(NavigationRequests.Deferred.class).then(req -> navigate(req, handlers))
        ;
    }

    private void handle(Router.Command command) {
    }

    /**
     * findFragmentById returns null when the container is empty, so callers should only use this
     * once a fragment occupies the container.
     */
    public Class<? extends Fragment> getLastFragmentClass() {
        Fragment fragment = getFragmentManager().findFragmentById(id);
        return fragment.getClass();
    }

    private void navigate(NavigationRequests.ByFragmentClass navigation) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever is in the container, and the fragment is built from its class
        // with the given args. No back stack entry is added, so Back does not return to the
        // previous fragment.
        transaction.setReorderingAllowed(true);
        transaction.replace(id, navigation.getFragmentClass(), navigation.getArgs());
        transaction.commit();
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    private void navigate(NavigationRequests.ByIntent navigation) {
        Intent intent = navigation.getIntent();
        // resolveActivity checks that some installed activity accepts the intent; without this
        // check startActivity would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            App.toast("Can't handle action.");
        }
    }

    private void navigate(NavigationRequests.Deferred req, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        NavigationRequest r = req.getSupplier().get();
        // A supplier that returns null ends here with a NullPointerException carrying this
        // message, instead of recursing on null.
        r = Objects.requireNonNull(r, "Deferred navigation request is null");
        navigate(r, handlers);
    }
}
