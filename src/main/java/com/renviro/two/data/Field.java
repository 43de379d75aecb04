/*
 * Describes a table column by its position, SQL type and name.
 */
package com.renviro.two.data;

public interface Field {

	public abstract int order();

	public abstract String type();

	public abstract String name();

}
