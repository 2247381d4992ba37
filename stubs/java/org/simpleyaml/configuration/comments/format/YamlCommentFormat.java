// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
package org.simpleyaml.configuration.comments.format;

/** BLANK_LINE: a blank line, then the comment with "# " before each line. RAW: the comment as written. */
public enum YamlCommentFormat {
	BLANK_LINE,
	RAW
}
