/*
 * Gathers the app's fixed settings as public static final constants: four boolean switches for
 * logs, ads, analytics and opening links externally, and three string arrays of link patterns and
 * file extensions. The class has no methods, so any matching against these lists happens wherever
 * the constants are read.
 */
package com.welrato.news_app_paid;

public class WebViewAppConfig {

	//Enable Logs
	public final static boolean LOGS = false;
	
	//Enable Admob
	public final static boolean ADMOB = true;

	//Enable Analytics
	public final static boolean ANALYTICS = true;

	// Open links (specific whitelisted URLs) in external browser
	public final static boolean OPEN_LINKS_IN_EXTERNAL_BROWSER = true;

	/**
	 * Entries here mix a full URL prefix, a bare host plus path and a custom scheme, so each is a
	 * fragment of a link rather than a complete address.
	 */
	public final static String[] LINKS_OPENED_IN_EXTERNAL_BROWSER = {
			"https://play.google.com/store", "youtube.com/watch", "fb://"};

	/**
	 * Besides full page addresses, one poll page is listed in both its http and https forms, and
	 * the last two entries are query-style markers rather than URLs.
	 */
	public final static String[] LINKS_OPENED_IN_INTERNAL_WEBVIEW = {
			"https://www.portal-one.example/remove_ads.php",
			"https://www.portal-one.example/remove_ads_new.php",
			"https://www.portal-one.example/privacy_policy.php",
			"https://www.portal-one.example/game.php",
			"https://www.portal-one.example/poll.php",
			"http://www.portal-one.example/poll.php",
			"https://docs.google.com/forms/d/e/1FAIpQLSfQKBdP5e87qi2zqEOQ9oK4hfqxnqSNTAdIKGyregIb3RrUhA/viewform?usp=sf_link" ,
			"https://www.portal-one.example/no_poll.php",
			"https://www.portal-one.example/app-login.php",
			"https://www.portal-one.example/app-logout.php",
			"https://www.portal-one.example/app-register.php",
			"https://www.portal-one.example/longname.php",
			"https://www.portal-one.example/breakingnews.php",
			"https://www.portal-one.example/Slot_Game/index.html",
			"https://www.portal-one.example/themepickerapp.php",
			"https://www.portal-one.example/custom.php",
			"https://www.portal-one.example/custom1.php",
			"https://www.portal-one.example/custom2.php",
			"https://www.portal-one.example/custom3.php",
			"https://www.portal-one.example/custom4.php",
			"https://www.portal-one.example/custom5.php",
			"https://www.portal-one.example/Cfeeds.php",
			"https://www.portal-one.example/setup1.php",
			"https://www.portal-one.example/setup2.php",
			"https://www.portal-one.example/setup3.php",
			"https://www.portal-one.example/setup4.php",
			"https://www.portal-one.example/setup5.php",
			"https://www.portal-one.example/theme_web2.php",
			"https://portal-two.example/longname.php",
			"target=webview",
			"target=internal"};
	
	// File types handled as downloads.
	public final static String[] DOWNLOAD_FILE_TYPES = { ".zip", ".rar", ".pdf",
			".doc", ".xls", ".wma", ".ogg", ".m4a", ".wav", ".avi", ".mov",
			".mp4", ".mpg", ".3gp" };

}
