/*
 * Checks UrlUtils. shorten sends a long link to the shortening service and hands exactly one link
 * to its callback, falling back to the long link when the service can't be reached. repairHttpUrl
 * turns sloppy http text into a URL or an empty Optional. The helper shorten() makes the call
 * finish synchronously by routing RxJava's io work to trampoline and draining the main looper.
 * tearDown undoes that routing after each test.
 */
package com.calravel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calravel.StationServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
    private static final String LONG = "https://wfwa.example/episodes/1001?from=share";

    @Rule
    public final StationServerRule server = new StationServerRule();

    @After
    public void tearDown() {
        // RxJavaPlugins hooks are static, so the io override set in shorten() would otherwise leak
        // into later tests.
        RxJavaPlugins.reset();
    }

    private String shorten() {
        // trampoline runs the io work on the calling thread, so the request is done before the
        // looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        final List<String> links = new ArrayList<>();
        // UrlUtils.shorten takes an Activity, so a real one is built and set up by Robolectric.
        UrlUtils.shorten(Robolectric.buildActivity(Activity.class).setup().get(), LONG, links::add);
        // Idling the main looper delivers any result posted to the main thread, so the callback
        // has run before links is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one link must arrive: neither none nor a repeat.
        assertEquals(1, links.size());
        return links.get(0);
    }

    @Test
    public void aShortLinkRedirectsToTheLongOne() throws IOException {
        final String link = shorten();
        assertTrue(link, link.length() < LONG.length());
        // Redirects are not followed, so that the 302 and its Location header can be read
        // directly.
        final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response response = http.newCall(new Request.Builder().url(link).build()).execute()) {
            assertEquals(302, response.code());
            assertEquals(LONG, response.header("Location"));
        }
    }

    @Test
    public void withoutTheShortenerTheLongLinkIsShared() {
        server.stop();
        // With the server stopped, the callback still gets a link: the unchanged long one.
        assertEquals(LONG, shorten());
    }

    @Test
    public void httpLinksAreRepaired() {
        // Traced cases: surrounding spaces are trimmed and a missing scheme becomes http;
        // "https:/" gets its second slash back; "http//" gets its colon back, and an empty path
        // becomes "/". A mailto link, an empty string and null give an empty Optional.
        assertEquals("http://www.example.org/a?b=1", UrlUtils.repairHttpUrl(" www.example.org/a?b=1 ").get().toString());
        assertEquals("https://example.org/news", UrlUtils.repairHttpUrl("https:/example.org/news").get().toString());
        assertEquals("http://example.org:8080/", UrlUtils.repairHttpUrl("http//example.org:8080").get().toString());
        assertFalse(UrlUtils.repairHttpUrl("mailto:news@example.org").isPresent());
        assertFalse(UrlUtils.repairHttpUrl("").isPresent());
        assertFalse(UrlUtils.repairHttpUrl(null).isPresent());
    }
}
