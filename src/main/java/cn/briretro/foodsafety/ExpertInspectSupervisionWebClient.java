/*
 * Gives NoticeWebViewClient the supervision screen's progressView, which reappears each time a
 * page starts.
 */
package cn.briretro.foodsafety;

class ExpertInspectSupervisionWebClient extends NoticeWebViewClient {

	ExpertInspectSupervisionWebClient(ExpertInspectSupervision supervision) {
		super(supervision.progressView);
	}
}
