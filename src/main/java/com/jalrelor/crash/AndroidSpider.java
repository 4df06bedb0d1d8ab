/*
 * Fetches Android crash counts for the "map" and "mapnavi" products from the crash portal, pulls
 * each count out of the returned HTML and writes the pair with their ratio to a text file.
 * saveResult drives the flow. It loads cookies and sv through CrashModel.setParam, builds two
 * query URLs with parseURL, fetches each with the inherited getHtmlResponse and hands the response
 * to parseHtml. It reads the static date inherited from HtmlSpider, so setDate must run before
 * saveResult.
 */
package com.jalrelor.crash;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AndroidSpider extends HtmlSpider{

	private CrashModel mcrash=new CrashModel();
	
	/**
	 * Returns -1 on any failure, because every exception in the parse is caught and printed. That
	 * includes a missing "pull-left" element, fewer than six '&'-separated pieces, or a
	 * non-numeric token.
	 */
	public  int parseHtml(HttpResponse hr) throws ParseException, IOException{
		int CrashNum=-1;
		String responseString=Response2String(hr);
		try{
			print("---try to get Android html----");
			
			Document doc=Jsoup.parse(responseString);Elements contents=doc.getElementsByClass("pull-left");
			
			print("content: "+contents.get(0));
			String content=contents.get(0).toString();

			Pattern pattern = Pattern.compile("&");
		    String[] items = pattern.split(content);  // 分割
		    // The count is taken from the first element's HTML: its sixth '&' piece, then the text
		    // after that piece's first ';', then the first space-separated word, with that word's
		    // first character dropped. A word like "X123" gives 123.
		    String left=items[5];
		    String[] contentRight=left.split(";");
		    String[] words=contentRight[1].split(" ");
		    String crashs=words[0].substring(1, words[0].length());
			CrashNum=Integer.parseInt(crashs.trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return CrashNum;
		
	}

	/**
	 * Values are concatenated without URL encoding, and the portal base comes from the
	 * crash.portal system property or the built-in default.
	 */
	public static String parseURL(String date,String product,String os,String sv){
		String head=System.getProperty("crash.portal","http://crash-portal.example")+"/lbspm/apps/crashlog/index.php?r=crashlog/crashQuery&act=crash_query";
		String end="&ov=&cuid=&mb=&detail=";
		String url=head+"&product="+product+"&os="+os+"&sv="+sv+"&day="+date+end;
		return url;
	}
	
	public void saveResult(){
		print("####### start Android Spider ######");
		try {
			mcrash.setParam();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		os="android";
		sv=mcrash.getAndroidSv();
		mapurl=parseURL(date,"map",os,sv);
		naviurl=parseURL(date,"mapnavi",os,sv);
		
		try {
			mcrash.setMapNum(parseHtml(getHtmlResponse(mapurl,mcrash.getMapCookie())));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			mcrash.setNaviNum(parseHtml(getHtmlResponse(naviurl,mcrash.getNaviCookie())));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Computes navi over map in double arithmetic, for example 30 navi crashes and 1000 map
		// crashes give a rate of 0.03.
		mcrash.setRate((double)mcrash.getNaviNum()/mcrash.getMapNum());
		
		print("NaviCrash : "+mcrash.getNaviNum());
		print("MapCrash : "+mcrash.getMapNum());
		print("Android Rate : "+mcrash.getRate());
		
		// -1 is the marker parseHtml returns on failure, so the file is written only when both
		// counts were parsed.
		if(mcrash.getNaviNum()!=-1 && mcrash.getMapNum()!=-1){
			filepath="android_navi_crash.txt";
			mSql.save2file(filepath, date, mcrash.getNaviNum(), mcrash.getMapNum(), mcrash.getRate(), sv, os);
		}

		print("###### AndroidSpider Done #####");
	}

}
