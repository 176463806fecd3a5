/*
 * Gives NoticeWebViewClient the inspect history screen's progressView, which reappears each time a
 * page starts.
 */
package cn.briretro.foodsafety;

class ExpertInspectHistoryWebClient extends NoticeWebViewClient {

	ExpertInspectHistoryWebClient(ExpertInspectHistory history) {
		super(history.progressView);
	}
}
