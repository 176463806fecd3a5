/*
 * Supplies _ID and the content URI through which DBInfoProvider serves ins_item_type rows.
 */
package cn.briretro.foodsafety.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class InsItemTypeColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://cn.briretro.foodsafety.provider.DBInfo/intitemtypeitems");

}
