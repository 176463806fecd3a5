/*
 * Worker thread that runs the inspection company search on the fragment's fields. A refresh run
 * reads the company, person and process filters from the screen, restarts paging at "-1", and also
 * fetches the total count. A non-refresh run fetches the next page with the stored filters. In
 * both cases it posts code 0 with the count, or code 1, to the fragment's handler from finally, so
 * the message is sent even after an error.
 */
package cn.briretro.foodsafety;

import android.os.Message;
import android.widget.EditText;

import cn.briretro.foodsafe.R;

import java.util.Map;

class CompanyQueryTask extends Thread {
    final InspectSearchFragment owner;
	private final boolean refresh;

	CompanyQueryTask(InspectSearchFragment owner, boolean refresh) {
		this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        int arg = -1;
        try {
            if (this.refresh) {
                this.owner.nextId = "-1";
                this.owner.companyName = ((EditText)this.owner.view.findViewById(R.id.cmpname)).getText().toString();
                this.owner.personName = ((EditText)this.owner.view.findViewById(R.id.personname)).getText().toString();
                this.owner.processCode = this.owner.processCodes[this.owner.spinner.getSelectedItemPosition()];
            }

			this.owner.items = this.owner.service.searchInspectCorpList(this.owner.companyName, this.owner.personName, this.owner.processCode,
					this.owner.nextId, this.owner.restricted.booleanValue());
			if(this.refresh) {
    			arg = this.owner.service.countInspectCorps(this.owner.companyName, this.owner.personName, this.owner.processCode, this.owner.restricted.booleanValue());
    		}

			// The last row's cpCode becomes the cursor for the next page. If the page is empty, or
			// its last cpCode equals the current cursor, the cursor drops back to "-1".
			if(this.owner.items.size() > 0 && !this.owner.nextId.equals(((Map)this.owner.items.get(this.owner.items.size() - 1)).get("cpCode"))){
				this.owner.nextId = (String) ((Map)this.owner.items.get(this.owner.items.size() - 1)).get("cpCode");
			} else {
				this.owner.nextId = "-1";
			}
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            Message message = new Message();
            if (this.refresh) {
                message.what = 0;
                message.arg1 = arg;
            } else {
                message.what = 1;
            }

            this.owner.handler.sendMessage(message);
        }

        super.run();
    }
}
