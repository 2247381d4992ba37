// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
package org.simpleyaml.configuration.file;

import org.simpleyaml.configuration.implementation.api.QuoteStyleDefaults;

public class YamlFileOptions {
	private final QuoteStyleDefaults quoteStyleDefaults = new QuoteStyleDefaults();

	public QuoteStyleDefaults quoteStyleDefaults() {
		return this.quoteStyleDefaults;
	}
}
