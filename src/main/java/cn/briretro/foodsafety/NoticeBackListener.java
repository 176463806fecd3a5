/*
 * Back-button handler for the notice web screen: it steps back in WebView history, but closes the
 * screen when there is no history or the page is under newsListUrl.
 */
package cn.briretro.foodsafety;

import android.view.View;

import cn.briretro.foodsafe.R;

class NoticeBackListener implements View.OnClickListener {
	final ExpertNoticeMain main;

	NoticeBackListener(ExpertNoticeMain main){
		this.main = main;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.returnback:
			if(main.webView.canGoBack() && (!main.webView.getUrl().startsWith(main.newsListUrl)))
				main.webView.goBack();
			else
				main.finish();
			break;
		}
	}

}
