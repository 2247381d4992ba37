// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
package org.simpleyaml.configuration.implementation.api;

public enum QuoteStyle {
	PLAIN,
	DOUBLE
}
