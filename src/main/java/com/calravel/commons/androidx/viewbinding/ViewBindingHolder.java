/*
 * Builds a RecyclerView holder from a generated binding: the public constructor inflates the
 * layout with the parent's context, hands the binding's root view to RecyclerView.ViewHolder, and
 * keeps the binding for subclasses.
 */
package com.calravel.commons.androidx.viewbinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** A RecyclerView holder built from a view binding's inflate method, e.g. {@code FooBinding::inflate}. */
public abstract class ViewBindingHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {
    public final B binding;

    public interface Inflater<B> {
        B inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);
    }

    protected ViewBindingHolder(Inflater<B> inflater, ViewGroup parent) {
        // False leaves the view detached, since RecyclerView attaches it itself.
        this(inflater.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private ViewBindingHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
