/*
 * Reads resource values in two ways. The static helpers go through Ctx.res() and so need Ctx.init
 * first. An instance from get() looks names up in its context's package and turns a missing name
 * into an empty OptionalInt or Optional instead of an exception.
 */
package com.calravel.commons.extension.android.content.res;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalInt;
import com.calravel.commons.android.app.Ctx;

/**
 * Resource values: the static methods read the application's resources by id; an instance reads a
 * context's resources by name, empty when no resource has that name.
 */
public final class Res {
    private final Context context;
    private final Resources resources;

    private Res(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    public static Res get(Context context) {
        return new Res(context);
    }

    public static int intg(int id) {
        return Ctx.res().getInteger(id);
    }

    public static boolean bool(int id) {
        return Ctx.res().getBoolean(id);
    }

    public static int color(int id) {
        // With no theme passed, the color is resolved against the resources alone.
        return ResourcesCompat.getColor(Ctx.res(), id, null);
    }

    public static String str(int id) {
        return Ctx.res().getString(id);
    }

    /** 0 when there is no drawable of that name. */
    public static int getDrawableId(Context context, String name) {
        return get(context).getIdentifier(name, "drawable").orElse(0);
    }

    public OptionalInt getIdentifier(String name, String defType) {
        // getIdentifier returns 0 for an unknown name, and 0 is never a valid resource id, hence
        // the empty result.
        final int id = resources.getIdentifier(name, defType, context.getPackageName());
        return id == 0 ? OptionalInt.empty() : OptionalInt.of(id);
    }

    public Optional<Boolean> getBoolean(String name) {
        // mapToObj calls the getter only when an id was found, so getBoolean("missing") yields an
        // empty Optional instead of throwing a resource lookup exception.
        return getIdentifier(name, "bool").mapToObj(resources::getBoolean);
    }

    public Optional<String> getString(String name) {
        return getIdentifier(name, "string").mapToObj(resources::getString);
    }

    public OptionalInt getInt(String name) {
        return getIdentifier(name, "integer").map(resources::getInteger);
    }
}
