/*
 * Contract for a store of favorite items, with an enabled switch and a remembered layout position.
 */
package com.calravel.model;

import java.util.List;

public interface FavoriteManger {
	boolean isEnabled();

	void setEnabled(boolean value);

	List<FavoriteItem> getFavorites();

	void store(List<FavoriteItem> items);

	void setLayoutPosition(int position);

	int getLayoutPosition();
}
