package com.example.customertickets;

import android.content.Context;

public class MResource {

	// The id of the app's resource of this type ("layout", "id", ...) and name, 0 if none.
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
