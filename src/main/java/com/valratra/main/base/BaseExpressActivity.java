/*
 * Activity base for screens that show a parcel's tracking history in a WebView. buildTimeline
 * turns a list of ExpressDetial records into an HTML table of date headers and timeline rows whose
 * marker images come from app assets, and wrapHtml wraps any fragment into a full page with
 * viewport meta tags and CSS. For sharing, shareWebView captures the view as a bitmap, embeds it
 * as base64 in a page and saves the page via SdCardUtils; if the save succeeds, uploadFile posts
 * it to Constants.TIMELINE_URL through wrapped callbacks. buildDigest derives a lowercase MD5 from
 * the tracking number and the records' text.
 */
package com.valratra.main.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ab.util.AbMd5;
import com.valratra.bean.ExpressDetial;
import com.valratra.main.R;
import com.valratra.main.common.Constants;
import com.valratra.main.common.ImageUtils;
import com.valratra.main.common.SdCardUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class BaseExpressActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 配置WebView的属性
	 * @param webView
	 */
	public void configureWebView(WebView webView){
		// The single-column layout reflows content to the screen width; JavaScript, DOM storage
		// and file access are enabled, and network images are not blocked.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8"); // 设置字符编码
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
	}
	
	/**
	 * 设置WebViewClient
	 * @param view
	 */
	public void setupWebViewClient(View view, WebView webView){
		// Installs an ExpressWebViewClient bound to this activity, replacing any client the
		// WebView had.
		webView.setWebViewClient(new ExpressWebViewClient(this));
	}
	
	/**
	 * The content is inserted inside the center tag without escaping, so callers pass finished
	 * HTML such as the output of buildTimeline or base64ImageHtml.
	 */
	public String wrapHtml(final String content) {
		StringBuilder sb = new StringBuilder();
		sb.append(
						"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">")
				.append("<head><meta name=\"viewport\" content=\"width=device-width,target-densitydpi=high-dpi,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"/><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\" />")
				.append("<title>快递单跟踪信息</title>")
				.append(getCssStyle())
				.append("</head>")
				.append("<body>")
				.append("<center>").append(content).append("</center>")
				.append("</body></html>");
		
		return sb.toString();
	}

	public String buildTimeline(List<ExpressDetial> list) {
		final String content;
		// timeline_end is decoded only to read its pixel size, which then sets the image column
		// width (w) and marker height (h) of every row; the bitmap is recycled right after.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.timeline_end);
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		if(bitmap != null){
			bitmap.recycle();
		}
		StringBuilder timeHeighStr = new StringBuilder();
		// An empty list yields an empty string, not an empty table.
		if(list.isEmpty()){
			content = "";
		}else{
			timeHeighStr.append("<table width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" border=\"0\">");
			
			// A single record is either the fixed no-result message, shown as one centred row, or
			// one date header plus a timelineItem of size 1, which uses #000000 and #FF5000 text
			// and omits the connecting line.
			if (list.size() == 1) {
				ExpressDetial expressDetail = list.get(0);
				if(expressDetail.getDesc() != null && expressDetail.getDesc().equals("抱歉，您的快递尚未寄出或查无结果，请稍后再试")){
					timeHeighStr.append(messageRow("抱歉，您的快递尚未寄出或查无结果，请稍后再试"));
				}else{
					timeHeighStr.append(dateHeaderRow(0, expressDetail.getDate()));
					timeHeighStr.append(timelineItem(list.size(), 55,
							w, h, "timeline_one.png", expressDetail));
				}
			} else {
				// With several records, list order is display order: index 0 is drawn by
				// timelineEndItem, the last index by timelineItem with timeline_first.png, and
				// every index in between by timelineCenterRow.
				for (int i = 0; i < list.size(); i++) {
					ExpressDetial expressDetail = list.get(i);
					if (expressDetail != null) {
						// Starts as a single space, so index 0 gets a header unless its date is
						// itself a space; later records get a header only when their date differs
						// from the previous record's, e.g. dates A, A, B give headers before items
						// 0 and 2.
						String prevDate = " ";
						if (i - 1 >= 0) {
							ExpressDetial pre = list.get(i - 1);
							prevDate = pre.getDate();
						}
						if (!prevDate.equals(expressDetail.getDate())) {
							// Passing i makes only the header at index 0 #000000; all later
							// headers are #b4b4b4.
							timeHeighStr.append(dateHeaderRow(i,
									expressDetail.getDate()));
						}
						if (i == 0) {
							String endItem = timelineEndItem(55, w, h,
									"timeline_end.png", expressDetail);
							timeHeighStr.append(endItem);
						} else if (i == list.size() - 1) {
							String firstItem = timelineItem(list.size(), 55, w, h,
									"timeline_first.png", expressDetail);
							timeHeighStr.append(firstItem);
						} else {
							String centerItem = timelineCenterRow(80, w, h,
									expressDetail);
							timeHeighStr.append(centerItem);
						}
					}
				}
			}
			timeHeighStr.append("</table>");
			content = timeHeighStr.toString();
		}
		return content;
	}

	public String timelineCenterRow(final int totalHeight,
			final int colWidth, final int colHeight, final ExpressDetial expressDetail) {
		// Splits totalHeight evenly above and below the marker: with totalHeight 80 and a 30px
		// marker, top is 25, giving rows of 25, 30 and 25px; integer division drops an odd
		// remainder.
		final int top = (totalHeight - colHeight) / 2;
		StringBuilder sb = new StringBuilder();
		sb.append("<tr height=\"").append(top).append("px\">")
				.append("<td width=\"25%\" rowspan=\"3\" align=\"right\" valign=\"middle\"><font  size=\"4\" color=\"#b4b4b4\">")
				.append(escapeHtml(expressDetail.getTime())).append("&nbsp;&nbsp;</font></td>")
				.append("<td width=\"").append(colWidth)
				.append("px\" height=\"").append(top)
				.append("px\" align=\"center\" valign=\"bottom\"><img src=\"file:///android_asset/line.png\" width=\"2\" height=\"100%\" /></td>")
				.append("<td width=\"72%\" rowspan=\"3\" align=\"left\" valign=\"middle\"><font  size=\"4\" color=\"#b4b4b4\">&nbsp;&nbsp;")
				.append(escapeHtml(expressDetail.getDesc())).append("</font></td>")
				.append("</tr>")
				.append("<tr height=\"").append(colHeight).append("px\">")
				.append("<td width=\"").append(colWidth).append("px\"")
				.append(" height=\"").append(colHeight).append("px\"")
				.append("   align=\"center\" valign=\"middle\"><img  width=\"100%\" height=\"100%\" src=\"file:///android_asset/timeline_center.png\" /></td>")
				.append("</tr> <tr height=\"").append(top).append("px\">")
				.append("<td width=\"").append(colWidth)
				.append("px\" height=\"").append(top)
				.append("px\" align=\"center\" valign=\"top\"><img src=\"file:///android_asset/line.png\" width=\"2\" height=\"100%\" /></td>")
				.append("</tr>");
		
		return sb.toString();
	}

	/**
	 * Builds a two-row item: the first row holds the time, a line cell colHeight high and the
	 * description; the second row shows imageName at totalHeight - colHeight px, e.g. 55 - 30 =
	 * 25px. Size 1 colours the text #000000/#FF5000, any other size #b4b4b4.
	 */
	public String timelineItem(final int size,
			final int totalHeight, final int colWidth,
			final int colHeight, final String imageName,
			final ExpressDetial expressDetail) {
		String line = "";
		// The vertical line is drawn only when the list has more than one record.
		if (size != 1) {
			line = "<img src=\"file:///android_asset/line.png\" width=\"2px\" height=\"100%\" />";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>")
				.append("<td width=\"25%\" rowspan=\"2\" align=\"right\" valign=\"bottom\"><font  size=\"4\" color=\"")
				.append(size == 1 ? "#000000" : "#b4b4b4").append("\">")
				.append(escapeHtml(expressDetail.getTime()))
				.append("&nbsp;&nbsp;</font></td>")
				.append("<td width=\"").append(colWidth)
				.append("px\" height=\"").append(colHeight)
				.append("px\" align=\"center\" valign=\"middle\">").append(line)
				.append("</td>")
				.append("<td width=\"72%\" rowspan=\"2\" align=\"left\" valign=\"bottom\"><font  size=\"4\" color=\"")
				.append(size == 1 ? "#FF5000" : "#b4b4b4").append("\">")
				.append(escapeHtml(expressDetail.getDesc()))
				.append("&nbsp;&nbsp;</font></td>")
				.append("</tr>")
				.append("<tr>").append("<td width=\"").append(colWidth)
				.append("px\" height=\"").append(totalHeight - colHeight)
				.append("px\">")
				.append("<img src=\"file:///android_asset/")
				.append(imageName)
				.append("\" width=\"100%\" height=\"100%\" /></td>")
				.append("</tr>");
		return sb.toString();
	}
	
	/**
	 * Item for index 0, with top-aligned text that is always #000000/#FF5000: the marker image
	 * fills the first row at colHeight, and a line runs down through the second row of totalHeight
	 * - colHeight px.
	 */
	public String timelineEndItem(final int totalHeight, final int colWidth, 
			final int colHeight, final String imageName, final ExpressDetial expressDetail){
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>").append("<td width=\"25%\" rowspan=\"2\" align=\"right\" valign=\"top\"><font  size=\"4\" color=\"#000000\">")
				.append(escapeHtml(expressDetail.getTime())).append("&nbsp;&nbsp;</font></td>")
				.append("<td width=\"")
				.append(colWidth).append("px\" height=\"")
				.append(colHeight)
				.append("px\" valign=\"middle\"><img src=\"file:///android_asset/")
				.append(imageName).append("\" width=\"100%\" height=\"100%\" /></td>")
				.append("<td width=\"72%\" rowspan=\"2\" align=\"left\" valign=\"top\"><font  size=\"4\" color=\"#FF5000\">&nbsp;&nbsp;").append(escapeHtml(expressDetail.getDesc())).append("</font></td>").append("</tr>")
				.append("<tr>")
				.append("<td width=\"")
				.append(colWidth).append("px\" height=\"")
				.append(totalHeight - colHeight)
				.append("px\" align=\"center\" valign=\"top\"><img src=\"file:///android_asset/line.png\" width=\"2\" height=\"100%\" /></td> </tr>");
			
		return sb.toString();
	}
	
	/**
	 * Full-width header row spanning all three columns, 50px high.
	 */
	public String dateHeaderRow(final int i, final String theDate) {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>").append("<td height=\"50px\" colspan=\"3\" align=\"left\" valign=\"middle\"><font color=\"")
				.append(i == 0 ? "#000000" : "#b4b4b4").append("\" size=\"6\">")
				.append(escapeHtml(theDate)).append("</font></td>").append("</tr>");
		return sb.toString();
	}

	/**
	 * Null becomes empty text; other values are HTML-encoded, so characters such as < and & in
	 * record fields display literally.
	 */
	private static String escapeHtml(String text) {
		return text == null ? "" : TextUtils.htmlEncode(text);
	}
	
	/**
	 * 提示消息    抱歉，您的快递尚未寄出或查无结果，请稍后再试
	 * @param content
	 * @return
	 */
	public String messageRow(String content){
		// Unlike the record fields, content is inserted as-is, so it must already be valid HTML
		// text.
		StringBuilder sb = new StringBuilder();
		sb.append(" <tr> <td height=\"100px\" colspan=\"3\" align=\"center\" valign=\"middle\"><font  size=\"4\" color=\"#FF5000\">")
				.append(content)
				.append("</font></td> </tr>");
		return sb.toString();
	}

	/**
	 * Builds a two-row table: the top image loads from Constants.EXPRESS_DOWN_IMAGE_URL with the
	 * borderImage class styled by getCssStyle, and the bottom row shows the screenshot as an
	 * inline JPEG data URI, so base64 must be bare base64 text without a prefix.
	 */
	public String base64ImageHtml(String base64) {
		StringBuilder sb = new StringBuilder();
		sb.append("<table width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" border=\"0\">");
		sb.append("<tr>");
		sb.append(" <td   align=\"center\" valign=\"middle\"><img class=\"borderImage\" onclick=\"window.open('123456')\" src=\"" + Constants.EXPRESS_DOWN_IMAGE_URL + "\" width=\"100%\"  /></td>").append("</tr>");
		sb.append("<tr>");
		sb.append(" <td align=\"center\" valign=\"middle\"><img width=\"100%\" src=\"data:image/jpg;base64,")
				.append(base64)
				.append("\"/>")
				.append("</td></tr></table>");
		return sb.toString();
	}

	/**
	 * 分享WebView图片
	 * @param view
	 * @param webView
	 * @throws Exception
	 */
	public void shareWebView(View view, WebView webView, String htmlPath, RequestCallBack<String> callback) throws Exception {
		// The bitmap is encoded with argument 100 and then recycled before the page is built, so
		// only the base64 string is kept.
		Bitmap bitmap = ImageUtils.captureView(view, webView);
		String img = ImageUtils.bitmapToBase64(bitmap, 100);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		String html = wrapHtml(base64ImageHtml(img));
		LogUtils.e("--------htmlpath----------------" + htmlPath);
		// A null path from saveFile counts as failure: the progress dialog is hidden and
		// callback.onFailure gets a null exception and a fixed message. On success the upload
		// reads htmlPath, not the returned path.
		String path = SdCardUtils.saveFile(html, htmlPath);
		if (path != null) {
			uploadFile(htmlPath, callback);
		} else {
			hideProgress();
			if (callback != null) {
				callback.onFailure(null, "share err!!!");
			}
		}
	}

	/**
	 * 上传生成的HTML文件
	 * @param htmlPath 
	 * @param callback 
	 */
	public void uploadFile(String htmlPath, RequestCallBack<String> callback) {
		// Sends the saved page as the body parameter "file"; the caller's callback is wrapped in
		// ShareRequestCallback and then RequestCallBackWrapper, and the client is created fresh
		// for each upload.
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(htmlPath));
		HttpUtils client = new HttpUtils();
		
		client.send(HttpRequest.HttpMethod.POST, Constants.TIMELINE_URL,
				params, new RequestCallBackWrapper(
						new ShareRequestCallback(this, callback)));
	}

	/**
	 * Appends each record's toString after num and hashes the result, so the digest changes
	 * whenever the number, any record's text or the record order changes. A null or empty list
	 * returns an empty string rather than a hash of num alone.
	 */
	public String buildDigest(String num, List<ExpressDetial> list) {
		StringBuilder sb = new StringBuilder();
		String digest = "";
		LogUtils.e("---------nu------------" + num);
		if (list == null || list.isEmpty()) {
			return digest;
		}
		for (int i = 0; i < list.size(); i++) {
			ExpressDetial detail = list.get(i);
			sb.append(detail.toString());
		}
		digest = AbMd5.MD5(num + sb.toString()).toLowerCase();
		return digest;
	}
	
	/**
	 * 图片项样式
	 * @return
	 */
	public String getCssStyle(){
		// Removes the WebKit tap highlight from images with the borderImage class used in
		// base64ImageHtml.
		final String css = "<style type=\"text/css\">.borderImage { -webkit-tap-highlight-color:rgba(0,0,0,0); } </style>";
		return css;
	}
	
	

}
