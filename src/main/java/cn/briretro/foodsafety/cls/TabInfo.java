/*
 * Immutable description of one tab, fixed in the constructor and only read afterwards.
 */
package cn.briretro.foodsafety.cls;

/* 标签页信息：标题、图标、背景和对应的Fragment */
public class TabInfo {
	private String title;
	/**
	 * Both ids are Android resource ids stored as given; nothing here checks that they exist.
	 */
	private int iconResId;
	private int backgroundResId;
	private Class<?> fragmentClass;

	public TabInfo(String title, int iconResId, int backgroundResId, Class<?> fragmentClass) {
		this.title = title;
		this.iconResId = iconResId;
		this.backgroundResId = backgroundResId;
		this.fragmentClass = fragmentClass;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}
}
