// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
package org.simpleyaml.configuration.file;

import org.simpleyaml.configuration.comments.format.YamlCommentFormat;

/** A path of a {@link YamlFile}, to set its value, its children and its comment in a chain. */
public class YamlFileWrapper {
	private final YamlFile file;
	private final String path;

	YamlFileWrapper(YamlFile file, String path) {
		this.file = file;
		this.path = path;
	}

	public YamlFileWrapper set(Object value) {
		this.file.set(this.path, value);
		return this;
	}

	public YamlFileWrapper setChild(String child, Object value) {
		this.file.set(this.path + "." + child, value);
		return this;
	}

	public YamlFileWrapper comment(String comment) {
		return this.comment(comment, this.file.getCommentFormat());
	}

	public YamlFileWrapper comment(String comment, YamlCommentFormat format) {
		this.file.setComment(this.path, comment, format);
		return this;
	}
}
