// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
package org.simpleyaml.configuration.implementation.api;

import java.util.HashMap;
import java.util.Map;

/** The quote style a saved value gets, by its class. */
public class QuoteStyleDefaults {
	private QuoteStyle defaultQuoteStyle = QuoteStyle.PLAIN;
	private final Map<Class<?>, QuoteStyle> styles = new HashMap<>();

	public void setDefaultQuoteStyle(QuoteStyle style) {
		this.defaultQuoteStyle = style;
	}

	public void setQuoteStyle(Class<?> type, QuoteStyle style) {
		this.styles.put(type, style);
	}

	public QuoteStyle getQuoteStyle(Class<?> type) {
		return this.styles.getOrDefault(type, this.defaultQuoteStyle);
	}
}
