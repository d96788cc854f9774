/*
 * Pairs a generic list adapter with a static loader that fills a list screen. load finds the list,
 * the empty text and the spinner inside the given view, shows the spinner, and runs the callable
 * on the io scheduler. Back on the main thread it either builds and sets the adapter through the
 * given function or shows the failure text. The adapter renders each item with the platform
 * two-line row, taking its texts from the two functions and passing the item to onClick on a tap.
 */
package com.calravel.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.func.Function;
import com.calravel.rbm.data.Segment;

import java.text.DateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Rows of items, each a title over a second line, a tap handing the item on; and the loading of
 * such rows into the list of R.layout.list_screen: a spinner while they load off the main thread,
 * then the rows, or a text when there are none or the load failed.
 */
public class RowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    /**
     * Both text functions run on the main thread at every bind, including rebinds while scrolling.
     */
    private final Function<T, CharSequence> title;
    private final Function<T, CharSequence> subtitle;
    private final Consumer<T> onClick;

    public RowsAdapter(List<T> items, Function<T, CharSequence> title, Function<T, CharSequence> subtitle, Consumer<T> onClick) {
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
    }

    /** The day a segment aired, empty when unknown. */
    public static CharSequence airDate(Segment segment) {
        // Uses the device's default locale and default date style. A segment without an air date
        // gets an empty second line instead of null.
        return segment.getAirDate() != null ? DateFormat.getDateInstance().format(segment.getAirDate()) : "";
    }

    /** Dispose the result when the view goes. */
    public static <T> Disposable load(View listScreen, Callable<List<T>> load, Function<List<T>, RowsAdapter<T>> rows) {
        final RecyclerView list = listScreen.findViewById(R.id.list);
        final TextView empty = listScreen.findViewById(R.id.empty);
        final View progress = listScreen.findViewById(R.id.progress_bar);
        // Resetting both views makes a repeated load into the same screen start from the spinner,
        // which hides an earlier empty or error text.
        progress.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // The callable runs on an io thread, and both callbacks run on the main thread, where the
        // views may be changed. Disposing before completion skips both callbacks and leaves the
        // spinner shown.
        return Single.fromCallable(load).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    progress.setVisibility(View.GONE);
                    list.setAdapter(rows.apply(items));
                    // Set on each success because an earlier failed load may have left the error
                    // text in this same view.
                    empty.setText(R.string.list_empty);
                    // An empty result still installs an adapter with zero rows and also shows the
                    // empty text.
                    empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    // Only failures of the callable arrive here; the list keeps whatever adapter
                    // it had before.
                    progress.setVisibility(View.GONE);
                    empty.setText(R.string.list_load_failed);
                    empty.setVisibility(View.VISIBLE);
                });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder wraps an inflated simple_list_item_2, whose text1 and text2 views are filled
        // at bind time. The anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title.apply(item));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(subtitle.apply(item));
        // The listener is set again on every bind, so it captures the item now at this position
        // rather than the one a recycled view showed before.
        holder.itemView.setOnClickListener(v -> onClick.accept(item));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count is its current size.
        return items.size();
    }
}
