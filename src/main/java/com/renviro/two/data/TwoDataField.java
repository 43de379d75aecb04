/*
 * Defines the news table's columns: each constant carries its SQL type and reports its ordinal as
 * its column order, so reordering the constants changes the indexes that getInfoByCursor reads.
 */
package com.renviro.two.data;

public enum TwoDataField implements Field {
	_id("INTEGER NOT NULL primary key"), cid("TEXT"), title("TEXT"), description("TEXT"), content(
			"TEXT"), shareUrl("TEXT"), thumb(
			"TEXT"), url("TEXT"), flag("Integer"), normal_name("TEXT"), blur_name("TEXT"), createTime("TEXT"), shareDes(
					"TEXT"), updateTime("TEXT"), LocalModifyTime("INTEGER");

	TwoDataField() {
		this("TEXT");
	}

	private TwoDataField(String type) {
		this.type = type;
	}

	private String type;

	@Override
	public int order() {
		return ordinal();
	}

	@Override
	public String type() {
		return this.type;
	}

}
