/*
 * Writes values as their string forms joined by commas and reads them back in the same order
 * through a cursor; one pooled instance serves either direction.
 */
package com.zensarel.game.common.quest;

/**
 * Support read/write of primitive data types into a string.
 */
public class QuestData {

	private static final String DEFAULT_DELIMITER = ",";

	private Object[] values;

	private int index;

	private StringBuilder builder;

	private String delimiter;

	public QuestData() {
		
	}

	public void setValues(final Object... data) {
		values = data;
		index = 0;
	}

	/**
	 * Resets the read cursor; a written value that holds a comma would split into extra fields.
	 */
	public void parse(final String data) {
		split(data, DEFAULT_DELIMITER);
	}

	private void split(final String data, final String delimiter) {
		index = 0;
		values = data.split(delimiter);
	}

	/**
	 * Reading past the last value throws ArrayIndexOutOfBoundsException.
	 */
	public int readInt() {
		int value = Integer.parseInt(String.valueOf(values[index]));

		index++;

		return value;
	}

	public float readFloat() {
		float value = Float.parseFloat(String.valueOf(values[index]));

		index++;

		return value;
	}

	public boolean readBoolean() {
		boolean value = Boolean.parseBoolean(String.valueOf(values[index]));

		index++;

		return value;
	}

	public String readString() {
		String value = String.valueOf(values[index]);

		index++;

		return value;
	}

	public void begin() {
		startWriting(DEFAULT_DELIMITER);
	}

	private void startWriting(final String delimiter) {
		if (builder == null) {
			builder = new StringBuilder();
		} else {
			builder.setLength(0);
		}

		this.delimiter = delimiter;
	}

	public void write(final Object data) {
		builder.append(data);
		builder.append(this.delimiter);
	}

	/**
	 * Drops the trailing one-character delimiter, so writing false and then 5 gives false,5. At
	 * least one write must follow begin, or deleteCharAt(-1) throws.
	 */
	public String finish() {
		return builder.deleteCharAt(builder.length() - 1).toString();
	}
}
