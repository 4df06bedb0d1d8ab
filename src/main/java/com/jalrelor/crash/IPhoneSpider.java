/*
 * Gets iPhone crash figures for the map product from a single portal page, and saves them to a
 * text file when both counts were found. Unlike the Android spider, parseHtml stores the navi
 * count, rate and map count straight into its CrashModel and returns -1, which saveResult ignores.
 * The rate is the percentage figure shown on the page, not a computed ratio.
 */
package com.jalrelor.crash;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;

public class IPhoneSpider extends HtmlSpider{

	private CrashModel mcrash=new CrashModel();
	
	/**
	 * Splits the page on "<td>" and stops at the first piece containing "navi". The next piece
	 * holds the navi count (text before "</td>") and the one after holds the rate (text before
	 * '%'). For example, pieces "navi</td>", "42</td>", "1.5%</td>" give navi 42 and rate 1.5.
	 */
	public  int parseHtml(HttpResponse hr) throws ParseException, IOException{
		String responseString=Response2String(hr);
		String[] tds=responseString.split("<td>");
		String rateString="",naviString="";
		for(int i=0;i<tds.length;i++){
			if(tds[i].contains("navi")){
				rateString=tds[i+2];
				naviString=tds[i+1];
				break;
			}
		}
		mcrash.setNaviNum(Integer.parseInt(naviString.split("</td>")[0].trim()));
		print(mcrash.getNaviNum());
		mcrash.setRate(Double.parseDouble(rateString.split("%")[0].trim()));
		print(mcrash.getRate());
		// The map count is the text between the first "Total:" and the next "</div>". If that
		// parse fails, the exception is caught and the map count keeps its earlier value,
		// initially -1.
		try{
			String[] parse=responseString.split("Total:")[1].split("</div>");
			mcrash.setMapNum(Integer.parseInt(parse[0].trim()));
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}
	
	
	/**
	 * The date and sv are concatenated without URL encoding.
	 */
	public static String parseiOSUrl(String date,String sv){
		String head=System.getProperty("crash.portal","http://crash-portal.example")+"/lbspm/apps/crashlog/index.php?r=crashlog/comCount&act=com_count&product=map";
		String end="&os=iphone&type=undefined";
		String url=head+"&day="+date+"&sv="+sv+end;

		return url;
		
	}

	public void saveResult(){
		print("####### start Iphone Spider ######");
		
		try {
			mcrash.setParam();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		os="iphone";
		sv=mcrash.getIphoneSv();
		mapurl=parseiOSUrl(date,sv);
		try {
			parseHtml(getHtmlResponse(mapurl,mcrash.getMapCookie()));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		print("NaviCrash : "+mcrash.getNaviNum());
		print("MapCrash : "+mcrash.getMapNum());
		print("Iphone Rate : "+mcrash.getRate());
		// Writes only when both counts moved off the -1 marker.
		if(mcrash.getNaviNum()!=-1&&mcrash.getMapNum()!=-1){
			filepath="ios_navi_crash.txt";
			mSql.save2file(filepath, date, mcrash.getNaviNum(), mcrash.getMapNum(), mcrash.getRate(), sv, os);
		}
		
		print("###### IPhoneSpider Done #####");
	}
}
