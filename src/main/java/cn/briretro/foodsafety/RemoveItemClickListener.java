/*
 * Removes the pending file at the captured position, closes the upload dialog once no files are
 * left, then refreshes the attachment views and the list adapter to match the shorter list.
 */
package cn.briretro.foodsafety;

import android.content.DialogInterface;

/**
 * 删除一张待上传图片的Listener
 * 
 */
class RemoveItemClickListener implements DialogInterface.OnClickListener {
    private final int position;
    final ExpertInspect inspect;

    RemoveItemClickListener(ExpertInspect inspect, int position) {
        this.inspect = inspect;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        inspect.pendingFiles.remove(position);

        if (inspect.pendingFiles.size() <= 0) {
            inspect.uploadDialog.dismiss();
        }
        inspect.updateAnnexeVisibility();
        inspect.uploadAdapter.notifyDataSetChanged();
    }
}
