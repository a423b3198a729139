/*
 * One page of saved items; isEnd marks the last page, and list may be null.
 */
package com.vellarex.yuqingsystem.favorivte.pojo;

import java.util.List;

public class FavoritesPage {
	public boolean isEnd;
	public List<Favorites> list;

	@Override
	public String toString() {
		return "FavoritesPage{" +
				"isEnd=" + isEnd +
				", list=" + list +
				'}';
	}
}
