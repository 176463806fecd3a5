/*
 * Immutable version record built by ApkDownloader.parseInfo, where any missing tag arrives as an
 * empty string. Size is kept as text, not a number.
 */
package cn.briretro.foodsafety.update;

/**
 * 服务器上的版本信息
 */
public class UpdateInfo {
	private final String version;
	private final String url;
	private final String size;
	private final String description;

	public UpdateInfo(String version, String url, String size, String description) {
		this.version = version;
		this.url = url;
		this.size = size;
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getSize() {
		return size;
	}

	public String getDescription() {
		return description;
	}
}
