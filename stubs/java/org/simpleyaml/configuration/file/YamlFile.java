// Replacement for Simple-YAML (org.simpleyaml), which no registry here serves: the members the mod calls.
// Parsing and scalar quoting are handed to SnakeYAML; the file keeps a header and a comment per path.
package org.simpleyaml.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.simpleyaml.configuration.comments.format.YamlCommentFormat;
import org.simpleyaml.configuration.implementation.api.QuoteStyle;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps values in nested maps addressed by dotted paths, plus a header and a comment per path held
 * in memory. save() writes the header, then each entry in insertion order with its comment above
 * it, and quotes scalars through SnakeYAML according to the quote style options.
 */
public class YamlFile {
	private final File file;
	private final YamlFileOptions options = new YamlFileOptions();
	private YamlCommentFormat commentFormat = YamlCommentFormat.BLANK_LINE;
	private Map<String, Object> root = new LinkedHashMap<>();
	private final Map<String, String> comments = new HashMap<>();
	private String header;

	public YamlFile(String path) {
		this.file = new File(path);
	}

	public YamlFileOptions options() {
		return this.options;
	}

	public void setCommentFormat(YamlCommentFormat format) {
		this.commentFormat = format;
	}

	public YamlCommentFormat getCommentFormat() {
		return this.commentFormat;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/** Reads the file's values; its comments stay in the file, which only {@link #save()} rewrites. */
	@SuppressWarnings("unchecked")
	public void loadWithComments() throws IOException {
		// Only values are read here, so comments already in the file are lost on the next save
		// unless setComment sets them again, unlike Simple-YAML, which loads them and keeps them.
		try (Reader reader = Files.newBufferedReader(this.file.toPath(), StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			this.root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
		} catch (RuntimeException e) {
			throw new IOException("Invalid YAML in " + this.file + ": " + e.getMessage(), e);
		}
	}

	public boolean exists() {
		return this.file.exists();
	}

	public boolean createNewFile(boolean overwrite) throws IOException {
		File parent = this.file.getAbsoluteFile().getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Unable to create " + parent);
		if (overwrite) Files.deleteIfExists(this.file.toPath());
		return this.file.createNewFile();
	}

	public YamlFileWrapper path(String path) {
		return new YamlFileWrapper(this, path);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = this.root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		// A null value is stored under the key in this stub, whereas Simple-YAML removes the path
		// on null.
		section.put(keys[keys.length - 1], value);
	}

	public void setComment(String path, String comment, YamlCommentFormat format) {
		String text = comment;
		if (format == YamlCommentFormat.BLANK_LINE) text = "\n" + prefixLines(comment);
		this.comments.put(path, text.endsWith("\n") ? text : text + "\n");
	}

	public Object get(String path) {
		Object value = this.root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** The value as text, or null where the path is not set. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The value, or 0 where it is not a number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** The value, or false where it is not a boolean. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void save() throws IOException {
		StringBuilder out = new StringBuilder();
		if (this.header != null) out.append(prefixLines(this.header)).append("\n");
		write(out, this.root, "", "");
		Files.write(this.file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private void write(StringBuilder out, Map<String, Object> section, String prefix, String indent) {
		for (Map.Entry<String, Object> entry : section.entrySet()) {
			String path = prefix + entry.getKey();
			String comment = this.comments.get(path);
			if (comment != null) {
				for (String line : comment.split("\n", -1)) {
					if (!line.isEmpty()) out.append(indent).append(line);
					out.append("\n");
				}
				out.setLength(out.length() - 1);
			}
			out.append(indent).append(entry.getKey()).append(":");
			if (entry.getValue() instanceof Map) {
				out.append("\n");
				write(out, (Map<String, Object>) entry.getValue(), path + ".", indent + "  ");
			} else {
				out.append(" ").append(scalar(entry.getValue())).append("\n");
			}
		}
	}

	private String scalar(Object value) {
		DumperOptions dumper = new DumperOptions();
		dumper.setAllowUnicode(true);
		dumper.setWidth(Integer.MAX_VALUE);
		if (this.options.quoteStyleDefaults().getQuoteStyle(value.getClass()) == QuoteStyle.DOUBLE) {
			dumper.setDefaultScalarStyle(DumperOptions.ScalarStyle.DOUBLE_QUOTED);
		}
		return new Yaml(dumper).dump(value).trim();
	}

	private static String prefixLines(String text) {
		StringBuilder out = new StringBuilder();
		for (String line : text.split("\n", -1)) {
			out.append(line.isEmpty() ? "#" : "# " + line).append("\n");
		}
		return out.toString();
	}
}
