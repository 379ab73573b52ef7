package com.evdetro;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the game's native code, which receives GoogleBilling's results. */
@Implements(GoogleBilling.class)
public class ShadowGoogleBilling {
	/** Each callback as {callback address, result code}, in the order they came. */
	public static final List<long[]> results = new CopyOnWriteArrayList<long[]>();

	@Implementation
	protected static void nativeactionFinished(long callback, int resultCode) {
		results.add(new long[] {callback, resultCode});
	}
}
