// Stand-in for Google Analytics, which cannot be had here: builders of hits.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {
	/** Builds an event hit. */
	public static class a {
		/**
		 * Plain keys and no hit type, unlike the real event builder.
		 */
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		/** Sets the category. */
		public a a(String category) {
			hit.put("category", category);
			return this;
		}

		/** Sets the action. */
		public a b(String action) {
			hit.put("action", action);
			return this;
		}

		/** Sets the label. */
		public a c(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> a() {
			return new LinkedHashMap<String, String>(hit);
		}
	}
}
