/*
 * Shows the local page soc.html in a WebView with JavaScript on. Once the page has loaded, it
 * loads the string stored in AppContext under "javaStr4" into the same WebView and hides the
 * progress bar. changeView keeps the response in Html and reloads the page; InitInfo does nothing.
 */
package cn.pelmeto.longyi.newEngry;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.fragment.HistoryFragment;

public class static_analysis_socFragment extends HistoryFragment {
	static static_analysis_socFragment newInstance(int index) {
		static_analysis_socFragment fragment = new static_analysis_socFragment();
		return fragment;
	}
	private String Html="";
	private WebView webView;
	ProgressBar progressBar;
	@Override
	protected void initWidget(View root) {

		progressBar= (ProgressBar) root.findViewById(R.id.loginprogressBar1);
		loadFlowHtml();
	}
	private void loadFlowHtml() {
		// The progress bar stays visible from here until onPageFinished hides it.
		progressBar.setVisibility(android.view.View.VISIBLE);
		webView = (WebView) this.findView(R.id.webview_soc);
		webView.getSettings().setJavaScriptEnabled(true);

		/*WebView加载web资源*/
		webView.getSettings().setAllowFileAccess(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
        /*加载进来，不显示键盘，加这句话*/
		webView.getSettings().setNeedInitialFocus(false);
        /*设置WebChromeClient类*/
		webView.addJavascriptInterface(this, "SurveyUtil");
		webView.setWebChromeClient(new WebChromeClientSelf(getActivity()));
		
		webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		webView.loadUrl("file:///android_asset/www/soc.html");
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				String vid=AppContext.get("vid","");
				String begintTime=AppContext.get("begintTime","");
				String endTime=AppContext.get("endTime","");
				String dl=AppContext.get("javaStr4","");
				// The stored string is loaded as a URL into the page that has just finished
				// loading.
				view.loadUrl(dl);
				progressBar.setVisibility(android.view.View.GONE);
			}
		});
	}
	@Override
	public void InitInfo(int i) {

	}
	@Override
	public void changeView(String url,String sql) {
		Html=sql;
		loadFlowHtml();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.static_analysis_soc;
	}
}
