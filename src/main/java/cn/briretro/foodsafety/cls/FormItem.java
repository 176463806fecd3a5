/*
 * Immutable description of one form row, fixed in the constructor and only read afterwards.
 */
package cn.briretro.foodsafety.cls;

/**
 * 表单的一行：分组、标题、最大长度和内容类型（InputItemView 的类型，17 证照，18 日期）
 */
public class FormItem {
	private int group;
	private String title;
	private int maxLength;
	private int contentType;

	public FormItem(int group, String title, int maxLength, int contentType) {
		this.group = group;
		this.title = title;
		this.maxLength = maxLength;
		this.contentType = contentType;
	}

	public int getGroup() {
		return group;
	}

	public String getTitle() {
		return title;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getContentType() {
		return contentType;
	}

	/**
	 * Returns the same value as getContentType, because both read the one contentType field.
	 */
	public int getType() {
		return contentType;
	}
}
