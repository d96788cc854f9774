/*
 * Holds a favorite entry; create copies the program's title and logo URL into title and thumbUrl
 * and keeps the program itself.
 */
package com.calravel.model;

import com.calravel.rbm.data.Program;

public class FavoriteItem {
	public final String title;
	public final String thumbUrl;
	public final Program program;

	public FavoriteItem(String title, String thumbUrl, Program program) {
		this.title = title;
		this.thumbUrl = thumbUrl;
		this.program = program;
	}

	public static FavoriteItem create(Program program) {
		return new FavoriteItem(program.getTitle(), program.getProgramLogo(), program);
	}
}
