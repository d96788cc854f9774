package com.calravel.service;

import com.calravel.pra.app.cache.CacheRecord;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.impl.Converters;
import com.calravel.rbm.impl.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stations' on-demand programs, answered from the cache for an hour after they were loaded, and
 * the listener's bookmarks. Calls are blocking; a failed request throws UncheckedIOException.
 */
public class StationsCacheService {
    private static final long LIFETIME = TimeUtils.hours(1);
    private static final Type PROGRAMS = new TypeToken<List<Program>>() {}.getType();

    private final RbmWebApi rbmWebApi;
    private final CacheRecordDao cache;
    private final Gson gson = Converters.gson();

    public StationsCacheService(RbmWebApi rbmWebApi, CacheRecordDao cache) {
        this.rbmWebApi = rbmWebApi;
        this.cache = cache;
    }

    /** The station's programs, without their segments; reload skips the cache. */
    public List<Program> getIndividualOnDemandPrograms(int stationId, boolean reload) {
        return cached("programs." + stationId, reload, PROGRAMS, () -> rbmWebApi.getPrograms(stationId));
    }

    /** The program with its segments aired from the day of from to the day of to, newest first. */
    public Program getOnDemandProgramSegments(int programId, Date from, Date to) {
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return cached("program." + programId + "." + day.format(from) + "." + day.format(to), false,
                Program.class, () -> rbmWebApi.getProgramSegments(programId, from, to));
    }

    /** Keeps the bookmark for the listener on the station server. */
    public Bookmark addBookmark(Bookmark bookmark) {
        try {
            return rbmWebApi.addBookmark(bookmark);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T cached(String name, boolean reload, Type type, Load<T> load) {
        final CacheRecord record = reload ? null : cache.get(name);
        if (record != null && System.currentTimeMillis() - record.time < LIFETIME) {
            return gson.fromJson(record.value, type);
        }
        try {
            final T value = load.get();
            cache.put(new CacheRecord(name, gson.toJson(value, type), System.currentTimeMillis()));
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private interface Load<T> {
        T get() throws IOException;
    }
}
