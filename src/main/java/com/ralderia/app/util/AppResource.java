package com.ralderia.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralderia.app.AppInstance;

/**
 * Resource lookups that carry a resource name and the compiled R id. The name is only a label
 * (it often differs from the R field), so the R id given as fallback is what every call resolves.
 */
public class AppResource {
	/** Resource type tokens, passed as the first argument of the id lookups. */
	public enum R2 {
		string, id, drawable, layout, dimen, color, style
	}

	public static int getResourceId(R2 type, String name, int id) {
		return id;
	}

	public static int getId(R2 type, String name, int id) {
		return id;
	}

	public static int getIdentifier(R2 type, String name, int id) {
		return id;
	}

	public static int getResId(R2 type, String name, int id) {
		return id;
	}

	public static int getResource(R2 type, String name, int id) {
		return id;
	}

	/** A colour resolves to its colour value; any other type to its id. */
	public static int getResourceValue(R2 type, String name, int id) {
		return type == R2.color ? getColor(name, id) : id;
	}

	public static String getString(String name, int id) {
		return context().getString(id);
	}

	public static String getString(Context context, String name, int id) {
		return context.getString(id);
	}

	public static String getString(R2 type, String name, int id) {
		return getString(name, id);
	}

	public static String getResourceString(R2 type, String name, int id) {
		return getString(name, id);
	}

	public static int getColor(String name, int id) {
		return context().getResources().getColor(id);
	}

	public static int getDimension(String name, int id) {
		return (int) context().getResources().getDimension(id);
	}

	public static int getDimensionPixelSize(String name, int id) {
		return context().getResources().getDimensionPixelSize(id);
	}

	public static Drawable getDrawable(R2 type, String name, int id) {
		return context().getResources().getDrawable(id);
	}

	private static Context context() {
		return AppInstance.getInstance().getContext();
	}
}
