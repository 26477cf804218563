/*
 * Wraps a ScrollListener so it can be used where a ScrollStateChangeListener is expected, passing
 * on only scroll progress. Equality is decided by the wrapped listener, so a new wrapper built
 * around a listener equals any existing wrapper of that same listener.
 */
package com.obderen.gungunbook.weight.gallery.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.obderen.gungunbook.weight.gallery.DiscreteScrollView;

/**
 * Adapter (actually a wrapper) for {@link DiscreteScrollView.ScrollListener}
 */
public class ScrollListenerAdapter<T extends RecyclerView.ViewHolder> implements DiscreteScrollView.ScrollStateChangeListener<T> {

	private DiscreteScrollView.ScrollListener<T> adaptee;

	public ScrollListenerAdapter(@NonNull DiscreteScrollView.ScrollListener<T> adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void onScroll(float position, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent) {
		adaptee.onScroll(position, currentPosition, newPosition, currentHolder, newCurrent);
	}

	/**
	 * Start and end events are not passed on to the wrapped listener.
	 */
	@Override
	public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) {
	}

	@Override
	public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) {
	}

	@Override
	public boolean equals(Object o) {
		// Two wrappers are equal when their adaptees are equal, and any other object falls back to
		// identity comparison.
		if (o instanceof ScrollListenerAdapter)
			return adaptee.equals(((ScrollListenerAdapter) o).adaptee);
		return super.equals(o);
	}
}
