package com.calravel.pma.feature.pbs.mm.data.net;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The PBS Media Manager content service, at R.string.pbs_mm_base_url: shows and video assets. Blocking. */
public class PbsMediaManager {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static boolean isConfigured() {
        return LangUtils.isNotEmpty(Ctx.res().getString(R.string.pbs_mm_base_url));
    }

    /** The show with its episodes. */
    public static Show getShow(String id) throws IOException {
        return get("shows/" + id, Show.class);
    }

    /** The asset with the title and slug of its show. */
    public static Asset getAsset(String id) throws IOException {
        return get("assets/" + id, Asset.class);
    }

    private static <T> T get(String path, Class<T> type) throws IOException {
        final String url = Ctx.res().getString(R.string.pbs_mm_base_url) + path;
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            return GSON.fromJson(response.body().charStream(), type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    public static class Show {
        public String id;
        public String title;
        public String slug;
        public String description;
        public String image;
        public List<Asset> episodes;
    }

    /** A video; passport: for PBS Passport members only. Chapters in ms, duration in seconds. */
    public static class Asset {
        public String id;
        public String title;
        public String slug;
        public String description;
        public String image;
        public String videoUrl;
        public String url;
        public int duration;
        public boolean passport;
        public long[] chapters;
        public Show show;
    }
}
